/*
 * Displayer that hands the bitmap back untouched and puts nothing on the ImageView.
 */
package com.android.volley.extensions.bitmapdisplayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class FakeBitmapDisplayer implements BitmapDisplayer {

	public FakeBitmapDisplayer( ) {
	}

	@Override
	public Bitmap display( Bitmap bitmap, ImageView imageAware ) {
		return bitmap;
	}
}
