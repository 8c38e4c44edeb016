package com.zz.sdk.layout;

import android.widget.EditText;
import android.widget.TextView;

import com.zz.sdk.util.Logger;

import java.lang.reflect.Field;

public class CCBaseLayout {
	/** Draws the cursor in the text colour, so it shows on the light input backgrounds. */
	public static void change_edit_cursor(EditText et) {
		try {
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(et, 0);
		} catch (Throwable e) {
			Logger.d(e);
		}
	}
}
