/*
 * Lets the user set a new password at the end of the find-password flow. onInitEnv reads the reset
 * token and phone number from the ParamChain, and the UI has a title, one password field and a
 * submit button. On submit the input is trimmed and checked locally by UserUtil.validPassWord.
 * Only if it passes does a worker thread send phone number, token and password through
 * ConnectionUtil.updatepwd. Results come back to the UI through mHandler. On success the login
 * name and new password go to the caller's environment as a LoginMainLayout.ResultFindPwd before
 * the layout closes itself.
 */
package com.zz.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.sdk.ParamChain;
import com.zz.sdk.entity.result.ResultFindpwdReset;
import com.zz.sdk.util.BitmapCache;
import com.zz.sdk.util.ConnectionUtil;
import com.zz.sdk.util.ResConstants;
import com.zz.sdk.util.ResConstants.CCImg;
import com.zz.sdk.util.ResConstants.Config.ZZDimen;
import com.zz.sdk.util.ResConstants.Config.ZZDimenRect;
import com.zz.sdk.util.ResConstants.Config.ZZFontColor;
import com.zz.sdk.util.ResConstants.Config.ZZFontSize;
import com.zz.sdk.util.UserUtil;

public class UpdatePasswrodLayouts extends BaseLayout {

	private EditText editNewPwd;
	private TextView txtFindPwd;
	/**
	 * Created without a looper argument, so it binds to the thread that builds the layout; the
	 * worker thread in onClick posts its UI updates here.
	 */
	Handler mHandler = new Handler();
	Context mcontext;
	ConnectionUtil connectionUtil;
	private String phonenumber;
	private String token;

	public UpdatePasswrodLayouts(Context context, ParamChain env) {
		super(context, env);
		mcontext = context;
		initUI(context);
		connectionUtil = ConnectionUtil.getInstance(context);
		// txtFindPwd is assigned only in initView, so this must come after initUI; before that the
		// field is still null.
		txtFindPwd.setOnClickListener(this);
	}

	@Override
	protected void onInitEnv(Context ctx, ParamChain env) {
		token = env.get(FindPwdLayout.KeyFindPwd.K_TOKEN, String.class);
		phonenumber = env.get(FindPwdLayout.KeyFindPwd.K_PHONENUM, String.class);

	}

	@Override
	protected void onInitUI(Context ctx) {

		setTileTypeText("更改密码");
		initView(ctx);
	}

	private void initView(Context mcontext) {

		FrameLayout fl = getSubjectContainer();

		setBackgroundColor(Color.WHITE);
		int space = ResConstants.Config.ZZDimen.dip2px(10);
		LinearLayout layoutRoot = new LinearLayout(mcontext);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		layoutRoot.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.setPadding(space, space, space, space);
		fl.addView(layoutRoot);

		TextView txtpwd = new TextView(mcontext);
		txtpwd.setText("请输入新密码");
		txtpwd.setTextColor(Color.BLACK);
		txtpwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		LinearLayout.LayoutParams paramstxtpwd = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramstxtpwd.setMargins(0, space, 0, 0);
		layoutRoot.addView(txtpwd, paramstxtpwd);

		editNewPwd = create_normal_input(mcontext, null,
				ZZFontColor.CC_RECHARGE_INPUT,
				ZZFontSize.CC_RECHARGE_INPUT, 15);
		editNewPwd.setTextColor(Color.BLACK);

		editNewPwd.setHint("6-15个字符，数字、字母组合");

		editNewPwd.setBackgroundDrawable(CCImg.LOGIN_LINEAR
				.getDrawble(mcontext));
		LinearLayout.LayoutParams paramsNum = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsNum.setMargins(0, ZZDimen.dip2px(15), 0, 0);
		paramsNum.height = ZZDimen.dip2px(45);
		layoutRoot.addView(editNewPwd, paramsNum);
		ZZDimenRect.CC_RECHARGE_INPUT.apply_padding(editNewPwd);

		txtFindPwd = new TextView(mcontext);
		// The id comes from this class's IDC enum so that onClick can map it back with IDC.fromID.
		txtFindPwd.setId(IDC.TXT_FINDPWD.id());
		txtFindPwd.setText("提交");
		txtFindPwd.setTextColor(Color.WHITE);
		txtFindPwd.setGravity(Gravity.CENTER);
		txtFindPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtFindPwd.setBackgroundDrawable(BitmapCache.getStateListDrawable(
				mcontext, "zz_res/drawable/btn_login_pressed.9.png",
				"zz_res/drawable/btn_login_default.9.png"));

		LinearLayout.LayoutParams paramsFind = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsFind.height = ZZDimen.dip2px(45);
		paramsFind.setMargins(0, space, 0, 0);
		layoutRoot.addView(txtFindPwd, paramsFind);
	}

	@Override
	public void onClick(View v) {
		// Ids outside this enum's range map to _MAX_, which reaches the default branch and is
		// passed to the base class.
		IDC idc = IDC.fromID(v.getId());

		switch (idc) {

		case TXT_FINDPWD:
			final String newpwd = editNewPwd.getText().toString().trim();
			Pair<Boolean, String> resultPW = UserUtil.validPassWord(newpwd);
			// On failure the second element of the pair is shown as the message, focus returns to
			// the field and nothing is sent.
			if (!resultPW.first) {
				Toast.makeText(getContext(), resultPW.second,
						Toast.LENGTH_LONG).show();
				editNewPwd.requestFocus();
				break;
			}
			// The network call runs off the UI thread; newpwd is final so the inner runnables can
			// capture it.
			new Thread(new Runnable() {
				@Override
				public void run() {

					final ResultFindpwdReset result = connectionUtil.updatepwd(
							phonenumber, token, newpwd);
					if (result.isSuccess()) {

						mHandler.post(new Runnable() {

							@Override
							public void run() {
								showToast("修改密码成功!\n亲爱的 " + result.getLoginName()
										+ " ，您的新密码是 " + newpwd);
								LoginMainLayout.ResultFindPwd ret = new LoginMainLayout.ResultFindPwd();
								ret.loginName = result.getLoginName();
								ret.passWord = newpwd;
								// Hands the result back through the caller's ParamChain under
								// K_CALLER_RET, so the screen that opened this one can read the
								// login name and password after back().
								getEnv().get(K_CALLER_ENV,
										ParamChain.class).add(
										K_CALLER_RET, ret);
								removeExitTrigger();
								hidePopup();
								getHost().back();
							}
						});
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showToast("修改密码失败：" + result.getErrDesc());
							}
						});
					}
				}
			}).start();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	enum IDC implements IIDC {
		TXT_FINDPWD, _MAX_,;

		/**
		 * This range starts at BaseLayout.IDC._MAX_.id(), so these ids never overlap the base
		 * class's ids. If that value were N, TXT_FINDPWD would get N and _MAX_ would get N+1.
		 */
		protected static final int __start__ = BaseLayout.IDC._MAX_.id();

		@Override
		public int id() {
			return this.ordinal() + __start__;
		}

		public static IDC fromID(int id) {
			int i = id - __start__;
			// With start N, fromID(N) gives i = 0, which maps to TXT_FINDPWD. fromID(N+1) gives i
			// = 1, which fails i < 1 and returns _MAX_. Any id below N makes i negative and also
			// returns _MAX_.
			return (i >= 0 && i < _MAX_.ordinal()) ? values()[i] : _MAX_;
		}
	}

}
