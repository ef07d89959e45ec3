/*
 * Relays billing results from WebNetInterface to whichever Shop2Activity was last set through
 * setShop2Activity. Each result first closes that activity's progress dialog and then hands over
 * the order id. While no activity is set, both callbacks drop the result.
 */
package com.game.mylove;

import com.tencent.webnet.SMSBillingListener;

//接收计费结果，交给当前的Shop2Activity
public class MyEvent implements SMSBillingListener {

	Shop2Activity shop2Activity;

	public void setShop2Activity(Shop2Activity shop2Activity) {
		this.shop2Activity = shop2Activity;
	}

	@Override
	public void onPaySuccess(String orderid) {
		if (shop2Activity != null) {
			shop2Activity.dismissProgressDialog();
			shop2Activity.dealPay(orderid);
		}
	}

	@Override
	public void onPayFail(String orderid, String message) {
		if (shop2Activity != null) {
			shop2Activity.dismissProgressDialog();
			shop2Activity.dealPayFail(orderid, message);
		}
	}
}
