/*
 * Holds the screens' fixed look as nested enums: paddings in dp, text colours, text sizes in sp,
 * message texts and image paths under zz_res/drawable. Padding values stay in dp until they are
 * applied, when they are turned into pixels through the system display density. Image entries load
 * through BitmapCache, which also builds the drawable that switches between a normal and a
 * pressed-or-focused image.
 */
package com.zz.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sizes, colours, texts and images of the screens.
 */
public class ResConstants {
	public static class Config {
		public static class ZZDimen {
			public static int dip2px(float dp) {
				// Rounds to the nearest pixel by adding 0.5 before the cast truncates: 8 dp at
				// density 1.5 gives 12.0 + 0.5 = 12.5, which becomes 12. It reads the system
				// resources, so it needs no Context.
				return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
			}
		}

		/** Paddings in dp: left, top, right, bottom. */
		public enum ZZDimenRect {
			CC_RECHARGE_INPUT(8, 4, 8, 4);

			private final int left, top, right, bottom;

			ZZDimenRect(int left, int top, int right, int bottom) {
				this.left = left;
				this.top = top;
				this.right = right;
				this.bottom = bottom;
			}

			public void apply_padding(View v) {
				// Each side is converted at call time, so 8, 4, 8, 4 dp becomes 12, 6, 12, 6 px at
				// density 1.5.
				v.setPadding(ZZDimen.dip2px(left), ZZDimen.dip2px(top), ZZDimen.dip2px(right), ZZDimen.dip2px(bottom));
			}
		}

		public enum ZZFontColor {
			CC_RECHARGE_INPUT(Color.rgb(51, 51, 51));

			public final int color;

			ZZFontColor(int color) {
				this.color = color;
			}
		}

		/** Text sizes in sp. */
		public enum ZZFontSize {
			CC_RECHARGE_INPUT(16);

			public final float size;

			ZZFontSize(float size) {
				this.size = size;
			}
		}
	}

	public enum ZZStr {
		CC_TRY_CONNECT_SERVER("正在连接服务器，请稍候...");

		private final String str;

		ZZStr(String str) {
			this.str = str;
		}

		public String str() {
			return str;
		}
	}

	public enum CCImg {
		LOGIN_LINEAR("login_linear.9.png"), LOGIN_TEXT_BACK_PRESS("login_text_back_press.9.png"),
		CIRCLE("circle.png"), LOGIN_BUTTON("btn_login_default.9.png"),
		LOGIN_BUTTON_PRESSED("btn_login_pressed.9.png"), LOGIN_UNDER_LINE("login_under_line.png");

		private final String path;

		CCImg(String name) {
			// The folder prefix is added here, so callers only pick the enum constant and
			// BitmapCache receives the full relative path.
			path = "zz_res/drawable/" + name;
		}

		public Drawable getDrawble(Context ctx) {
			return BitmapCache.getDrawable(ctx, path);
		}

		/** normal shows by default, pressedOrFocused while pressed or focused. */
		public static Drawable getStateListDrawable(Context ctx, CCImg normal, CCImg pressedOrFocused) {
			// BitmapCache takes the pressed path first and the normal path second, which is the
			// reverse of this method's parameter order.
			return BitmapCache.getStateListDrawable(ctx, pressedOrFocused.path, normal.path);
		}
	}
}
