/*
 * Lays out the cross-promotion as a four-column grid of image tiles, one per link in xPromURLs,
 * each with the bitmap of the same index and wired to its link through addTouchEvent.
 */
package com.example.adtsample;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import garbevik.ad.CrossPromotion;

public class Promotion extends CrossPromotion {
	public Promotion(Context context) {
		super(context);
	}

	@Override
	protected ViewGroup createContent() {
		GridLayout content = new GridLayout(getContext());
		content.setColumnCount(4);
		// The loop runs over the links, not the images: with 16 images and 4 links, only the first
		// four bitmaps get tiles.
		for (int i = 0; i < xPromURLs.length; i++) {
			ImageView image = new ImageView(getContext());
			image.setImageBitmap(xPromImages.get(i));
			addTouchEvent(image, xPromURLs[i]);
			content.addView(image);
		}
		return content;
	}
}
