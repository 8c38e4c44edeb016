/*
 * Builds a bind-success screen inside the base layout's subject container. The screen has a white
 * row with a success icon and label, a text view for a binding note, and an enter-game button. The
 * constructor builds the views first and attaches the click listener afterwards, because the
 * button field is only created while the views are built. Clicks go through onClick, where the
 * button exits the host and the inherited iv view asks the host to go back.
 */
package com.zz.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.sdk.ParamChain;
import com.zz.sdk.util.BitmapCache;
import com.zz.sdk.util.ResConstants;

public class BindPhoneSucceedLayout extends BaseLayout {


	private boolean isShow;
	private Context context;
	private TextView txtEnter;
	private TextView txtBear;
	public BindPhoneSucceedLayout(Context context, ParamChain env) {
		super(context, env);
		this.isShow=false;
		initUI(context);
		// txtEnter is assigned only in initView, so this line must run after the UI has been
		// built; attaching it earlier would hit a null field.
		txtEnter.setOnClickListener(this);
	}

	@Override
	protected void onInitEnv(Context ctx, ParamChain env) {
	}

	@Override
	protected void onInitUI(Context ctx) {
		// INVISIBLE rather than GONE keeps iv's space in its parent, so the neighbouring views
		// don't shift.
		iv.setVisibility(View.INVISIBLE);
		this.setTileTypeText("绑定成功");
		initView(ctx);
	}

	public void initView(Context mcontext) {
		FrameLayout fl = getSubjectContainer();
		// 25 dp is converted to pixels for the screen density. The same value is used for the row
		// padding, the label's left gap and the margins below, so changing it rescales all spacing
		// together.
		int space = ResConstants.Config.ZZDimen.dip2px(25);
		this.setBackgroundColor(Color.rgb(242, 242, 242));
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout layoutRoot = new LinearLayout(mcontext);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		fl.addView(layoutRoot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// 成功提示内容
		LinearLayout succeedlayout = new LinearLayout(mcontext);
		succeedlayout.setGravity(Gravity.CENTER);
		succeedlayout.setBackgroundColor(Color.BLACK);
		succeedlayout.setPadding(space, space, space, space);
		succeedlayout.setBackgroundColor(Color.WHITE);
		succeedlayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		succeedlayout.setLayoutParams(params);
		layoutRoot.addView(succeedlayout);
		ImageView txtsucceedimage = new ImageView(mcontext);
		txtsucceedimage.setPadding(0, 0, 0, 0);
		txtsucceedimage.setImageDrawable(BitmapCache.getDrawable(mcontext, "zz_res/drawable/succed_image.png"));
		succeedlayout.addView(txtsucceedimage);
		TextView txtsucced = new TextView(mcontext);
		txtsucced.setTextColor(Color.BLACK);
		txtsucced.setText("绑定成功");
		txtsucced.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txtsucced.setPadding(space, 0, 0, 0);
		succeedlayout.addView(txtsucced);
		
		// 绑定提示
		txtBear = new TextView(mcontext);
		txtBear.setTextColor(Color.BLACK);
		txtBear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LinearLayout.LayoutParams paramsBear = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsBear.setMargins(space, space, space, space);
		layoutRoot.addView(txtBear, paramsBear);

		// 进入游戏
		txtEnter = new TextView(mcontext);
		txtEnter.setText("进入游戏");
		txtEnter.setPadding(0, 0, 0, 0);
		txtEnter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtEnter.setTextColor(Color.WHITE);
		txtEnter.setGravity(Gravity.CENTER);
		// The pressed and default images form a state list, so the background changes on touch
		// without any code.
		txtEnter.setBackgroundDrawable(BitmapCache.getStateListDrawable(
				mcontext,
				"zz_res/drawable/btn_login_pressed.9.png",
				"zz_res/drawable/btn_login_default.9.png"));
		LinearLayout.LayoutParams paramsEnter = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The fixed 40 dp height overrides the WRAP_CONTENT passed above, so the button's height
		// does not follow its text size.
		paramsEnter.height = ResConstants.Config.ZZDimen.dip2px(40);
		paramsEnter.setMargins(space, space, space, space);
		layoutRoot.addView(txtEnter, paramsEnter);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the stored fields. A click from any other view
		// falls through and does nothing.
		if(v==txtEnter){
			getHost().exit();
		}else if(v == iv){
			this.callHost_back();
		}
	}
}
