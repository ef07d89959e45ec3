/* Stand-in for the SMS billing SDK (com.tencent.webnet): how it reports a payment's result. */
package com.tencent.webnet;

public interface SMSBillingListener {
	void onPaySuccess(String orderid);

	void onPayFail(String orderid, String message);
}
