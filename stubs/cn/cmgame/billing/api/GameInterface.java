package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for China Mobile's billing SDK. It bills nothing: each bill is answered failed,
 * unless a test has set payNextBill, which makes the next one answer paid. The login listener
 * is answered "not logged in".
 */
public class GameInterface {
	public static boolean payNextBill = false;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface ILoginCallback {
		void onResult(int resultCode, String resultMessage, Object obj);
	}

	public static void initializeApp(Activity activity) {
		System.out.println("GameInterface.initializeApp");
	}

	public static void setLoginListener(Context context, ILoginCallback callback) {
		callback.onResult(0, "not logged in", null);
	}

	public static void doBilling(Context context, boolean isRepeated, boolean useSms, String billingIndex,
			String cpParam, IPayCallback callback) {
		System.out.println("GameInterface.doBilling " + billingIndex);
		boolean paid = payNextBill;
		payNextBill = false;
		callback.onResult(paid ? 1 : 2, billingIndex, null);
	}
}
