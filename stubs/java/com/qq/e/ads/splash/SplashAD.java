// Stand-in for the GDT ad SDK's splash: fills the container with a plain colour, then is dismissed after three seconds.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
	public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener) {
		View ad = new View(activity);
		ad.setBackgroundColor(0xFF1565C0);
		container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listener.onADPresent();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onADDismissed();
			}
		}, 3000);
	}
}
