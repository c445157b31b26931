/*
 * Robolectric tests of the splash against a local HTTPS ad server. With a valid answer, the splash
 * ad fills the root, the provider takes its ids, and AppEntry starts after three seconds. With a
 * missing, incomplete, empty or unknown answer, or no server, AppEntry starts at once with an
 * empty root.
 */
package com.example.adtsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zzisok.chuyinjiazushengdanjiehuanzhuang.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;
import garbevik.ad.spi.gdt.ADProvider;
import garbevik.ad.spi.gdt.Constants;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * Set by each test so that stopServer frees port 443 before the next test binds it again.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Polls up to 400 times at 50 ms, about 20 s, running queued main-looper tasks after each
	 * sleep so posted callbacks get handled; fails if done is still false.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Launches the app and lets it run until the ad server has answered and the splash is over. */
	public static SplashActivity launch() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Ends once the splash ad has been added or the next activity has already started, which
		// is the error path; the idle of 3 s then covers the splash's timed dismissal.
		waitFor(() -> SplashActivity.provider.getRootView().getChildCount() > 0 || shadowOf(splash).peekNextStartedActivity() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return splash;
	}

	private HttpServer serve(String ads) throws Exception {
		// The folder is named after the managed_id string, matched by the server against the app
		// id in the request; with ads null it is never created, so the server answers errorCode 1.
		File app = new File(Files.createTempDirectory("ads").toFile(), RuntimeEnvironment.getApplication().getString(R.string.managed_id));
		if (ads != null) {
			app.mkdir();
			Files.writeString(new File(app, "get-app-sspad.json").toPath(), ads);
		}
		return server = AdServer.start(app.getParentFile());
	}

	private static String settings() {
		ADProvider provider = SplashActivity.provider;
		return provider.qqAppID + " " + provider.qqPopup + " " + provider.qqBanner + " " + provider.qqSplash + " " + provider.popuptime;
	}

	@Test
	public void splashAtLaunchThenAppEntry() throws Exception {
		server = AdServer.start(new File("stubs/server"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> SplashActivity.provider.getRootView().getChildCount() == 1);
		assertEquals("1000000001 2000000000000000002 3000000000000000003 4000000000000000004 20", settings());
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(AppEntry.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void errorsGoStraightToAppEntry() throws Exception {
		String[] answers = { null, "[{\"qqappid\":\"1000000001\"}]", "[]", "[{\"adtype\":\"X\"}]" };
		for (String ads : answers) {
			serve(ads);
			assertEquals(AppEntry.class.getName(), shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
			assertEquals(0, SplashActivity.provider.getRootView().getChildCount());
			server.stop(0);
		}
		server = null;
		assertEquals(AppEntry.class.getName(), shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsTakeIdsOnlyOfTheExpectedLengths() throws Exception {
		serve("[{\"adtype\":\"BAIDU\",\"qqappid\":\"100000001\",\"qqpopup\":\"2\",\"qqbannerKey\":\"30000000000000000003\",\"qqsplash\":\"4\",\"popuptime\":\"\"}]");
		launch();
		// Each id that is too short or too long falls back to its Constants default, and the empty
		// popuptime becomes 0.
		assertEquals(Constants.APPID + " " + Constants.InterstitialPosID + " " + Constants.BannerPosID + " " + Constants.SplashPosID + " 0", settings());
	}
}
