/*
 * Keeps a TextView reporting itself as focused at all times, so its marquee ellipsis can scroll
 * without real focus.
 */
package com.alnevio.single.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * 永远响应焦点的TextView
 * 
 *
 */
public class AlwaysFocusedTextView extends TextView {

	public AlwaysFocusedTextView(Context context) {
		super(context);
	}
	@Override
	public boolean isFocused() {
		return true;
	}

}
