package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player: a plain view that the activity shows. Each message
 * sent to the game's scripts is printed on one line, so a run shows what Unity receives.
 */
public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(ContextWrapper activity) {
		super(activity);
		currentActivity = (Activity) activity;
	}

	public static void UnitySendMessage(String gameObject, String method, String text) {
		System.out.println("Unity <- " + gameObject + "." + method + ": " + text);
	}

	public void pause() {
		System.out.println("UnityPlayer paused");
	}

	public void resume() {
		System.out.println("UnityPlayer resumed");
	}

	public void quit() {
		System.out.println("UnityPlayer quit");
	}
}
