/*
 * Main screen after the splash: it points the ad provider that SplashActivity left in its static
 * field at this activity to add a banner and an interstitial. It then loads a cross-promotion that
 * the first back press shows.
 */
package com.example.adtsample;

import android.app.Activity;
import android.os.Bundle;

import garbevik.ad.CrossPromotion;

public class AppEntry extends Activity {
	public CrossPromotion promotion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SplashActivity.onCreate must have run first, or provider is still null.
		SplashActivity.provider.setContext(this);
		SplashActivity.provider.addBanner();
		SplashActivity.provider.showIntersitial();
		promotion = new Promotion(this);
		promotion.requestConfig();
	}

	@Override
	public void onBackPressed() {
		if (promotion.enabled() && !promotion.promotionShown) {
			promotion.show();
			promotion.promotionShown = true;
		} else {
			super.onBackPressed();
		}
	}
}
