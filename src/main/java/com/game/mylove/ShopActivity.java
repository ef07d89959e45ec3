/*
 * Runs the item shop: a list of 12 item types, each offering the role the next star level of that
 * item, plus a detail panel for buying the selected offer with gold. Tapping a row stores the
 * offered ItemVO in curItem and swaps the list for the detail panel. ShopBuy then checks storage,
 * ownership and gold, updates the role and the gold labels, and goes back to the list. The inner
 * ShopAdapter rebuilds each offer from the role and BaseData on every getItem call, so
 * notifyDataSetChanged is enough to show upgrades. OpenShop2 starts Shop2Activity with flag 1 to
 * buy gold.
 */
package com.game.mylove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.vo.BaseData;
import com.game.vo.ItemVO;
import com.game.vo.RoleVO;
import com.tencent.webnet.WebNetInterface;

public class ShopActivity extends Activity {
    
    /**
     * Exactly one of these two panels is visible at a time; row clicks show the buy panel, and
     * CloseBuy or a successful purchase shows the list again.
     */
    LinearLayout shopbuylayout;
    RelativeLayout shoplistlayout;
    /**
     * Both labels show the same gold value and are refreshed together.
     */
    TextView moneyTextView1;
    TextView moneyTextView2;
    
    /**
     * Holds the offer from the most recent row click; ShopBuy buys this item.
     */
    ItemVO curItem;
    ShopAdapter saImageItems;
    ShopActivity self;
    
    RoleVO rolevo;
    MyLoveApplication application;
    public void backToHome(View target){
    	this.finish();
    }
    
    public void CloseBuy(View target){
    	shopbuylayout.setVisibility(View.INVISIBLE);
    	shoplistlayout.setVisibility(View.VISIBLE);
    }
    
    public void ShopBuy(View target){
    	if(curItem!=null){
    		ItemVO myitem = rolevo.getRoleItem(curItem.type);
    		// Checked only for an item type the role does not own yet; an upgrade of an owned type
    		// skips the capacity test.
    		if(myitem==null&&rolevo.getMaxitemcount()==rolevo.getItemList().size()){
    			Toast.makeText(this, "储藏空间不足!", Toast.LENGTH_SHORT).show();
    			return;
    		}
    		// Example: owned star 3 against an offered star 4 passes. At star 9 getItem offers
    		// star 9 again, so 9 >= 9 shows the "already owned" message.
    		if(myitem!=null&&myitem.star>=curItem.star){
    			Toast.makeText(this, "已有此物品!", Toast.LENGTH_SHORT).show();
    			return;
    		}
    		
    		if(curItem.pricetype == 1){
    			if(rolevo.getGold()<curItem.price){
    				Toast.makeText(this, "金币不足!", Toast.LENGTH_SHORT).show();
    			}else{
    				//购买成功
    				rolevo.addItem(curItem);
    				rolevo.addGold(-curItem.price);
    				Toast.makeText(this, "购买成功!", Toast.LENGTH_SHORT).show();
    				moneyTextView1.setText(rolevo.getGold()+"");
    		    	moneyTextView2.setText(rolevo.getGold()+"");
    				shopbuylayout.setVisibility(View.INVISIBLE);
    		    	shoplistlayout.setVisibility(View.VISIBLE);
    			}
    		}else if(curItem.pricetype == 2){
    			// Items priced in the second currency cannot be bought; only a message is shown.
    			Toast.makeText(this, "高级货币还未处理!", Toast.LENGTH_SHORT).show();
    		}
    	}else{
    		Toast.makeText(this, "无此物品!", Toast.LENGTH_SHORT).show();
    	}
    	// Runs on every path, including the failure paths.
    	saImageItems.notifyDataSetChanged();
    }
    
