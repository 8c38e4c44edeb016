/*
 * Converts dp to pixels by the screen density, rounded to the nearest whole pixel.
 */
package com.alnevio.single.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    /**
     * Adding 0.5 and then truncating rounds non-negative products half up: 3 × 1.5 = 4.5 becomes
     * 5.
     */
    public static int roundProduct(float a, float b) {
        return (int) (a * b + 0.5f);
    }
	
	public static int dpToPx(Context context, int dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
        return DensityUtil.roundProduct(dp, density);
	}
}
