package com.gardero.utils360;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A 360 user, as the login result's user_me object or the game's server describes it.
 */
public class QihooUserInfo {
	private String id;

	public static QihooUserInfo parseUserInfo(JSONObject json) {
		QihooUserInfo info = new QihooUserInfo();
		info.setId(json.optString("id"));
		return info;
	}

	/**
	 * Only a user with an id is valid.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
