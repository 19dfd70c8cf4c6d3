package com.gardero.utils360;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;

import com.gardero.runningman_1000.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the game's server (R.string.game_server_url) for the user behind a 360 access token.
 */
public class QihooUserInfoTask {

	private ProgressDialog mProgress;

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	/**
	 * The request runs in the background while a cancelable progress dialog shows; the listener
	 * gets the user on the main thread, or null on any failure or when the dialog is cancelled.
	 */
	public void doRequest(Context context, String accessToken, String appKey, final QihooUserInfoListener listener) {
		String url = context.getString(R.string.game_server_url) + "?token=" + Uri.encode(accessToken)
				+ "&appkey=" + Uri.encode(appKey);
		final HttpTask task = new HttpTask(new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				ProgressUtil.dismiss(mProgress);
				QihooUserInfo info = null;
				if (response != null) {
					try {
						info = QihooUserInfo.parseUserInfo(new JSONObject(response));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				listener.onGotUserInfo(info);
			}

			@Override
			public void onCancelled() {
				ProgressUtil.dismiss(mProgress);
				listener.onGotUserInfo(null);
			}
		});
		mProgress = ProgressUtil.show(context, R.string.user_info_title, R.string.user_info_loading,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						task.cancel(true);
					}
				});
		task.execute(url);
	}

	/**
	 * An HTTP GET; the body of a 200 answer goes to onResponse, any other answer or error as null.
	 */
	private static class HttpTask extends AsyncTask<String, Void, String> {
		private final SdkHttpListener mListener;

		HttpTask(SdkHttpListener listener) {
			mListener = listener;
		}

		@Override
		protected String doInBackground(String... url) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url[0]).openConnection();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				return body.toString("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(String response) {
			mListener.onResponse(response);
		}

		@Override
		protected void onCancelled() {
			mListener.onCancelled();
		}
	}
}
