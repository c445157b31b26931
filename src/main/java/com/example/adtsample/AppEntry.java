package com.example.adtsample;

import android.app.Activity;
import android.os.Bundle;

public class AppEntry extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SplashActivity.provider.setContext(this);
		SplashActivity.provider.addBanner();
		SplashActivity.provider.showIntersitial();
	}
}
