/*
 * Draws a bitmap clipped to a rounded rectangle. The bitmap is painted through a shader, and the
 * rectangle is recomputed whenever the drawable's bounds change, so a draw only fills that
 * rectangle.
 */
package com.android.volley.extensions.bitmapdisplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners, inset by the margin on every side.
 */
public class StreamDrawable extends Drawable {

	private final float mCornerRadius;
	private final int mMargin;
	private final RectF mRect = new RectF();
	private final Paint mPaint;

	public StreamDrawable(Bitmap bitmap, float cornerRadius, int margin) {
		mCornerRadius = cornerRadius;
		mMargin = margin;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// The shader draws the bitmap at its own size from the canvas origin, without scaling it.
		// With CLAMP, any area beyond the bitmap's edge repeats the edge pixels.
		mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// For example, bounds of 100 by 80 with a margin of 4 give the rectangle (4, 4, 96, 76).
		mRect.set(mMargin, mMargin, bounds.width() - mMargin, bounds.height() - mMargin);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
	}

	@Override
	public int getOpacity() {
		// The corners cut away by the rounding stay transparent, so the drawable is never opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}
}
