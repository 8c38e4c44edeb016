/*
 * Decodes the image file at path and scales it to a square 48 dp on a side, ignoring aspect ratio;
 * an undecodable file gives null.
 */
package com.yc.cp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ThumbnailLoader {
	public static Bitmap loadThumbnail(Context context, String path) {
		final Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) return null;
		// At density 2.0 the side is 96 px.
		final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}
}
