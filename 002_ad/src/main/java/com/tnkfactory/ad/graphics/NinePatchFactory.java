/*
 * Builds a stretchable NinePatchDrawable from a bitmap that has no nine-patch border by writing
 * the chunk bytes itself. createDrawable clamps the stretch region to the bitmap, and createChunk
 * packs the region and the padding into the layout the platform reads.
 */
package com.tnkfactory.ad.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes a NinePatchDrawable from a plain bitmap: the region from (left, top) to (right, bottom),
 * in bitmap pixels, stretches and the rest keeps its size. The region is clamped to the bitmap.
 */
public class NinePatchFactory {

	public static Drawable createDrawable(Context context, Bitmap bitmap, int left, int top, int right, int bottom, Rect padding) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Clamping always leaves at least one pixel to stretch: on a 10x10 bitmap, left 12 and
		// right 4 give x0 9 and x1 10.
		int x0 = Math.max(0, Math.min(left, w - 1));
		int x1 = Math.max(x0 + 1, Math.min(right, w));
		int y0 = Math.max(0, Math.min(top, h - 1));
		int y1 = Math.max(y0 + 1, Math.min(bottom, h));

		// padding must not be null; it goes into the chunk and is also passed to the drawable.
		byte[] chunk = createChunk(x0, x1, y0, y1, padding);
		return new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, null);
	}

	/**
	 * The serialized nine-patch chunk: two x divs, two y divs and nine "no color" regions.
	 */
	private static byte[] createChunk(int x0, int x1, int y0, int y1, Rect padding) {
		// 32 header bytes, four div ints and nine color ints make 84 bytes, in the device's native
		// byte order.
		ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
		buffer.put((byte) 1);		// wasDeserialized
		buffer.put((byte) 2);		// numXDivs
		buffer.put((byte) 2);		// numYDivs
		buffer.put((byte) 9);		// numColors
		buffer.putInt(0);			// xDivs offset (unused)
		buffer.putInt(0);			// yDivs offset (unused)
		buffer.putInt(padding.left);
		buffer.putInt(padding.right);
		buffer.putInt(padding.top);
		buffer.putInt(padding.bottom);
		buffer.putInt(0);			// colors offset (unused)
		buffer.putInt(x0);
		buffer.putInt(x1);
		buffer.putInt(y0);
		buffer.putInt(y1);
		// Two x divs and two y divs cut the bitmap into a 3x3 grid, so nine regions each get the
		// no-color value 1.
		for (int i = 0; i < 9; i++) {
			buffer.putInt(1);		// NO_COLOR
		}
		return buffer.array();
	}
}
