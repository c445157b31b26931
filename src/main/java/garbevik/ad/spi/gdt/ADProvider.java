/*
 * Ad provider built on a banner, interstitial and splash SDK. It registers itself as its own
 * ADEventListener, so the configuration fetched by requestADConfig comes back to adRespond. A
 * "BAIDU" entry overwrites the ids through setupAdSettings and then creates the splash ad on the
 * root view. Dismissal or failure of the splash, and any adError or adRequestFailed, jumps to
 * AppEntry. The interstitial object is created on first use, and each showIntersitial loads a new
 * ad and shows it when it arrives.
 */
package garbevik.ad.spi.gdt;

import android.app.Activity;
import android.util.Log;

import com.example.adtsample.AppEntry;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.zzisok.chuyinjiazushengdanjiehuanzhuang.R;

import org.json.JSONException;
import org.json.JSONObject;

import garbevik.ad.ADEventListener;
import garbevik.ad.AbstractAD;

public class ADProvider extends AbstractAD implements ADEventListener {
	private BannerView bv;

	public ADProvider() {
		this.addListener(this);
	}

	public String qqAppID = Constants.APPID;
	public String qqPopup = Constants.InterstitialPosID;
	public String qqBanner = Constants.BannerPosID;
	public String qqSplash = Constants.SplashPosID;
	public int popuptime = 0;
	private InterstitialAD iad;
	private SplashAD splash;

	private void showAD() {
		// The listener is set again on every call, so each load shows its own result; onADReceive
		// uses iad, which getIAD has just assigned.
		getIAD().setADListener(new AbstractInterstitialADListener() {
			@Override
			public void onADReceive() {
				Log.i("AD_DEMO", "onADReceive");
				iad.show();
			}

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
			}
		});
		iad.loadAD();
	}

	private void showMore() {

	}

	/**
	 * Created once and then reused, so ids that setupAdSettings changes after the first call do
	 * not reach the interstitial.
	 */
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD((Activity) this.getContext(),
					qqAppID, qqPopup);
		}
		return iad;
	}

	private void setupAdSettings(JSONObject result) {
		try {
			String qqAppID = result.getString("qqappid");
			String qqPopup = result.getString("qqpopup");
			String qqBannerKey = result.getString("qqbannerKey");
			String qqSplashKey = result.getString("qqsplash");
			// ids are accepted only with the expected length: 10 for the app id, 19 for position ids
			if (qqAppID.length() == 10) {
				this.qqAppID = qqAppID;
			}
			if (qqPopup.length() == 19) {
				this.qqPopup = qqPopup;
			}
			if (qqBannerKey.length() == 19) {
				this.qqBanner = qqBannerKey;
			}
			if (qqSplashKey.length() == 19) {
				this.qqSplash = qqSplashKey;
			}
			// popuptime is read last, so a missing key or a non-numeric value leaves it unchanged
			// while the ids above are kept; a missing id key aborts before any field is assigned.
			this.popuptime = Integer.parseInt(result.getString("popuptime"));
		} catch (JSONException | NumberFormatException e) {

			e.printStackTrace();
		}
	}

	@Override
	public boolean hasBanner() {
		return true;
	}

	@Override
	public boolean hasInterstitial() {
		return true;
	}

	@Override
	public boolean hasSplash() {
		return splash != null;
	}

	@Override
	public boolean isIntersitialReady() {
		return true;
	}

	@Override
	public void addBanner() {
		// Only the part before the first '-' is checked: "NONE" skips the banner and any other
		// value adds one, e.g. "TOP-1" gives the type "TOP".
		String[] adSetting = this.getString(R.string.banner_pos).split("-");
		String adType = adSetting[0];
		if (!adType.equals("NONE")) {
			bv = new BannerView((Activity) this.getContext(), ADSize.BANNER,
					this.qqAppID, this.qqBanner);
			bv.setRefresh(30);
			bv.setADListener(new AbstractBannerADListener() {
				@Override
				public void onADReceiv() {
					Log.i("AD_DEMO", "ONBannerReceive");
				}

				@Override
				public void onNoAD(int errorCode) {
					Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
				}
			});
			bv.loadAD();
			// The banner is added to the root view with no layout parameters.
			getRootView().addView(bv);
		}
	}

	@Override
	public void loadIntersitial() {

	}

	@Override
	public void showIntersitial() {
		showAD();
	}

	@Override
	public void adError() {
		this.jump(AppEntry.class);
	}

	@Override
	public void adRequestFailed() {
		this.jump(AppEntry.class);
	}

	@Override
	public void adRespond(JSONObject ad) throws JSONException {
		String adType = ad.getString("adtype");
		// Only entries whose adtype is "BAIDU" configure this provider and create the splash; with
		// no such entry hasSplash stays false, so requestADConfig ends in adError and jumps to
		// AppEntry.
		if (adType.equals("BAIDU")) {
			this.setupAdSettings(ad);
			splash = new SplashAD((Activity) this.getContext(), this.getRootView(), qqAppID,
					this.qqSplash, new SplashADListener() {
						@Override
						public void onADClicked() {

						}

						@Override
						public void onADDismissed() {
							jump(AppEntry.class);
						}

						@Override
						public void onADPresent() {
						}

						@Override
						public void onNoAD(int errorCode) {
							Log.i("SPLASH", "Fail:" + errorCode);
							jump(AppEntry.class);
						}
					});
		}
	}

}
