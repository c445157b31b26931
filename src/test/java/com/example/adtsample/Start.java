/*
 * Manual run that starts the splash against the ad server with the log sent to standard output. It
 * prints the view trees of the splash, of AppEntry after a back press, and of the interstitial
 * dialog.
 */
package com.example.adtsample;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import adserver.AdServer;

/** The host's part: starts the launcher activity against the ad server stand-in and prints the log and the views. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		HttpServer server = AdServer.start(new File("stubs/server"));
		SplashActivity splash = SplashTest.launch();
		print(splash.findViewById(android.R.id.content), "splash: ");
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("started " + next.getComponent().getClassName());
		AppEntry entry = Robolectric.buildActivity(AppEntry.class, next).setup().get();
		// A back press shows the promotion only once it is enabled, so the config must arrive
		// first.
		SplashTest.waitFor(() -> entry.promotion.enabled());
		entry.onBackPressed();
		print(entry.findViewById(android.R.id.content), "AppEntry, back pressed: ");
		// The latest dialog is the interstitial; the promotion goes into the root view instead.
		print(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "interstitial: ");
		server.stop(0);
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			// Each level is indented by the parent's indent turned into spaces, plus two more.
			print(((ViewGroup) view).getChildAt(i), indent.replaceAll(".", " ") + "  ");
		}
	}
}
