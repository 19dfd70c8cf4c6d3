package com.gardero.utils360;

/**
 * Callback that receives a QihooUserInfo once it has been obtained.
 */
public interface QihooUserInfoListener{
	public void onGotUserInfo(QihooUserInfo userInfo);
}
