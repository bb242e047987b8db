/*
 * Draws a bitmap stretched to the drawable's bounds with rounded corners. The bitmap is set as a
 * clamped shader on the paint; onBoundsChange maps bitmap pixels onto the bounds, and draw fills a
 * rounded rectangle with that shader. The corner radius is worked out on every draw from the
 * current bounds.
 */
package com.tnkfactory.ad.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap scaled to the bounds with rounded corners; the corner radius is the given ratio
 * of the shorter side (0.19 gives an app-icon look).
 */
public class RoundedImageDrawable extends Drawable {

	private final Bitmap bitmap;
	private final float radiusRatio;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final RectF rect = new RectF();

	public RoundedImageDrawable(Context context, Bitmap bitmap, float radiusRatio) {
		this.bitmap = bitmap;
		this.radiusRatio = radiusRatio;
		// CLAMP repeats edge pixels if the shader is sampled outside the bitmap; the matrix makes
		// it cover the bounds exactly.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		rect.set(bounds);
		Matrix matrix = new Matrix();
		// FILL scales each axis on its own, so the aspect ratio is not kept: a 100x50 bitmap in
		// 80x80 bounds scales by 0.8 across and 1.6 down.
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
		paint.getShader().setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		// Example: 80x60 bounds with ratio 0.19 give a radius of 60 times 0.19, which is 11.4
		// pixels.
		float radius = Math.min(rect.width(), rect.height()) * radiusRatio;
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		// The intrinsic size is the bitmap's pixel size, with no density scaling.
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the rounded corners leave transparent pixels.
		return PixelFormat.TRANSLUCENT;
	}
}
