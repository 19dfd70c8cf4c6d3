package com.vungle.sdk;

import android.content.Context;

/**
 * Stand-in for the Vungle video ad SDK: after init it has one stand-in ad, 15 seconds long, of
 * which the viewer watches 12; a test may clear videoAvailable. It keeps the sound flag.
 */
public class VunglePub {
	public static boolean videoAvailable = false;
	private static boolean soundEnabled = true;
	private static EventListener eventListener;

	public interface EventListener {
		void onVungleAdStart();

		void onVungleAdEnd();

		void onVungleView(double watchedSeconds, double totalDuration);
	}

	public static void init(Context context, String appId) {
		System.out.println("VunglePub.init " + appId);
		videoAvailable = true;
	}

	public static void init(Context context, String appId, int age, int gender) {
		System.out.println("VunglePub.init " + appId + " age " + age + " gender " + gender);
		videoAvailable = true;
	}

	public static void setEventListener(EventListener listener) {
		eventListener = listener;
	}

	public static boolean isVideoAvailable() {
		return videoAvailable;
	}

	public static boolean displayIncentivizedAdvert(boolean showCloseButton) {
		if (!videoAvailable) {
			return false;
		}
		eventListener.onVungleAdStart();
		eventListener.onVungleView(12, 15);
		eventListener.onVungleAdEnd();
		return true;
	}

	public static void onPause() {
		System.out.println("VunglePub.onPause");
	}

	public static void onResume() {
		System.out.println("VunglePub.onResume");
	}

	public static void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	public static boolean getSoundEnabled() {
		return soundEnabled;
	}
}
