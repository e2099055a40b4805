/*
 * Wraps the bitmap in a StreamDrawable built with the configured roundPixels and sets that
 * drawable on the ImageView. It returns null rather than the bitmap.
 */
package com.android.volley.extensions.bitmapdisplayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class RoundedDrawableDisplayer implements BitmapDisplayer {

	private final float	roundPixels;

	public RoundedDrawableDisplayer(float roundPixels) {
		this.roundPixels = roundPixels;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageAware) {
		imageAware.setImageDrawable(new StreamDrawable(bitmap, roundPixels, 0));
		return null;
	}
}
