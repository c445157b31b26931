/*
 * Shows a cross-promotion grid. The constructor stores the context and loads a local bitmap sliced
 * 4 by 4, plus eight link strings from resources, so show works before any network reply.
 * requestConfig fetches a comma-separated list whose first entry is an image URL and whose rest
 * are links. On success it replaces xPromURLs, starts getHttpBitmap to replace xPromImages with
 * slices of the downloaded image, and sets promotionOpen, which enabled reports. Subclasses build
 * the view in createContent, can wire a tap on an image to a link with addTouchEvent, and show
 * attaches the result to the root view.
 */
package garbevik.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.appcompat.R;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CrossPromotion extends ActivityProxy {
	public boolean promotionShown = false;
	public boolean promotionOpen = false;
	public List<Bitmap> xPromImages;
	public String[] xPromURLs;

	public CrossPromotion(Context context) {
		// setContext must come first, because setupLocalPromotion reads resources through the
		// context.
		this.setContext(context);
		setupLocalPromotion();
	}

	private void setupLocalPromotion() {
		xPromImages = splitImage(BitmapFactory.decodeResource(getContext()
				.getResources(),
				R.drawable.abc_ab_bottom_transparent_light_holo), 4, 4);
		xPromURLs = new String[8];
		xPromURLs[0] = getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.local_prom1);
		xPromURLs[1] = getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.local_prom2);
		xPromURLs[2] = getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.local_prom3);
		xPromURLs[3] = getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.local_prom4);
		xPromURLs[4] = getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.local_prom5);
		xPromURLs[5] = getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.local_prom6);
		xPromURLs[6] = getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.local_prom7);
		xPromURLs[7] = getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.local_prom8);
	}

	/**
	 * Slices the bitmap row by row into xPiece * yPiece equal pieces; integer division drops
	 * leftover pixels at the right and bottom edges. Example: a 100 x 90 image split 4 x 4 gives
	 * 25 x 22 pieces, and piece j = 6 is x = 2, y = 1, cut from (50, 22). A side shorter than its
	 * piece count gives zero-sized pieces, which createBitmap rejects with an exception.
	 */
	private List<Bitmap> splitImage(Bitmap bitmap, int xPiece, int yPiece) {
		List<Bitmap> pieces = new LinkedList<Bitmap>();

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int pieceWidth = width / xPiece;
		int pieceHeight = height / yPiece;

		for (int j = 0; j < (xPiece * yPiece); j++) {
			int x = j % xPiece;
			int y = j / xPiece;

			int xValue = x * pieceWidth;
			int yValue = y * pieceHeight;

			Bitmap piece = Bitmap.createBitmap(bitmap, xValue, yValue,
					pieceWidth, pieceHeight);
			pieces.add(piece);
		}

		return pieces;
	}

	private PromotionEventListener listener;

	public void addListener(PromotionEventListener listener) {
		this.listener = listener;
	}

	protected void addTouchEvent(ImageView image, final String url) {
		image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event is consumed, but only the release (ACTION_UP) opens the link,
				// so one tap opens it once.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return true;
				}
				Uri uri = Uri.parse(appendChannel(url));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing component and selector leaves the system to resolve the view intent
				// from the URI and the browsable category alone.
				intent.setComponent(null);
				intent.setSelector(null);
				getContext().startActivity(intent);
				return true;
			}
		});
	}

	/**
	 * Adds the xchannel value X as a c parameter: "p" becomes "p?c=X", and "p?a=1" becomes
	 * "p?a=1&c=X".
	 */
	protected String appendChannel(String url) {
		return url
				+ (url.indexOf("?") == -1 ? "?c=" + getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.xchannel)
						: "&c=" + getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.xchannel));
	}

	protected abstract ViewGroup createContent();

	public boolean enabled() {
		getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.platform);
		return promotionOpen;
	}

	public void getHttpBitmap(String url) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				// decodeByteArray returns null for bytes it cannot decode, and then the local or
				// earlier images stay in place.
				Bitmap bitmap = BitmapFactory.decodeByteArray(
						response, 0, response.length);
				if (bitmap != null) {
					xPromImages = splitImage(bitmap, 4, 4);
					Log.i("CustomApp", "Bitmaps~");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] response, Throwable throwable) {

			}
		});

	}

	public void requestConfig() {
		String url = String.format(
				"https://adserver.example/ad/get-ad.php?i=%s&o=%s&l=%s&v=%s",
				this.getString(com.zzisok.chuyinjiazushengdanjiehuanzhuang.R.string.managed_id), "Android", "zh-CN",
				this.getVersionName());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					int errorCode = response.getInt("errorCode");
					if (errorCode == 0) {
						// first entry is the image URL, the rest are promotion links
						String[] result = response.getString("result").split(",");
						String imageURL = result[0];
						getHttpBitmap(imageURL);
						xPromURLs = new String[result.length - 1];
						for (int i = 1; i < result.length; i++) {
							xPromURLs[i-1] = result[i];
						}
						Log.i("CustomApp", "XProm loaded");
						// promotionOpen is set once the links are parsed, while the image download
						// may still be running.
						promotionOpen = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, JSONObject errorResponse) {
			}
		});
	}

	public void show() {
		// Each call adds a new view that fills the root view in both directions.
		ViewGroup content = createContent();
		getRootView().addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}
}
