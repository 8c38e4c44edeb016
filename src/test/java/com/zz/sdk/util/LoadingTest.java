/*
 * Tests the Loading view under Robolectric. It has four dot images, and the highlight image moves
 * from dot to dot while the view runs. The cycling stops once the view is set GONE or removed from
 * its window, and setTextColor reaches its text view. The lit helper finds the highlighted dot by
 * comparing each dot's bitmap, by reference, with the one BitmapCache gives for the highlight
 * image. assertStopped waits out any cycle in progress, then checks that the lit dot no longer
 * moves.
 */
package com.zz.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.sdk.layout.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
	@Test
	public void highlightedDotCyclesWhileShownAndStopsWhenHidden() throws Exception {
		Loading loading = new Loading(RuntimeEnvironment.getApplication());
		List<ImageView> dots = Screens.all(loading, ImageView.class);
		assertEquals(4, dots.size());
		Set<Integer> lit = new HashSet<Integer>();
		// three different dots lit in turn, besides none at the start
		Screens.await(() -> lit.add(lit(dots)) && lit.size() >= 4);

		loading.setVisibility(View.GONE);
		assertStopped(dots);
	}

	@Test
	public void setTextColorColorsTheText() {
		Loading loading = new Loading(RuntimeEnvironment.getApplication());
		loading.setTextColor(Color.RED);
		// get(0) is the first TextView in layout order, since all walks the tree depth first.
		assertEquals(Color.RED, Screens.all(loading, TextView.class).get(0).getCurrentTextColor());
	}

	@Test
	public void dotsStopOnceTheViewLeavesItsWindow() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Loading loading = new Loading(activity);
		activity.setContentView(loading);
		List<ImageView> dots = Screens.all(loading, ImageView.class);
		// Waits until some dot is lit, so the check runs against cycling that has started, not
		// against one that never began.
		Screens.await(() -> lit(dots) >= 0);
		((ViewGroup) loading.getParent()).removeView(loading);
		assertStopped(dots);
	}

	/** After the last cycle ends, the lit dot stays as it is. */
	private static void assertStopped(List<ImageView> dots) throws InterruptedException {
		// The first 600 ms wait and idle let a cycle already in progress finish before the lit dot
		// is recorded.
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		int stopped = lit(dots);
		// A further 1100 ms with the main looper idled would show another step if one were still
		// scheduled.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stopped, lit(dots));
	}

	/** The index of the dot showing the highlight image, -1 for none. */
	private static int lit(List<ImageView> dots) {
		// This is a reference comparison, so a match needs the very Bitmap instance that the dots
		// show.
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
