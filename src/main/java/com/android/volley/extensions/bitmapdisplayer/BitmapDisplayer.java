package com.android.volley.extensions.bitmapdisplayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in an image view.
 */
public interface BitmapDisplayer {

	Bitmap display(Bitmap bitmap, ImageView imageView);
}
