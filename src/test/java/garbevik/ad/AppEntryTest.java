/*
 * Robolectric tests of AppEntry opened from the intent the splash started, each with a fresh ad
 * server. They cover banner placement, the interstitial dialog, timed interstitials through
 * scheduleAd, the local promotion built from resources, and the server promotion shown on back,
 * whose links open with a c=sample parameter.
 */
package garbevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.example.adtsample.AppEntry;
import com.example.adtsample.Promotion;
import com.example.adtsample.SplashActivity;
import com.example.adtsample.SplashTest;
import com.qq.e.ads.banner.BannerView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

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
		// Runs the whole splash first, so SplashActivity.provider holds the server settings, then
		// builds AppEntry from the intent that was started.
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

	private static String tiles(List<Bitmap> tiles) {
		// Reports the count and the set of distinct sizes, so tiles of one size print as a single
		// entry.
		return tiles.size() + " " + tiles.stream().map(tile -> tile.getWidth() + "x" + tile.getHeight()).collect(Collectors.toSet());
	}

	private String touch(ViewGroup content, int tile) {
		// A down then an up makes the tap; since getNextStartedActivity consumes the intent,
		// asserting that none follows proves exactly one activity started.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			content.getChildAt(tile).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		}
		Intent intent = shadowOf(entry).getNextStartedActivity();
		assertNull(shadowOf(entry).getNextStartedActivity());
		return intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void localPromotionAtStart() {
		CrossPromotion local = new Promotion(entry);
		Bitmap image = BitmapFactory.decodeResource(entry.getResources(), android.support.v7.appcompat.R.drawable.abc_ab_bottom_transparent_light_holo);
		// The local image is cut into a 4 by 4 grid: 16 tiles, each a quarter of its width and
		// height.
		assertEquals("16 [" + image.getWidth() / 4 + "x" + image.getHeight() / 4 + "]", tiles(local.xPromImages));
		assertEquals(8, local.xPromURLs.length);
		for (int i = 0; i < 8; i++) {
			assertEquals(entry.getString(entry.getResources().getIdentifier("local_prom" + (i + 1), "string", entry.getPackageName())), local.xPromURLs[i]);
		}
	}

	@Test
	public void serverPromotionShownOnBackAndOpensLinks() throws Exception {
		CrossPromotion promotion = entry.promotion;
		// Waits until the tiles are 32 pixels wide, the size of the server's images.
		SplashTest.waitFor(() -> promotion.enabled() && promotion.xPromImages.get(0).getWidth() == 32);
		assertEquals("16 [32x24]", tiles(promotion.xPromImages));
		assertEquals("http://adserver.example/app/11 http://adserver.example/app?id=12 http://adserver.example/app/13 http://adserver.example/app?id=14",
				String.join(" ", promotion.xPromURLs));
		entry.onBackPressed();
		// Child 0 of the root is the banner, so the promotion grid is child 1, with one tile per
		// link.
		ViewGroup content = (ViewGroup) promotion.getRootView().getChildAt(1);
		assertEquals(4, content.getChildCount());
		assertEquals(Intent.ACTION_VIEW + " http://adserver.example/app/11?c=sample", touch(content, 0));
		assertEquals(Intent.ACTION_VIEW + " http://adserver.example/app?id=12&c=sample", touch(content, 1));
		// The second press falls through to finishing, since promotionShown is now set.
		entry.onBackPressed();
		assertTrue(entry.isFinishing());
	}
}
