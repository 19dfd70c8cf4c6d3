package com.gardero.runningman_1000;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import com.gardero.unityplugins.Vungle;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: the phone and Unity around the app. -Dsim is the SIM operator, -Dmessages the
 * comma-separated requests sent to sendToEclipse, -Dvungle an app id to init the Vungle plug-in
 * with before it shows an ad. It prints what Unity receives and the toasts shown.
 * mvn -B -q test -Dtest=Start -Dsim=46001 -Dmessages='whoareyou,003'
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Rule
	public Host host = new Host(true);
	private int toastsShown = 0;

	@Test
	public void run() {
		RunningMan game = host.start(System.getProperty("sim", ""));
		printToasts();
		for (String message : System.getProperty("messages", "").split(",")) {
			if (message.isEmpty()) {
				continue;
			}
			System.out.println("Unity -> sendToEclipse: " + message);
			host.send(message);
			printToasts();
			if (game.isFinishing()) {
				System.out.println("RunningMan finishing");
				host.controller.pause().stop().destroy();
				break;
			}
		}
		String vungleAppId = System.getProperty("vungle");
		if (vungleAppId != null) {
			Vungle.initVungle(vungleAppId);
			System.out.println("Vungle.displayIncentivizedAdvert: " + Vungle.displayIncentivizedAdvert(true));
		}
	}

	private void printToasts() {
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsShown < toasts.size(); toastsShown++) {
			Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text");
			System.out.println("Toast: " + text);
		}
	}
}
