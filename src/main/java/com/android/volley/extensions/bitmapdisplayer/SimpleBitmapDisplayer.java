/*
 * Sets the bitmap directly, with no animation or drawable wrapping, and returns that same bitmap
 * to the caller.
 */
package com.android.volley.extensions.bitmapdisplayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Just displays bitmap in {@link android.widget.ImageView}.
 */
public final class SimpleBitmapDisplayer implements BitmapDisplayer {

	public SimpleBitmapDisplayer( ) {
	}

	@Override
	public Bitmap display( Bitmap bitmap, ImageView imageAware ) {
		imageAware.setImageBitmap(bitmap);
		return bitmap;
	}
}
