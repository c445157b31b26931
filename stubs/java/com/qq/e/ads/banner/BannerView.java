// Stand-in for the GDT ad SDK's banner: a plain coloured bar of banner height, and every load is answered.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

public class BannerView extends View {
	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
		setBackgroundColor(0xFF2E7D32);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * activity.getResources().getDisplayMetrics().density)));
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		listener.onADReceiv();
	}
}
