/*
 * Drives Shop2Activity under Robolectric for the gold top-up (flag 1) and the unlock (flag 0),
 * setting WebNetInterface to pay or not before confirming. Billing results are posted to the main
 * looper, so pay() idles the looper before the checks run. The tests then check that the progress
 * dialog closed, and check the gold, the saved preferences and the panel text. The subscriber id
 * set for each test decides which price text the panels show.
 */
package com.game.mylove;

import static com.game.mylove.ShopActivityTest.click;
import static com.game.mylove.ShopActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.tencent.webnet.WebNetInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Shop2ActivityTest {

	ShopActivity shop;
	MyLoveApplication application;

	@Before
	public void start() {
		// The paid flag is static in WebNetInterface and would otherwise carry over from an
		// earlier test.
		WebNetInterface.SetPaidForTest(false);
		shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		application = (MyLoveApplication) shop.getApplication();
	}

	/** Starts Shop2Activity as the app does: OpenShop2 for the top-up (flag 1), an intent with flag 0 for the unlock. */
	Shop2Activity open(int flag, String imsi) {
		// The subscriber id is set before Shop2Activity is built; panelsShowTheOperatorsText shows
		// that it changes the panel text.
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		Intent intent = new Intent(shop, Shop2Activity.class).putExtra("flag", 0);
		// For the top-up, the intent is the one ShopActivity itself starts from its 充值 button, so
		// its extras match the real path. The unlock uses the hand-made intent.
		if (flag == 1) {
			click(shop, "充值");
			intent = shadowOf(shop).getNextStartedActivityForResult().intent;
		}
		return Robolectric.buildActivity(Shop2Activity.class, intent).setup().get();
	}

	String text(Shop2Activity shop2, int id) {
		return ShopActivityTest.text(shop2.getWindow().getDecorView(), id);
	}

	/** Confirms, sees the progress dialog, then lets the SDK answer. */
	void pay(Shop2Activity shop2) {
		click(shop2, "确定");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Idling runs the posted billing result, which closes the dialog through MyEvent before
		// the assertions below.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	SharedPreferences save() {
		return application.getSharedPreferences("mylove", Context.MODE_PRIVATE);
	}

	@Test
	public void paidTopUpAddsGoldAndSaves() {
		Shop2Activity shop2 = open(1, "460001234567890");
		// The flag is set after the activity is opened, and SMSBillingPoint captures it at the
		// moment of payment.
		WebNetInterface.SetPaidForTest(true);
		pay(shop2);
		// The 2000 starting gold plus 88888 from the top-up gives 90888.
		assertEquals(90888, application.getRole().getGold());
		assertEquals(90888, save().getInt("gold", 0));
		assertEquals("购买成功，获得88888点游戏金币, 游戏已自动保存", text(shop2, R.id.buy2textView11));
	}

	@Test
	public void unpaidTopUpShowsTheFailure() {
		Shop2Activity shop2 = open(1, "460001234567890");
		pay(shop2);
		assertEquals(2000, application.getRole().getGold());
		// A failed top-up saves nothing, so the gold key is still absent.
		assertFalse(save().contains("gold"));
		assertEquals("计费点2支付失败，未付费。", text(shop2, R.id.buy2textView11));
	}

	@Test
	public void paidUnlockSavesThePayStatus() {
		Shop2Activity shop2 = open(0, "460001234567890");
		assertEquals(View.VISIBLE, shop2.findViewById(R.id.regpayLayout).getVisibility());
		WebNetInterface.SetPaidForTest(true);
		pay(shop2);
		assertEquals(1, save().getInt("paystatus", 0));
		assertEquals("关卡解锁成功。", text(shop2, R.id.regTextView01));
	}

	@Test
	public void unpaidUnlockShowsTheFailure() {
		Shop2Activity shop2 = open(0, "460001234567890");
		pay(shop2);
		// A failed unlock writes no paystatus key.
		assertFalse(save().contains("paystatus"));
		assertEquals("计费点1支付失败，未付费。", text(shop2, R.id.regTextView01));
	}

	@Test
	public void panelsShowTheOperatorsText() {
		// The three subscriber ids differ only in the two digits after 460, and each one yields a
		// different count and price of messages.
		assertEquals("立即获得88888金币，需支付信息费4元，需发送1条短信，4元/条（不含通信费）。", text(open(1, "460021234567890"), R.id.buy2textView11));
		assertEquals("立即获得88888金币，需支付信息费4元，需发送2条短信，2元/条（不含通信费）。", text(open(1, "460011234567890"), R.id.buy2textView11));
		assertEquals("开启正版验证，需支付信息费2元，需发送2条短信，1元/条（不含通信费）。", text(open(0, "460031234567890"), R.id.regTextView01));
	}

	@Test
	public void cancelAndBackFinish() {
		Shop2Activity shop2 = open(1, "460001234567890");
		// Both 取消 and 返回 on the top-up panel, and 取消 on the unlock panel, finish the activity.
		click(shop2, "取消");
		assertTrue(shop2.isFinishing());
		shop2 = open(1, "460001234567890");
		click(shop2, "返回");
		assertTrue(shop2.isFinishing());
		shop2 = open(0, "460001234567890");
		click(shop2, "取消");
		assertTrue(shop2.isFinishing());
	}
}
