// Stand-in for the GDT ad SDK's interstitial: every load is answered, and show() opens a dialog with a plain coloured box.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

public class InterstitialAD {
	private final Activity activity;
	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
		this.activity = activity;
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		listener.onADReceive();
	}

	public void show() {
		View ad = new View(activity);
		ad.setBackgroundColor(0xFFC62828);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(ad, new LayoutParams(600, 500));
		dialog.show();
	}
}
