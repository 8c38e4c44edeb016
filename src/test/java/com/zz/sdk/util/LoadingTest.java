package com.zz.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zz.sdk.layout.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
	@Test
	public void highlightedDotCyclesWhileShownAndStopsWhenHidden() throws Exception {
		Loading loading = new Loading(RuntimeEnvironment.getApplication());
		List<ImageView> dots = Screens.all(loading, ImageView.class);
		assertEquals(4, dots.size());
		List<Integer> seen = new ArrayList<Integer>();
		Screens.await(() -> {
			int lit = lit(dots);
			if (seen.isEmpty() || seen.get(seen.size() - 1) != lit) {
				seen.add(lit);
			}
			return seen.size() >= 3;
		});
		assertTrue(seen.toString(), seen.equals(List.of(0, 1, 2)) || seen.equals(List.of(-1, 0, 1)));

		loading.setVisibility(View.GONE);
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		int stopped = lit(dots);
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stopped, lit(dots));
	}

	/** The index of the dot showing the highlight image, -1 for none. */
	private static int lit(List<ImageView> dots) {
		Object highlight = ((BitmapDrawable) BitmapCache.getDrawable(RuntimeEnvironment.getApplication(),
				"zz_res/dian_03.png")).getBitmap();
		for (int i = 0; i < dots.size(); i++) {
			if (((BitmapDrawable) dots.get(i).getDrawable()).getBitmap() == highlight) {
				return i;
			}
		}
		return -1;
	}
}
