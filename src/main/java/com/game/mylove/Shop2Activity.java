/*
 * Shows a one-step SMS payment screen for either a registration unlock (intent extra "flag" 0,
 * billing point 1) or a gold pack (any other flag, billing point 2). onCreate decides which panel
 * is visible and fills in the price text, whose wording may be changed by the IMSI prefix. The
 * confirm buttons pass a paycode to WebNetInterface and show a progress dialog. dealPay and
 * dealPayFail apply the outcome to the role or the saved pay status, then post a message whose
 * what code picks the UI update on the handler. The activity is stored in the application's event
 * object in onCreate and cleared in onPause.
 */
package com.game.mylove;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.mylove.views.CustomDialog;
import com.game.vo.RoleVO;
import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetInterface;

public class Shop2Activity extends Activity{
	
	Button surebtn;
	RoleVO rolevo;
	Shop2Activity self;
	MyLoveApplication application;
	RelativeLayout goldlayout;
	RelativeLayout reglayout;
	TextView regt1;
	TextView regt2;
	Button regsurebtn;
	
	
	private ProgressDialog mProgressDialog;
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";

	/**
	 * dealPay(String) tests order ids against this value as a prefix to tell a registration order
	 * from a gold order; regBuy2Sure sends it as the paycode.
	 */
	public static String regPaycode ="1790509";
	/**
	 * Only index 0 is read in this file, so every gold purchase uses the first code.
	 */
	public static String[] mPaycode = {"1790511","1790511","1790511"};
	
	/**
	 * Static, so the carrier-specific text that onCreate writes here stays in place for later
	 * instances of this activity.
	 */
	static String regstr = "开启正版验证，需支付信息费2元，需发送1条短信，2元/条（不含通信费）。";
	static String paystr = "立即获得88888金币，需支付信息费4元，需发送1条短信，4元/条（不含通信费）。";
	
	/**
	 * ADDGOLD and shop2detail are indexed by product index 0 to 2 (chooseindex or msg.arg1); the
	 * second string of each shop2detail row is quoted in the success message.
	 */
	public static int ADDGOLD[] = new int[]{88888,88888,88888};
	public static String shop2detail[][] = new String[][]{{"花费4元即可获得","88888点游戏金币","超值优惠享受！"}
														,{"花费4元即可获得","88888点游戏金币","超值优惠享受！"}
														,{"花费4元即可获得","88888点游戏金币","超值优惠享受！"}
														};
	Context context;
	RelativeLayout buy2layout;
	TextView t1,t2,t3;
    private EditText mPaycodeView;
	CustomDialog myDialog = null;
	/**
	 * Set by ChooseBuy and read by dealPay() to choose how much gold to credit.
	 */
	int chooseindex = 0;
	
	 /**
	  * 0 means the registration flow and anything else the gold flow; dealPayFail and dealPay()
	  * also branch on it, and it fixes payid at 1 or 2.
	  */
	 int flag = 0;
	 int payid = 1;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
	  //设置全屏
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	      WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  setContentView(R.layout.shop2activity);
	  goldlayout = (RelativeLayout)findViewById(R.id.goldpaylayout);
	  reglayout = (RelativeLayout)findViewById(R.id.regpayLayout);
	  regt1 = (TextView)findViewById(R.id.regTextView01);
	  regt2 = (TextView)findViewById(R.id.regTextView02);
	  regsurebtn = (Button)findViewById(R.id.RegButton02);
	  t1 = (TextView)findViewById(R.id.buy2textView11);
	  t2 = (TextView)findViewById(R.id.buy2textView12);
	  t3 = (TextView)findViewById(R.id.buy2textView13);
	  surebtn = (Button)findViewById(R.id.buy2Surebutton);
	
