package com.zz.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zz.sdk.ParamChain;
import com.zz.sdk.layout.BaseLayout;
import com.zz.sdk.util.Logger;

import java.util.LinkedList;

/**
 * Shows the SDK's screens: starts with the layout named in the Intent extra EXTRA_LAYOUT and keeps
 * the screens it enters in a stack. The caller's parameters come through sRootEnv (a ParamChain
 * cannot travel in an Intent); a screen's result for its caller lands there under
 * "global.caller_ret".
 */
public class LayoutHostActivity extends Activity implements BaseLayout.ILayoutHost {
	public static final String EXTRA_LAYOUT = "layout";
	public static ParamChain sRootEnv = new ParamChain();

	private final LinkedList<BaseLayout> mStack = new LinkedList<BaseLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ParamChain env = sRootEnv.grow();
		env.add(BaseLayout.K_CALLER_ENV, sRootEnv);
		env.add(BaseLayout.K_HOST, this);
		enter(getClassLoader(), getIntent().getStringExtra(EXTRA_LAYOUT), env);
	}

	public boolean enter(ClassLoader cl, String className, ParamChain env) {
		try {
			BaseLayout layout = (BaseLayout) Class.forName(className, true, cl)
					.getConstructor(Context.class, ParamChain.class).newInstance(this, env);
			mStack.push(layout);
			setContentView(layout);
			return true;
		} catch (Exception e) {
			Logger.d(e);
			return false;
		}
	}

	/** The back key goes back one screen, as the title bar's back button does. */
	@Override
	public void onBackPressed() {
		back();
	}

	/** Closes the top screen and shows the one below, or finishes when none is left. */
	public void back() {
		if (mStack.isEmpty()) {
			return;
		}
		mStack.pop().onExit();
		if (mStack.isEmpty()) {
			finish();
		} else {
			setContentView(mStack.peek());
			mStack.peek().onResume();
		}
	}

	public void exit() {
		finish();
	}
}
