/*
 * Stand-in for the SMS billing SDK (com.tencent.webnet), which can't be had here: it sends no SMS
 * and charges nothing. Every payment answers unpaid, a failure with a message, unless a test's own
 * call to SetPaidForTest(true) has set it to pay. Results come later on the main thread.
 */
package com.tencent.webnet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WebNetInterface {

	static Activity curActivity;
	static SMSBillingListener listener;
	static boolean paid = false;
	static int orders = 0;

	public static void SetCurActivity(Activity activity) {
		curActivity = activity;
	}

	public static void SetBillingListener(SMSBillingListener billingListener) {
		listener = billingListener;
	}

	/** For tests only: whether the next payments are paid. */
	public static void SetPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public static PreSMSReturn PreSMSBillingPoint(int id) {
		PreSMSReturn ret = new PreSMSReturn();
		ret.m_contents = "计费点" + id;
		return ret;
	}

	public static void SMSBillingPoint(final int id, String paycode) {
		final String orderid = paycode + "_" + (++orders);
		final boolean isPaid = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				if (isPaid)
					listener.onPaySuccess(orderid);
				else
					listener.onPayFail(orderid, "计费点" + id + "支付失败，未付费。");
			}
		});
	}
}
