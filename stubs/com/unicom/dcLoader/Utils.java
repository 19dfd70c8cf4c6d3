package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for China Unicom's billing SDK. It bills nothing: each bill is answered failed
 * (flag 2), unless a test has set payNextBill, which makes the next one answer paid (flag 9).
 */
public class Utils {
	private static final Utils INSTANCE = new Utils();
	public static boolean payNextBill = false;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String error);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void initSDK(Context context, int mode) {
		System.out.println("Utils.initSDK");
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		System.out.println("Utils.pay " + paycode);
		boolean paid = payNextBill;
		payNextBill = false;
		listener.PayResult(paycode, paid ? 9 : 2, paid ? "" : "not billed");
	}
}
