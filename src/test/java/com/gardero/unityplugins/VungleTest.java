/*
 * Tests the Vungle plug-in's static calls against the VunglePub SDK. Each test reads only the
 * printed lines after an offset taken before it acts, which skips the lines from start-up and from
 * the first init.
 */
package com.gardero.unityplugins;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardero.runningman_1000.Host;
import com.vungle.sdk.VunglePub;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vungle starts the SDK once a process, so each test begins after a first initVungle. */
@RunWith(RobolectricTestRunner.class)
public class VungleTest {
	@Rule
	public Host host = new Host();

	@Before
	public void startGameAndVungle() {
		host.start("46000");
		Vungle.initVungle("app-1");
	}

	private List<String> printedAfter(int from) {
		List<String> printed = host.printed();
		return printed.subList(from, printed.size());
	}

	@Test
	public void theAdReportsToVungleManager() {
		int from = host.printed().size();
		assertTrue(Vungle.displayIncentivizedAdvert(true));
		// The movie line gets the watched seconds over the total, 12 / 15 = 0.8; the other two
		// callbacks carry an empty text.
		assertEquals(asList("Unity <- VungleManager.vungleViewWillAppear: ", "Unity <- VungleManager.vungleMoviePlayed: 0.8",
				"Unity <- VungleManager.vungleViewDidDisappear: "), printedAfter(from));
	}

	@Test
	public void vungleStartsOnlyOnce() {
		int from = host.printed().size();
		// Neither call reaches VunglePub.init again, so nothing new is printed.
		Vungle.initVungleWithOptions("app-2", 20, 1);
		Vungle.initVungle("app-3");
		assertEquals(Collections.emptyList(), printedAfter(from));
	}

	@Test
	public void noVideoShowsNothing() {
		int from = host.printed().size();
		VunglePub.videoAvailable = false;
		try {
			assertFalse(Vungle.isVideoAvailable());
			assertFalse(Vungle.displayIncentivizedAdvert(true));
		} finally {
			// videoAvailable is static and outlives this test, so it is restored even when an
			// assertion fails.
			VunglePub.videoAvailable = true;
		}
		assertEquals(Collections.emptyList(), printedAfter(from));
	}

	@Test
	public void pauseResumeAndSoundReachTheSdk() {
		Vungle.VungleOnPause();
		Vungle.VungleOnResume();
		assertTrue(host.printed().containsAll(asList("VunglePub.onPause", "VunglePub.onResume")));
		Vungle.VungleSetSound(false);
		assertFalse(Vungle.VungleIsSoundEnabled());
		Vungle.VungleSetSound(true);
		assertTrue(Vungle.VungleIsSoundEnabled());
	}
}
