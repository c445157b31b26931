/*
 * Base class for ad providers: subclasses report which formats they support and implement banner
 * and interstitial display, while this class schedules a delayed interstitial and fetches the
 * remote ad configuration. requestADConfig sends a GET with the managed id, platform, language and
 * app version. It hands each entry of the JSON result array to the registered ADEventListener
 * through adRespond, or calls adError on a nonzero errorCode, a parse failure or an HTTP failure.
 * addListener must be called before the reply arrives, because the callbacks use the listener
 * directly.
 */
package garbevik.ad;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.zzisok.chuyinjiazushengdanjiehuanzhuang.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAD extends ActivityProxy {
	public abstract boolean hasBanner();

	public abstract boolean hasInterstitial();

	public abstract boolean hasSplash();

	public abstract boolean isIntersitialReady();

	public abstract void addBanner();

	public abstract void loadIntersitial();

	public abstract void showIntersitial();

	private Handler handler;

	/**
	 * Removes the pending interstitial and clears handler, which also lets a later scheduleAd call
	 * post again.
	 */
	protected void cancelSchedule() {
		if (handler != null) {
			handler.removeCallbacks(adRunner);
			handler = null;
		}
	}

	private Runnable adRunner;
	private ADEventListener listener;

	public void addListener(ADEventListener listener) {
		this.listener = listener;
	}

	protected int getDefaultPopupTime() {
		// Zero means no automatic popup, because scheduleAd(int) ignores a zero delay.
		return 0;
	}

	protected void scheduleAd() {
		scheduleAd(getDefaultPopupTime());
	}

	protected void scheduleAd(int seconds) {
		// Posts only when the subclass supports interstitials, the delay is nonzero and nothing is
		// already pending; e.g. seconds = 5 runs showIntersitial after 5 * 1000 = 5000 ms on the
		// thread that created the Handler.
		if (hasInterstitial() && (seconds != 0) && handler == null) {
			handler = new Handler();
			adRunner = new Runnable() {
				@Override
				public void run() {
					showIntersitial();
				}
			};
			handler.postDelayed(adRunner, seconds * 1000);
		}
	}

	public void requestADConfig() {
		String url = String.format(
				"https://adserver.example/ad/get-app-sspad.php?i=%s&o=%s&l=%s&v=%s",
				this.getString(R.string.managed_id), "Android", "zh-CN",
				this.getVersionName());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				try {
					int errorCode = response.getInt("errorCode");
					if (errorCode != 0) {
						listener.adError();
					} else {
						JSONArray result = response.getJSONArray("result");
						for (int i = 0; i < result.length(); i++) {
							JSONObject ad = result.getJSONObject(i);
							listener.adRespond(ad);
						}
						// After all entries are delivered, a provider that has not created a
						// splash also gets adError, so it takes the same path as a failed request.
						if (!hasSplash()) {
							listener.adError();
						}
					}
				} catch (JSONException e) {
					listener.adError();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				listener.adError();
			}
		});

	}
}
