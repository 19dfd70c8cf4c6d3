/*
 * Drives the friend ranking through the game's sendToEclipse entry. A "friendlist:::score" request
 * signs in through Matrix, asks the game's server for the user, uploads the score and sends Unity
 * the ranking, or "friendlist:::1:::" when something fails. Matrix's next-login fields choose the
 * account and the outcome. Host.settle runs the HTTP task to its end, and the printed lines show
 * which SDK functions and server answers happened.
 */
package com.gardero.runningman_1000;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.gardero.utils360.QihooUserInfo;
import com.gardero.utils360.QihooUserInfoListener;
import com.gardero.utils360.QihooUserInfoTask;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendRankingTest {
	@Rule
	public Host host = new Host();

	@Test
	public void onlineLoginRanksTheFriendsScores() {
		host.start("46000");
		Matrix.nextAccount = "ann";
		// Ann signs in first, so the SDK gives her id 360001, and her 900 is recorded before the
		// activity is rebuilt.
		host.send("friendlist:::900");
		host.controller.recreate();
		Matrix.nextAccount = "bob";
		host.controller.get().sendToEclipse("friendlist:::1200");
		// Only the main looper runs here, so the user-info request is still queued in the paused
		// background executor when the activity pauses and resumes.
		ShadowLooper.idleMainLooper();
		host.controller.pause().resume(); // back from the login screen while the user's id is fetched
		host.settle();
		// Bob's 1200 beats ann's 900, so the self entry is bob at rank 1, followed by two entries
		// in score order; ann's score outlived the recreate.
		assertEquals(asList("-1",
				"friendlist:::0:::1:::1200:::bob:::bob.png:::2:::1:::1200:::bob:::bob.png:::2:::900:::ann:::ann.png"),
				host.unity());
		// Bob is the second account to sign in, so his token maps to 360001 + 1 = 360002.
		assertTrue(host.printed().contains("GameServer 200 id 360002"));
	}

	@Test
	public void offlineLoginUploadsWithoutTheServer() {
		host.start("46000");
		Matrix.nextLogin = "offline";
		// An offline login carries no access token, so the ranking holds only the default account
		// "player" with its 500.
		assertEquals(asList("-1", "friendlist:::0:::1:::500:::player:::player.png:::1:::1:::500:::player:::player.png"),
				host.send("friendlist:::500"));
		assertEquals("login success in offline mode", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCancelledLoginAnswersOnlyWhenTheGameResumes() {
		host.start("46000");
		Matrix.nextLogin = "cancel";
		assertEquals(asList("-1"), host.send("friendlist:::500"));
		assertFalse(host.printed().contains("Matrix.execute 516"));

		// The failure reaches Unity on the first resume only; the second resume below sends
		// nothing.
		host.controller.pause().resume();
		assertEquals(asList("friendlist:::1:::"), host.unity());
		host.controller.pause().resume();
		assertTrue(host.unity().isEmpty());
	}

	@Test
	public void theServerKnowsNoOtherToken() {
		RunningMan game = host.start("46000");
		final List<QihooUserInfo> got = new ArrayList<>();
		// Matrix never issued this token, so the server answers 403, HttpTask turns the non-200
		// answer into null, and the listener gets null.
		QihooUserInfoTask.newInstance().doRequest(game, "no-such-token", "key", new QihooUserInfoListener() {
			@Override
			public void onGotUserInfo(QihooUserInfo userInfo) {
				got.add(userInfo);
			}
		});
		host.settle();
		assertEquals(asList((QihooUserInfo) null), got);
		assertTrue(host.printed().contains("GameServer 403 unknown token"));
	}

	@Test
	public void cancellingTheDialogCancelsTheRequest() {
		host.start("46000");
		host.controller.get().sendToEclipse("friendlist:::700");
		// Without settle the request is still queued, so the progress dialog is still up and can
		// be cancelled.
		ShadowLooper.idleMainLooper();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		progress.cancel();
		host.settle();
		assertEquals(asList("-1", "friendlist:::1:::"), host.unity());
		assertEquals("从应用服务器获取用户信息失败", ShadowToast.getTextOfLatestToast());
		assertFalse(host.printed().contains("Matrix.execute 516"));
		// The cancelled task never ran, so the server got no request at all.
		assertFalse(host.printed().toString().contains("GameServer"));
	}

	@Test
	public void aFailedRankingAnswersOnce() {
		RunningMan game = host.start("46000");
		game.ToParseRankData("{}");
		assertEquals(asList("friendlist:::1:::"), host.unity());
		// errno 0 without data still fails, and each failed parse sends exactly one failure line.
		game.ToParseRankData("{\"errno\":0,\"errmsg\":\"denied\"}");
		assertEquals(asList("friendlist:::1:::"), host.unity());
	}
}
