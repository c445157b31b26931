package garbevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.adtsample.AppEntry;
import com.example.adtsample.SplashActivity;
import com.example.adtsample.SplashTest;
import com.qq.e.ads.banner.BannerView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AppEntryTest {
	private HttpServer server;
	private AppEntry entry;

	@Before
	public void startApp() throws Exception {
		server = AdServer.start(new File("stubs/server"));
		entry = Robolectric.buildActivity(AppEntry.class, shadowOf(SplashTest.launch()).getNextStartedActivity()).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void bannerInRootView() {
		assertTrue(SplashActivity.provider.getRootView().getChildAt(0) instanceof BannerView);
	}

	@Test
	public void interstitialShown() {
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void scheduleAdShowsOneAfterTheDelayUnlessCancelled() {
		AbstractAD provider = SplashActivity.provider;
		int shown = ShadowDialog.getShownDialogs().size();
		provider.scheduleAd(0);
		idleFor(10000);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		provider.scheduleAd(2);
		idleFor(1900);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		idleFor(100);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		provider.cancelSchedule();
		provider.scheduleAd(2);
		provider.cancelSchedule();
		idleFor(10000);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}
}