    public void OpenShop2(View target){
    	Intent intent = new Intent();
		intent.setClass(ShopActivity.this, Shop2Activity.class);
		Bundle mBundle2 = new Bundle();//存放数据
		// flag 1 makes Shop2Activity open its gold panel instead of the registration panel.
		mBundle2.putInt("flag", 1);
        intent.putExtras(mBundle2);
		// Started with request code 1.
		startActivityForResult(intent, 1);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      //设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.shopactivity);
        self = this;
        application = (MyLoveApplication)this.getApplication();
 		rolevo = application.getRole();
        this.shoplistlayout = (RelativeLayout)findViewById(R.id.shoplistlayout);
        this.shopbuylayout = (LinearLayout)findViewById(R.id.shopbuylayout);
        this.shoplistlayout.setVisibility(View.VISIBLE);
        this.shopbuylayout.setVisibility(View.INVISIBLE);
        moneyTextView1 = (TextView)findViewById(R.id.MoneyTextView1);
        moneyTextView2 = (TextView)findViewById(R.id.MoneyTextView2);
        moneyTextView1.setText(rolevo.getGold()+"");
        moneyTextView2.setText(rolevo.getGold()+"");
        ListView listView1 = (ListView) findViewById(R.id.listView1); 
       saImageItems = new ShopAdapter(this);           
        listView1.setAdapter(saImageItems);  
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,  
                                    long id) {  
                
            	// Marks the tapped row so getView paints it light grey; invalidating the data set
            	// forces every row to be redrawn.
            	saImageItems.setSelectItem(position);
            	saImageItems.notifyDataSetInvalidated(); 
            	
            	curItem =(ItemVO)saImageItems.getItem(position);
            	
            	if(curItem!=null){
            		
            		 ImageView itemImageView = (ImageView)self.findViewById(R.id.ItemImageView2);
            	        // The image resource is z1 offset by the item type, the same scheme the
            	        // list rows use.
            	        itemImageView.setBackgroundResource(R.drawable.z1+curItem.type);
            	        
            	        TextView textView1= (TextView)self.findViewById(R.id.ItemTextView);
            	        textView1.setText(curItem.desc);
            	  
            	        shoplistlayout.setVisibility(View.INVISIBLE);
            	        shopbuylayout.setVisibility(View.VISIBLE);
            		
            	}else
            		Toast.makeText(self, "无此物品!", Toast.LENGTH_SHORT).show();
            }  
        });  
    }
    
    
    
/**
 * Turns each list position into an offer computed from the role's items, and binds name, price,
 * effect and five star images to a row.
 */
public class ShopAdapter extends BaseAdapter{  
        
        /**
         * -1 means no row is highlighted.
         */
        private int selectItem=-1;  
        
        public void setSelectItem(int selectItem) {  
            this.selectItem = selectItem;  
        }  
        
        public ShopAdapter(Context context){   
            this.mInflater = LayoutInflater.from(context);   
        }   
 //该方法返回列表项的数量   
        @Override
        public int getCount() {   
            // Fixed at 12, so positions 0 to 11 map to item types 1 to 12.
            return 12;   
        }        
        
        @Override
        public Object getItem(int position) {  
        	
        	// Looks up BaseData by "type_star". Example: position 0 not owned gives "1_1", owned
        	// at star 3 gives "1_4", and owned at star 9 or more gives "1_9".
        	ItemVO myitem = rolevo.getRoleItem(position+1);
    		if(myitem==null){
    			myitem = BaseData.baseitemlist.get((position+1)+"_"+1);
    		}else
    			if(myitem.star<9)
    				myitem = BaseData.baseitemlist.get((position+1)+"_"+(1+myitem.star));
    			else
    				myitem = BaseData.baseitemlist.get((position+1)+"_"+(9));
    		     	
    		return myitem;
        }   
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	// Reuses a recycled row view when the list supplies one and inflates a new row only
        	// otherwise.
        	if(convertView==null){
            	this.view = mInflater.inflate(R.layout.shopitem, parent,false);
            }else{
            	this.view = convertView;
            }
        	
