/*
 * Answers each execute at once through the callback with a JSON string, turning any exception,
 * such as a missing or non-numeric score, into errno 1. Logins hand out ids counting up from
 * 360001 in the order of each account's first login, and they issue a random token, which userOf
 * maps back to that id, only in normal mode. A signed-in account with no upload gets self rank 0.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Qihoo 360 game SDK and its accounts: function 257 signs an account in
 * ("player", or the account a test names in nextAccount; a test may set nextLogin to "offline" or
 * "cancel"), 516 records the signed-in account's score, 522 ranks every account that uploaded,
 * best first. Matrix.init starts its records afresh.
 */
public class Matrix {
	public static String nextAccount = null;
	public static String nextLogin = null;

	private static final Map<String, String> ids = new HashMap<>();
	private static final Map<String, String> tokens = new ConcurrentHashMap<>();
	private static final Map<String, Integer> scores = new HashMap<>();
	private static String signedIn = null;

	public static void init(Activity activity) {
		ids.clear();
		tokens.clear();
		scores.clear();
		signedIn = null;
		System.out.println("Matrix.init");
	}

	public static void destroy(Context context) {
		System.out.println("Matrix.destroy");
	}

	public static String getAppKey(Context context) {
		return context.getPackageName();
	}

	/** The id of the account that an access token was issued to, or null: asked by the game's server. */
	public static String userOf(String accessToken) {
		return tokens.get(accessToken);
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		int functionCode = intent.getIntExtra("function_code", 0);
		System.out.println("Matrix.execute " + functionCode);
		JSONObject answer;
		try {
			if (functionCode == 257) {
				answer = login();
			} else if (functionCode == 516) {
				scores.put(signedIn, Integer.parseInt(intent.getStringExtra("score")));
				answer = new JSONObject().put("errno", 0).put("errmsg", "ok");
			} else if (functionCode == 522) {
				answer = rank(Integer.parseInt(intent.getStringExtra("start")),
						Integer.parseInt(intent.getStringExtra("count")));
			} else {
				answer = new JSONObject().put("errno", 1).put("errmsg", "unknown function");
			}
		} catch (Exception e) {
			answer = new JSONObject();
			try {
				answer.put("errno", 1).put("errmsg", e.toString());
			} catch (Exception ignored) {
			}
		}
		callback.onFinished(answer.toString());
	}

	private static JSONObject login() throws Exception {
		String account = nextAccount != null ? nextAccount : "player";
		String mode = nextLogin;
		nextAccount = null;
		nextLogin = null;
		if ("cancel".equals(mode)) {
			return new JSONObject().put("errno", -1).put("errmsg", "cancelled");
		}
		if (!ids.containsKey(account)) {
			ids.put(account, String.valueOf(360001 + ids.size()));
		}
		signedIn = account;
		JSONObject userMe = new JSONObject().put("id", ids.get(account)).put("name", account);
		JSONObject accessInfo = new JSONObject().put("user_me", userMe);
		JSONObject loginRes = new JSONObject().put("data", new JSONObject().put("accessinfo", accessInfo));
		JSONObject data = new JSONObject().put("user_login_res", loginRes);
		if ("offline".equals(mode)) {
			data.put("mode", "offline");
		} else {
			String token = UUID.randomUUID().toString();
			tokens.put(token, ids.get(account));
			data.put("mode", "normal").put("access_token", token);
		}
		return new JSONObject().put("errno", 0).put("data", data);
	}

	private static JSONObject rank(int start, int count) throws Exception {
		List<String> ranked = new ArrayList<>(scores.keySet());
		Collections.sort(ranked, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Integer.compare(scores.get(b), scores.get(a));
			}
		});
		JSONArray all = new JSONArray();
		for (int i = start; i < ranked.size() && i < start + count; i++) {
			all.put(entry(ranked.get(i), i + 1));
		}
		JSONObject self = entry(signedIn, ranked.indexOf(signedIn) + 1);
		return new JSONObject().put("errno", 0).put("errmsg", "ok")
				.put("data", new JSONObject().put("self", self).put("all", all));
	}

	private static JSONObject entry(String account, int rank) throws Exception {
		Integer score = scores.get(account);
		return new JSONObject().put("rank", rank).put("score", score == null ? 0 : score)
				.put("nick", account).put("avatar", account + ".png");
	}
}
