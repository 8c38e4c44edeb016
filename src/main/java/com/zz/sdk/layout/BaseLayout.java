package com.zz.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.sdk.ParamChain;
import com.zz.sdk.util.BitmapCache;
import com.zz.sdk.util.ResConstants.Config.ZZDimen;
import com.zz.sdk.util.ResConstants.Config.ZZFontColor;
import com.zz.sdk.util.ResConstants.Config.ZZFontSize;
import com.zz.sdk.util.ResConstants.ZZStr;

/**
 * A screen of the SDK: a title bar with a back button over a content area, shown by a host that
 * keeps the screens in a stack. A screen reads its parameters from its ParamChain; the host sits in
 * it under K_HOST.
 */
public abstract class BaseLayout extends LinearLayout implements View.OnClickListener {
	/** What shows the screens: opens a screen by class name, closes the top one, or all. */
	public interface ILayoutHost {
		boolean enter(ClassLoader cl, String className, ParamChain env);

		void back();

		void exit();
	}

	public interface IIDC {
		int id();
	}

	enum IDC implements IIDC {
		BT_BACK, TV_TITLE, _MAX_;

		public int id() {
			return ordinal() + 1;
		}
	}

	public static final String K_HOST = "global.host";
	public static final String K_CALLER_ENV = "global.caller_env";
	static final String K_CALLER_RET = "global.caller_ret";

	protected Context mContext;
	/** The title bar's back button. */
	protected ImageView iv;
	private final ParamChain mEnv;
	private TextView mTitle;
	private FrameLayout mSubject;
	/** The message shown over the content by showPopup_Tip. */
	protected TextView mPopup;
	/** Run when the screen closes without having removed it. */
	private Runnable mExitTrigger;

	private final Runnable mHidePopup = new Runnable() {
		public void run() {
			hidePopup();
		}
	};

	public BaseLayout(Context context, ParamChain env) {
		super(context);
		mContext = context;
		mEnv = env;
		onInitEnv(context, env);
	}

	protected abstract void onInitEnv(Context ctx, ParamChain env);

	protected abstract void onInitUI(Context ctx);

	protected void initUI(Context ctx) {
		setOrientation(VERTICAL);
		LinearLayout bar = new LinearLayout(ctx);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.rgb(33, 97, 170));
		iv = new ImageView(ctx);
		iv.setId(IDC.BT_BACK.id());
		iv.setImageDrawable(BitmapCache.getDrawable(ctx, "zz_res/drawable/back.png"));
		iv.setPadding(ZZDimen.dip2px(6), 0, ZZDimen.dip2px(6), 0);
		iv.setOnClickListener(this);
		bar.addView(iv);
		mTitle = new TextView(ctx);
		mTitle.setId(IDC.TV_TITLE.id());
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitle.setGravity(Gravity.CENTER);
		bar.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(bar, LayoutParams.MATCH_PARENT, ZZDimen.dip2px(48));
		mSubject = new FrameLayout(ctx);
		addView(mSubject, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		onInitUI(ctx);

		mPopup = new TextView(ctx);
		mPopup.setBackgroundColor(Color.argb(220, 40, 40, 40));
		mPopup.setTextColor(Color.WHITE);
		mPopup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mPopup.setGravity(Gravity.CENTER);
		int pad = ZZDimen.dip2px(16);
		mPopup.setPadding(pad, pad, pad, pad);
		mPopup.setVisibility(GONE);
		mPopup.setOnClickListener(this);
		mSubject.addView(mPopup, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	protected void setTileTypeText(String title) {
		mTitle.setText(title);
	}

	protected FrameLayout getSubjectContainer() {
		return mSubject;
	}

	protected EditText create_normal_input(Context ctx, String hint, ZZFontColor color, ZZFontSize size, int maxLen) {
		EditText et = new EditText(ctx);
		et.setSingleLine();
		et.setHint(hint);
		et.setTextColor(color.color);
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.size);
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
		return et;
	}

	/** Shows a wait message until the next message replaces it or hidePopup. */
	protected void showPopup_Tip(ZZStr str) {
		showPopup_Tip(false, str.str());
	}

	/** Shows msg; with autoClose it goes after two seconds, and a tap always hides it. */
	protected void showPopup_Tip(boolean autoClose, String msg) {
		removeCallbacks(mHidePopup);
		mPopup.setText(msg);
		mPopup.setVisibility(VISIBLE);
		if (autoClose) {
			postDelayed(mHidePopup, 2000);
		}
	}

	protected void hidePopup() {
		removeCallbacks(mHidePopup);
		mPopup.setVisibility(GONE);
	}

	protected void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
	}

	protected ILayoutHost getHost() {
		return mEnv.get(K_HOST, ILayoutHost.class);
	}

	protected void callHost_back() {
		getHost().back();
	}

	protected ParamChain getEnv() {
		return mEnv;
	}

	/** The parameters for a screen this one opens; that screen finds this one's as its caller's. */
	protected ParamChain getEnvForChild() {
		ParamChain child = mEnv.grow();
		child.add(K_CALLER_ENV, mEnv);
		return child;
	}

	protected ParamChain getEnvOfCaller() {
		return mEnv.get(K_CALLER_ENV, ParamChain.class);
	}

	/** Takes the result a closed child screen left for this one, or null. */
	protected Object popCallerResult() {
		return mEnv.remove(K_CALLER_RET);
	}

	protected void removeExitTrigger() {
		mExitTrigger = null;
	}

	/** The host shows this screen again, after the one above it closed. */
	public boolean onResume() {
		return true;
	}

	/** The host has closed this screen. */
	public void onExit() {
		hidePopup();
		if (mExitTrigger != null) {
			mExitTrigger.run();
		}
	}

	public void onClick(View v) {
		if (v == iv) {
			callHost_back();
		} else if (v == mPopup) {
			hidePopup();
		}
	}
}
