/*
 * getBitmap caches decoded bitmaps in a static map keyed by asset path; it is synchronized so all
 * threads share one map, and entries are never removed. getDrawable wraps the cached bitmap in a
 * new BitmapDrawable on each call, and getStateListDrawable combines two of them into a selector
 * for pressed, focused and other states.
 */
package com.zz.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Images from the assets (paths like "zz_res/..."), each decoded once. A missing image gives null.
 */
public class BitmapCache {
	private static final HashMap<String, Bitmap> sBitmaps = new HashMap<String, Bitmap>();

	public static Drawable getDrawable(Context ctx, String assetPath) {
		Bitmap bm = getBitmap(ctx, assetPath);
		return bm == null ? null : new BitmapDrawable(ctx.getResources(), bm);
	}

	/** pressedPath shows while pressed or focused, normalPath otherwise. */
	public static Drawable getStateListDrawable(Context ctx, String pressedPath, String normalPath) {
		StateListDrawable d = new StateListDrawable();
		Drawable pressed = getDrawable(ctx, pressedPath);
		// States match in the order added, so pressed wins over focused, and the empty state set
		// added last catches the rest.
		d.addState(new int[] { android.R.attr.state_pressed }, pressed);
		d.addState(new int[] { android.R.attr.state_focused }, pressed);
		d.addState(new int[0], getDrawable(ctx, normalPath));
		return d;
	}

	private static synchronized Bitmap getBitmap(Context ctx, String assetPath) {
		Bitmap bm = sBitmaps.get(assetPath);
		// A failed decode stores null, which reads as absent, so that path is tried again on the
		// next call.
		if (bm == null) {
			try {
				InputStream in = ctx.getAssets().open(assetPath);
				bm = BitmapFactory.decodeStream(in);
				in.close();
				sBitmaps.put(assetPath, bm);
			} catch (Exception e) {
				Logger.d(e);
			}
		}
		return bm;
	}
}
