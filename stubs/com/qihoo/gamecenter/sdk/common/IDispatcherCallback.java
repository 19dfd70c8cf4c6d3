package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the Qihoo 360 SDK's callback: the JSON answer to Matrix.execute.
 */
public interface IDispatcherCallback {
	void onFinished(String data);
}
