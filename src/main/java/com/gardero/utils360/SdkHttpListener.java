package com.gardero.utils360;

/**
 * Callback for an HTTP request, receiving either the response text or a cancellation.
 */
public interface SdkHttpListener{
	public void onResponse(String response);
	public void onCancelled();
}
