package com.gardero.runningman_1000;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import gameserver.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part, for the tests and the start: Android (Robolectric) starts RunningMan from the
 * manifest with a SIM operator, the game's-server stand-in is up, Unity's messages go to
 * sendToEclipse, and what the app and the stand-ins print is read back.
 */
public class Host extends ExternalResource {
	private static final String UNITY = "Unity <- AndroidManager.AndroidLog: ";
	private final boolean echo;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final PausedExecutorService background = new PausedExecutorService();
	private PrintStream console;
	private int unityRead = 0;
	public ActivityController<RunningMan> controller;

	public Host() {
		this(false);
	}

	public Host(boolean echo) {
		this.echo = echo;
	}

	@Override
	protected void before() throws IOException {
		console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				output.write(b, off, len);
				if (echo) {
					console.write(b, off, len);
				}
			}
		}, true, "UTF-8"));
		GameServer.start(RuntimeEnvironment.getApplication().getString(R.string.game_server_url));
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@Override
	protected void after() {
		System.setOut(console);
	}

	/** Starts RunningMan as Android does, with this SIM operator (null: none can be read). */
	public RunningMan start(String simOperator) {
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimOperator(simOperator);
		controller = Robolectric.buildActivity(RunningMan.class).setup();
		settle();
		return controller.get();
	}

	/** Unity's request to the game; returns what Unity gets back once the work it starts is done. */
	public List<String> send(String message) {
		controller.get().sendToEclipse(message);
		settle();
		return unity();
	}

	/** Runs the main looper and the background tasks until both are idle. */
	public void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
	}

	public List<String> printed() {
		String text = new String(output.toByteArray(), StandardCharsets.UTF_8);
		return text.isEmpty() ? new ArrayList<String>() : Arrays.asList(text.split("\r?\n"));
	}

	/** The AndroidManager messages that Unity got since the last call. */
	public List<String> unity() {
		List<String> answers = new ArrayList<>();
		for (String line : printed()) {
			if (line.startsWith(UNITY)) {
				answers.add(line.substring(UNITY.length()));
			}
		}
		List<String> unread = new ArrayList<>(answers.subList(unityRead, answers.size()));
		unityRead = answers.size();
		return unread;
	}
}