 Bundle mBundle = getIntent().getExtras();
 		// The launching intent must carry extras; ShopActivity supplies flag 1.
 		flag = mBundle.getInt("flag", 0);
 		context = this;
		this.buy2layout = (RelativeLayout)findViewById(R.id.buy2RLayout);
 		self = this;
 		application = (MyLoveApplication)this.getApplication();
 		rolevo = application.getRole();
        // getSubscriberId can return null, for example with no SIM, and then the default static
        // texts are kept.
        String imsi = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        	
        if (imsi != null){
        	
	    	// Across the prefix branches only the message count and price per message change; the
	    	// totals stay at 2 yuan for registration and 4 yuan for gold.
	    	if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
	    		//中国移动
	    		regstr = "开启正版验证，需支付信息费2元，需发送1条短信，2元/条（不含通信费）。";
	    		paystr = "立即获得88888金币，需支付信息费4元，需发送1条短信，4元/条（不含通信费）。";
	    	}else if (imsi.startsWith("46001")) {
	    		//中国联通
	    		regstr = "开启正版验证，需支付信息费2元，需发送1条短信，2元/条（不含通信费）。";
	    		paystr = "立即获得88888金币，需支付信息费4元，需发送2条短信，2元/条（不含通信费）。";
	            
	    	}else if (imsi.startsWith("46003")) {
	    		//中国电信
	    		regstr = "开启正版验证，需支付信息费2元，需发送2条短信，1元/条（不含通信费）。";
		   		paystr = "立即获得88888金币，需支付信息费4元，需发送4条短信，1元/条（不含通信费）。";
	    	}
	            