            // These adapter fields are overwritten on every call, so they hold only the most
            // recently bound row.
            itemname = (TextView)this.view.findViewById(R.id.itemname);
            itemimage = (ImageView)this.view.findViewById(R.id.ItemImageView);
            star0 = (ImageView)this.view.findViewById(R.id.star0);
      		star1 = (ImageView)this.view.findViewById(R.id.star1);
      		star2 = (ImageView)this.view.findViewById(R.id.star2);
      		star3 = (ImageView)this.view.findViewById(R.id.star3);
      		star4 = (ImageView)this.view.findViewById(R.id.star4);
            itemprice = (TextView)this.view.findViewById(R.id.itemprice);
            itemdesc = (TextView)this.view.findViewById(R.id.itemdesc);
            
            ItemVO myitem = (ItemVO)getItem(position);
      		
           int resid = R.drawable.z1+myitem.type;
           int itemstar = myitem.star;
           String nameString = myitem.name;
           // The price text is the number followed by the currency name: PriceName1 for pricetype
           // 1, PriceName2 for any other type.
           String priceString = myitem.price+"";
           if(myitem.pricetype == 1){
        	   priceString += BaseData.PriceName1;
           }else{
        	   priceString += BaseData.PriceName2;
           }
           
           // addtype is 1-based, so addtype 1 reads EffectName[0], giving text such as "<effect> +
           // 10%".
           String descString = BaseData.EffectName[ myitem.addtype-1 ]+" + "+myitem.addvalue+"%";
           
           itemimage.setBackgroundResource(resid);
      		  
      		itemname.setText(nameString);
      		itemprice.setText(priceString);
      		itemdesc.setText(descString);
      		      		
      		// Each of the five images covers two levels: slot k shows star0 when itemstar >= 2k+2,
      		// star1 when itemstar is exactly 2k+1, and star2 otherwise. Example: itemstar 5 gives
      		// star0, star0, star1, star2, star2.
      		if(itemstar>=2)
      			star0.setBackgroundResource(R.drawable.star0);
      		else if(itemstar>=1){
      			star0.setBackgroundResource(R.drawable.star1);
      		}else
      			star0.setBackgroundResource(R.drawable.star2);
      		
      		if(itemstar>=4)
      			star1.setBackgroundResource(R.drawable.star0);
      		else if(itemstar>=3){
      			star1.setBackgroundResource(R.drawable.star1);
      		}else
      			star1.setBackgroundResource(R.drawable.star2);
      		
      		if(itemstar>=6)
      			star2.setBackgroundResource(R.drawable.star0);
      		else if(itemstar>=5){
      			star2.setBackgroundResource(R.drawable.star1);
      		}else
      			star2.setBackgroundResource(R.drawable.star2);
      		
      		if(itemstar>=8)
      			star3.setBackgroundResource(R.drawable.star0);
      		else if(itemstar>=7){
      			star3.setBackgroundResource(R.drawable.star1);
      		}else
      			star3.setBackgroundResource(R.drawable.star2);
      		
      		if(itemstar>=10)
      			star4.setBackgroundResource(R.drawable.star0);
      		else if(itemstar>=9){
      			star4.setBackgroundResource(R.drawable.star1);
      		}else
      			star4.setBackgroundResource(R.drawable.star2);
      		
           	// Recycled views keep their old background, so both cases must set a colour.
           	if(position == selectItem){  
                  view.setBackgroundColor(Color.LTGRAY);  
              }  
              else{  
                  view.setBackgroundColor(Color.TRANSPARENT);  
              }  
      		              
      		return view;
        }
//在构造方法中获取布局填充器LayoutInfalter        
       private LayoutInflater mInflater;
         
         /**
          * Scratch references shared across getView calls; they are not per-row holders.
          */
         View view;
         
         ImageView itemimage;
         
         TextView itemname;
         
         TextView itemdesc;
         
         TextView itemprice;
         
         ImageView star0;
         ImageView star1;
         ImageView star2;
         ImageView star3;
         ImageView star4;

}
    @Override
	protected void onPause() {
		super.onPause();
		System.out.println("mainmenu onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("mainmenu onResume");
		// Hands this activity to WebNetInterface each time it returns to the foreground, including
		// after Shop2Activity closes.
		WebNetInterface.SetCurActivity(this);
	}
}
