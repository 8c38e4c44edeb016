/*
 * Loads the bitmap stored in the assets at cp/<index>.png and closes the stream after decoding; a
 * missing or unreadable asset gives null.
 */
package com.yc.cp.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetImageLoader {
	public static Bitmap loadBitmap(Context context, int index) {
		try {
			// Example: index 3 opens cp/3.png.
			final InputStream in = context.getAssets().open("cp/" + index + ".png");
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
