/*
 * onInitEnv runs inside BaseLayout's constructor and reads the login name. initUI then builds the
 * title bar and content area and calls onInitUI, which stacks three titled lists, with only the
 * first given this screen as owner.
 */
package com.zz.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.sdk.ParamChain;
import com.zz.sdk.util.ResConstants.Config.ZZDimen;

/**
 * The prop records of the logged-in user: all, successful and held payments, one list under another.
 */
public class PayPropCastLayout extends BaseLayout {
	private String mUser;

	public PayPropCastLayout(Context context, ParamChain env) {
		// super runs onInitEnv, so mUser is already set when initUI reads it; giving mUser an
		// initializer would reset it after super returns.
		super(context, env);
		initUI(context);
	}

	@Override
	protected void onInitEnv(Context ctx, ParamChain env) {
		// Null when no link of the chain holds a String under that key.
		mUser = env.get("global.user.login_name", String.class);
	}

	@Override
	protected void onInitUI(Context ctx) {
		setTileTypeText("道具记录");
		setBackgroundColor(Color.WHITE);
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(VERTICAL);
		getSubjectContainer().addView(root);
		addList(root, "全部记录", new FinishPropLayout(ctx, mUser, this));
		addList(root, "成功记录", new SucessPropLayout(ctx, mUser));
		addList(root, "处理中记录", new HoldPropLayout(ctx, mUser));
	}

	private void addList(LinearLayout root, String title, View list) {
		TextView tv = new TextView(getContext());
		tv.setText(title);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.GRAY);
		tv.setPadding(ZZDimen.dip2px(12), ZZDimen.dip2px(4), 0, ZZDimen.dip2px(4));
		root.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Height 0 with weight 1 shares the height left after the headers equally among the three
		// lists.
		root.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}
}
