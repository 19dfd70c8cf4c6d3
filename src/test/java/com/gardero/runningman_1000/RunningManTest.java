package com.gardero.runningman_1000;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

		host.controller.pause().stop().destroy();
		assertTrue(host.printed().containsAll(asList("UnityPlayer paused", "Matrix.destroy", "UnityPlayer quit")));
	}

	@Test
	public void withoutASimItAsksForOne() {
		host.start(null);
		assertEquals("先要有SIM卡才能支付哦!", ShadowToast.getTextOfLatestToast());
	}
}