	    	System.out.println("imsi : " + imsi);
	    }	 
 		
		// Only onCreate sets this reference; onPause sets it back to null.
		application.getMyEvent().setShop2Activity(this);
 		if(flag==0)
 			this.payid = 1;
 		else
 			this.payid = 2;
 		// The returned contents are shown only in the else branch below.
 		PreSMSReturn psmsr = WebNetInterface.PreSMSBillingPoint(payid);
 		if(payid!=0){
	 		if(flag==0){
	 			// Registration panel: regt2 is filled but then hidden, so only regt1 shows regstr.
	 			this.goldlayout.setVisibility(View.INVISIBLE);
	 			this.reglayout.setVisibility(View.VISIBLE);
	 			this.regt2.setVisibility(View.VISIBLE);
	 			this.regsurebtn.setVisibility(View.VISIBLE);
	 			
	 			this.regt1.setText(regstr);
	 			this.regt2.setText(regstr);
	 			regt2.setVisibility(View.INVISIBLE);
	 		}else{
	 			 this.reglayout.setVisibility(View.INVISIBLE);
	 			 this.goldlayout.setVisibility(View.VISIBLE);
	 			 // The gold panel opens with product 0 already selected.
	 			 ChooseBuy(0);
	 		}
 		}else{
 			 this.goldlayout.setVisibility(View.INVISIBLE);
	 		this.reglayout.setVisibility(View.VISIBLE);
	 		
	 		this.regt1.setText(psmsr.m_contents);
	 		regt2.setVisibility(View.INVISIBLE);
	 		regsurebtn.setVisibility(View.INVISIBLE);
 		}
 	
  System.out.println("shop2activity onCreate");
 
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		System.out.println("shop2activity onResume");
		// Hands this activity to WebNetInterface each time it returns to the foreground.
		WebNetInterface.SetCurActivity(this);
	}

	@Override
	protected void onPause(){
		super.onPause();
		System.out.println("shop2activity onPause");
		application.getMyEvent().setShop2Activity(null);
	}
	
	/**
	 * Records the product index, then builds three spanned lines from shop2detail. For index 0 the
	 * red span covers characters 0 to 5 (end 6 is exclusive), which is "88888点"; indexes 1 and 2
	 * colour one more character.
	 */
	private void ChooseBuy(int index){
		chooseindex = index;
		buy2layout.setVisibility(View.VISIBLE);
		t1.setVisibility(View.VISIBLE);
		t2.setVisibility(View.VISIBLE);
		t3.setVisibility(View.VISIBLE);
		surebtn.setVisibility(View.VISIBLE);
     	
		SpannableString sst1 = new SpannableString(shop2detail[index][0]);
		SpannableString sst2 = new SpannableString(shop2detail[index][1]);
		SpannableString sst3 = new SpannableString(shop2detail[index][2]);
	     
	     switch (index){
	     case 0:
	    	 sst2.setSpan(new ForegroundColorSpan(Color.RED), 0,6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	 break;
	     case 1:
	    	 sst2.setSpan(new ForegroundColorSpan(Color.RED), 0,7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	break;
	     case 2:
	    	 sst2.setSpan(new ForegroundColorSpan(Color.RED), 0,7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	break;
	     }
	     t1.setText(sst1);
	     t2.setText(sst2);
	     t3.setText(sst3);
	     
	     // The spanned lines are replaced here: t1 ends up showing paystr, and t2 and t3 are
	     // hidden.
	     t1.setText(paystr);
	     t1.setVisibility(View.VISIBLE);
	     t2.setVisibility(View.INVISIBLE);
	     t3.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Branches on whether paycode equals regPaycode or mPaycode[0]; any other code does nothing.
	 */
	private void checkFinsh(String paycode){
		if(paycode.equals(regPaycode)){
			int payid = this.payid;
			WebNetInterface.PreSMSBillingPoint(payid);
			if(payid != 0 && "用户确认".equals("ok")){
				WebNetInterface.SMSBillingPoint(this.payid, paycode);
			}
		}else if(paycode.equals(mPaycode[0])){
			int payid = this.payid;
			WebNetInterface.PreSMSBillingPoint(payid);
			if(payid != 0 && "用户确认".equals("ok")){
				if("计费点2已经发送过一次".equals("true")){
					WebNetInterface.SMSBillingPoint(this.payid, mPaycode[0]);
				}else{
					WebNetInterface.SMSBillingPoint(this.payid, mPaycode[0]);
				}
			}
		}
	}
	
	 public void buy2Cancel(View target){
		 buy2layout.setVisibility(View.INVISIBLE);
		 finish();
	    }
	    public void backToHome(View target){
	    	finish();
	    }
	    public void BuyOne(View v){
	    	ChooseBuy(0);
	    }
	    public void BuyTwo(View v){
	    	ChooseBuy(1);
	    }
	    public void BuyThree(View v){
	    	ChooseBuy(2);
	    }
	    public void buy2Sure(View v){
	    	// Always sends mPaycode[0], whatever chooseindex holds; the spinner stays up until
	    	// dismissProgressDialog is called.
	    	WebNetInterface.SMSBillingPoint(payid, mPaycode[0]);
	    	showProgressDialog();
	    }
	    
	    public void regBuy2Sure(View v)
	    {
	    	WebNetInterface.SMSBillingPoint(payid, regPaycode);
	    	showProgressDialog();
	    }
	    public void regBuy2Cancel(View v)
	    {
	    	finish();
	    }
	    
	    /**
	     * Does nothing if the dialog was never created or is already hidden.
	     */
	    public void dismissProgressDialog(){
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
		}
	    
	    /**
	     * Creates the dialog lazily on first use and reuses it afterwards; calling this while it
	     * is showing has no effect.
	     */
	    public void showProgressDialog(){
			if(mProgressDialog == null){
				 mProgressDialog = new ProgressDialog(this);
				 mProgressDialog.setIndeterminate(true);
				 mProgressDialog.setMessage("请稍候.....");
			}
			if(!mProgressDialog.isShowing()){
				 mProgressDialog.show();
			}
		}
	    
	    
	/**
	 * Built during construction on the UI thread, so messages posted by dealPay/dealPayFail update
	 * views there. Codes: 0 is gold success, 1 is gold failure with text in obj, 2 is registration
	 * success, 3 is registration failure with text in obj.
	 */
	private Handler handler =  new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			
			if  (msg.what == 0){
				t1.setVisibility(View.VISIBLE);
				t2.setVisibility(View.INVISIBLE);
				t3.setVisibility(View.INVISIBLE);
				surebtn.setVisibility(View.INVISIBLE);
				
				// arg1 indexes shop2detail, so arg1 0 quotes "88888点游戏金币".
				t1.setText("购买成功，获得" + Shop2Activity.shop2detail[msg.arg1][1] + ", 游戏已自动保存");
			}else if(msg.what == 1){
				t1.setVisibility(View.VISIBLE);
				t2.setVisibility(View.INVISIBLE);
				t3.setVisibility(View.INVISIBLE);
				surebtn.setVisibility(View.INVISIBLE);
				
				t1.setText((String)msg.obj);
			}else if(msg.what ==2){
				regt1.setText("关卡解锁成功。");
				regt2.setVisibility(View.INVISIBLE);
				regsurebtn.setVisibility(View.INVISIBLE);
			}else if(msg.what ==3){
				regt1.setText((String)msg.obj);
				regt2.setVisibility(View.INVISIBLE);
				regsurebtn.setVisibility(View.INVISIBLE);
			}
			

		   super.handleMessage(msg);
		}
		
	};    
	
	/**
	 * Chooses the branch by order id prefix rather than by flag; the gold branch always credits
	 * product 0, which is 88888 gold.
	 */
	public void dealPay(String orderid){
		if(orderid.startsWith(regPaycode)){//开启正版
			// The pay status is saved before the UI message is posted.
			application.savePayStatus(1);
	    	
	    	Message msg = new Message();
	    	msg.what = 2;
	    	handler.sendMessage(msg);
		}else{//买货币
			int productid = 0;
	    	int gold = ADDGOLD[productid];
	    	rolevo.addGold(gold);
	    	// Saving after addGold means the saved game already includes the new gold.
	    	application.SaveGame();
	    	
	    	Message msg = new Message();
	    	msg.what = 0;
	    	msg.arg1 = productid;
	    	handler.sendMessage(msg);
		}
	}
	/**
	 * orderid is ignored; the failure message goes to the panel selected by flag.
	 */
	public void dealPayFail(String orderid,String message){
		if(flag==0){//开启正版
	    	Message msg = new Message();
	    	msg.what = 3;
	    	msg.obj = message;
	    	handler.sendMessage(msg);
		}else{//买货币
	    	Message msg = new Message();
	    	msg.what = 1;
	    	msg.obj = message;
	    	handler.sendMessage(msg);
		}
	}
	
	
	
	/**
	 * Chooses the branch by flag; the gold branch credits ADDGOLD[chooseindex] and posts that
	 * index so the success text matches.
	 */
	protected void dealPay(){
		
		if(flag==0){//开启正版
			application.savePayStatus(1);
	    	
	    	Message msg = new Message();
	    	msg.what = 2;
	    	handler.sendMessage(msg);
		}
		else{
			int productid = chooseindex;
	    	int gold = ADDGOLD[productid];
	    	rolevo.addGold(gold);
	    	application.SaveGame();
	    	
	    	Message msg = new Message();
	    	msg.what = 0;
	    	msg.arg1 = productid;
	    	handler.sendMessage(msg);
		}


		
	}
	
	/**
	 * Same as dealPayFail(String, String) without an order id.
	 */
	protected void dealPayFail(String message){

		
		if(flag==0){//开启正版
	    	Message msg = new Message();
	    	msg.what = 3;
	    	msg.obj = message;
	    	handler.sendMessage(msg);
		}
		else{
			
	    	Message msg = new Message();
	    	msg.what = 1;
	    	msg.obj = message;
	    	handler.sendMessage(msg);
		}

		
	}
	
}
