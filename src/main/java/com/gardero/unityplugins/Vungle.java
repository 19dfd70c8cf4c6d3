/*
 * Exposes the Vungle ad SDK to a Unity game through static methods that Unity calls by name. One
 * init method must run first. It starts the SDK with the current Unity activity's application
 * context and registers a single listener. That listener forwards ad start, ad end and viewing
 * progress to a fixed GameObject through UnitySendMessage. A static flag makes later init calls
 * only log an error.
 */
package com.gardero.unityplugins;

import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.vungle.sdk.VunglePub;

public class Vungle {

	// Unity GameObject that receives the ad callbacks
	private static String callbackObjectName = "VungleManager";
	/**
	 * Both init methods share this flag, so only the first init call, whichever one it is, reaches
	 * the SDK.
	 */
	private static boolean initialized = false;
	private static final String TAG = "VunglePlugin";

	public static void initVungle(String appID) {
		if (!initialized) {
			VunglePub.init(UnityPlayer.currentActivity.getApplicationContext(),
					appID);
			addEventHandler();
			initialized = true;
			Log.d(TAG, "Vungle started");
		} else {
			Log.e(TAG, "Error: Vungle already started");
		}
	}

	public static void initVungleWithOptions(String vungleAppId, int age,
			int gender) {
		if (!initialized) {
			VunglePub.init(UnityPlayer.currentActivity.getApplicationContext(),
					vungleAppId, age, gender);
			addEventHandler();
			initialized = true;
			Log.d(TAG, "Vungle started");
		} else {
			Log.e(TAG, "Error: Vungle already started");
		}

	}

	public static boolean displayIncentivizedAdvert(boolean showCloseButton) {
		// Returns false without asking the SDK to show anything when no video is available.
		return isVideoAvailable() ? VunglePub
				.displayIncentivizedAdvert(showCloseButton) : false;

	}

	public static boolean isVideoAvailable() {
		return VunglePub.isVideoAvailable();
	}

	public static void VungleOnPause() {
		VunglePub.onPause();
	}

	public static void VungleOnResume() {
		VunglePub.onResume();
	}

	public static void VungleSetSound(boolean isSoundEnabled) {
		VunglePub.setSoundEnabled(isSoundEnabled);
	}

	public static boolean VungleIsSoundEnabled() {
		return VunglePub.getSoundEnabled();
	}

	private static void addEventHandler() {
		VunglePub.setEventListener(new VunglePub.EventListener() {

			@Override
			public void onVungleAdStart() {
				Log.i(TAG, "An advertisement just started.");
				UnityPlayer.UnitySendMessage(callbackObjectName,
						"vungleViewWillAppear", "");
			}

			@Override
			public void onVungleAdEnd() {
				Log.i(TAG, "An advertisement just ended.");
				UnityPlayer.UnitySendMessage(callbackObjectName,
						"vungleViewDidDisappear", "");
			}

			@Override
			public void onVungleView(double watchedSeconds, double totalDuration) {
				Log.i(TAG, "User just watched " + watchedSeconds
						+ " seconds of a " + totalDuration + " second ad.");
				// Sends the watched fraction as text; for example, 15 of 30 seconds gives "0.5".
				UnityPlayer.UnitySendMessage(callbackObjectName,
						"vungleMoviePlayed",
						Double.toString(watchedSeconds / totalDuration));
			}
		});
	}
}
