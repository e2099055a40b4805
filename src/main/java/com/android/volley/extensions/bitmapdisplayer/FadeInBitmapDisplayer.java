/*
 * Puts the bitmap on the ImageView and then fades the view in over the configured duration,
 * returning the bitmap unchanged.
 */
package com.android.volley.extensions.bitmapdisplayer;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Shows bitmap in {@link ImageView} with "fade-in" animation during display process.
 */
public class FadeInBitmapDisplayer implements BitmapDisplayer {

	private final int					durationMillis;

	public FadeInBitmapDisplayer(int durationMillis) {
		this.durationMillis = durationMillis;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageAware) {
		imageAware.setImageBitmap(bitmap);
		animate(imageAware, durationMillis);
		return bitmap;
	}

	/** Animates {@link ImageView} with "fade-in" effect */
	public static void animate(ImageView imageView, int durationMillis) {
		// Alpha goes from 0, fully transparent, to 1, fully opaque. The decelerate interpolator
		// starts the fade quickly and slows it toward the end.
		AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
		fadeImage.setDuration(durationMillis);
		fadeImage.setInterpolator(new DecelerateInterpolator());
		imageView.startAnimation(fadeImage);
	}
}
