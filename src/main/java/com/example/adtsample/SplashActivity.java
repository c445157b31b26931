/*
 * Launcher that creates the ad provider, keeps it in a static field for AppEntry and the tests,
 * binds it here and requests the ad settings.
 */
package com.example.adtsample;

import android.app.Activity;
import android.os.Bundle;

import garbevik.ad.spi.gdt.ADProvider;

public class SplashActivity extends Activity {
	public static ADProvider provider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		provider = new ADProvider();
		provider.setContext(this);
		provider.requestADConfig();
	}
}
