package com.zz.sdk.layout;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.sdk.activity.LayoutHostActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts screens in the host activity and reads what they show; await and all serve the download
 * module's test too.
 */
public class Screens {
	public static LayoutHostActivity start(Class<? extends BaseLayout> layout) {
		Intent intent = new Intent().putExtra(LayoutHostActivity.EXTRA_LAYOUT, layout.getName());
		return Robolectric.buildActivity(LayoutHostActivity.class, intent).setup().get();
	}

	/** The screen the host shows. */
	public static BaseLayout top(LayoutHostActivity host) {
		return (BaseLayout) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Runs the main looper until cond holds, for at most twenty seconds. */
	public static void await(BooleanSupplier cond) {
		for (long end = System.currentTimeMillis() + 20000; !cond.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The views of type c under root, in layout order. */
	public static <T extends View> List<T> all(View root, Class<T> c) {
		List<T> found = new ArrayList<T>();
		if (c.isInstance(root)) {
			found.add(c.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(all(((ViewGroup) root).getChildAt(i), c));
		}
		return found;
	}

	/** The shown view under root whose text is text, or null. */
	public static TextView withText(View root, String text) {
		for (TextView tv : all(root, TextView.class)) {
			if (tv.isShown() && text.equals(tv.getText().toString())) {
				return tv;
			}
		}
		return null;
	}

	public static String popup(BaseLayout layout) {
		return layout.mPopup.isShown() ? layout.mPopup.getText().toString() : null;
	}
}
