package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for China Telecom's billing SDK. It bills nothing: each bill is answered failed,
 * unless a test has set payNextBill, which makes the next one answer paid.
 */
public class EgamePay {
	public static boolean payNextBill = false;

	public static void init(Activity activity) {
		System.out.println("EgamePay.init");
	}

	public static void pay(Activity activity, Map params, EgamePayListener listener) {
		System.out.println("EgamePay.pay " + params.get("toolsAlias") + " " + params.get("toolsDesc"));
		boolean paid = payNextBill;
		payNextBill = false;
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, -1);
		}
	}
}
