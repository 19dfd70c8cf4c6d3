/*
 * Checks the game's answers to Unity's plain requests and its billing for each SIM carrier. Each
 * test starts RunningMan with a SIM operator code, sends requests through Host, and compares the
 * AndroidManager lines Unity got and the latest toast. The billing SDKs fail every bill unless
 * payNextBill is set, and they clear it after one bill, so a test sets it right before the
 * purchase that is meant to succeed.
 */
package com.gardero.runningman_1000;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunningManTest {
	@Rule
	public Host host = new Host();

	@Test
	public void startsWithTheSimsBillingAndStops() {
		host.start("46000");
		assertTrue(RuntimeEnvironment.getApplication() instanceof RunningManApplication);
		assertTrue(host.printed().containsAll(asList("Matrix.init", "GameInterface.initializeApp", "UnityPlayer resumed")));
		assertEquals("用户取消登录，或无网络状态，未触发登录", ShadowToast.getTextOfLatestToast());

		// Shutting the activity down reaches both Unity and the 360 SDK: the player is paused,
		// Matrix.destroy runs, and the player quits.
		host.controller.pause().stop().destroy();
		assertTrue(host.printed().containsAll(asList("UnityPlayer paused", "Matrix.destroy", "UnityPlayer quit")));
	}

	@Test
	public void withoutASimItAsksForOne() {
		host.start(null);
		assertEquals("先要有SIM卡才能支付哦!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void whoareyouNamesTheCarrierOfTheSim() {
		// Each pair is an operator code and the carrier label that whoareyou must report; codes
		// outside the three groups, and an empty code, report an empty label.
		String[][] labels = { { "46000", "YidongJD" }, { "46002", "YidongJD" }, { "46007", "YidongJD" },
				{ "46001", "Liantong" }, { "46006", "Liantong" }, { "46003", "Dianxin" }, { "46005", "Dianxin" },
				{ "46009", "" }, { "", "" } };
		for (String[] sim : labels) {
			// Each pass starts a new activity, and unity() returns only lines not read before, so
			// every send is checked on its own.
			host.start(sim[0]);
			assertEquals(sim[0], asList("whoareyou:::360:::" + sim[1]), host.send("whoareyou"));
		}
	}

	@Test
	public void noticesAnswerWithTheirToasts() {
		host.start("46000");
		assertEquals(asList("-1"), host.send("notcompletedtutorial"));
		assertEquals("请先完成教程，谢谢", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("-1"), host.send("notenoughgem"));
		assertEquals("钻石不足，请点击购买", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void soundcheckIsEchoed() {
		host.start("46000");
		assertEquals(asList("soundcheck:::-1", "-1"), host.send("soundcheck"));
	}

	@Test
	public void moregameAnswers() {
		host.start("46000");
		assertEquals(asList("-1"), host.send("moregame"));
	}

	@Test
	public void gameexitClosesTheGame() {
		RunningMan game = host.start("46000");
		assertEquals("-1", host.send("gameexit").get(0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void chinaMobileBillsTheItemsCode() {
		host.start("46000");
		// A failed bill answers -1, while a paid one answers 9 followed by the item code, here
		// 025.
		assertEquals(asList("-1"), host.send("001"));
		assertEquals("购买道具：[001] 失败！", ShadowToast.getTextOfLatestToast());

		GameInterface.payNextBill = true;
		assertEquals(asList("9:::025"), host.send("025"));
		assertEquals("购买道具：[025] 成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(host.printed().containsAll(asList("GameInterface.doBilling 001", "GameInterface.doBilling 025")));
	}

	@Test
	public void unicomBillsTheItemsCode() {
		host.start("46001");
		// This carrier's failure flag 2 goes to Unity as it is, instead of the -1 the other
		// carriers give.
		assertEquals(asList("2"), host.send("001"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		Utils.payNextBill = true;
		assertEquals(asList("9:::025"), host.send("025"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(host.printed().containsAll(asList("Utils.pay 001", "Utils.pay 025")));
	}

	@Test
	public void telecomBillsTheItemsCodeAndName() {
		host.start("46003");
		assertEquals(asList("-1"), host.send("001"));

		EgamePay.payNextBill = true;
		assertEquals(asList("9:::025"), host.send("025"));
		// This carrier is billed by alias and item name: 001 maps to 5046917 and 025 to 5046941.
		assertTrue(host.printed().containsAll(asList("EgamePay.pay 5046917 20颗宝石", "EgamePay.pay 5046941 超值礼包")));
	}

	@Test
	public void anUnknownCarrierIsRefused() {
		host.start("46009");
		assertEquals(asList("-1"), host.send("003"));
		// The 46009 operator belongs to no known group, so the item is refused with -1 and a
		// toast.
		assertEquals("尊敬的用户，抱歉，不支持此运营商！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnknownItemIsNotBilled() {
		host.start("46000");
		int printedBefore = host.printed().size();
		// An item code the game doesn't know triggers no billing call, so the only new printed
		// line is Unity's -1.
		assertEquals(asList("-1"), host.send("099"));
		assertEquals(Collections.singletonList("Unity <- AndroidManager.AndroidLog: -1"),
				host.printed().subList(printedBefore, host.printed().size()));
	}
}
