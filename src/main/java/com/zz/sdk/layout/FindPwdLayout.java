/*
 * Builds the password-recovery screen: the user enters a phone number, requests a verification
 * code, then submits number and code to get a token. Each network call runs on its own worker
 * thread, and its result is posted back through mhandler so that views are touched only on that
 * handler's thread. On success, the token and phone number go into the child environment and the
 * password-update layout is entered; when it reports a result, onResume passes that result up to
 * this layout's caller and goes back. A background thread also fills in the support email and
 * phone shown at the bottom.
 */
package com.zz.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zz.sdk.ParamChain;
import com.zz.sdk.entity.result.BaseResult;
import com.zz.sdk.entity.result.FindpwdResult;
import com.zz.sdk.entity.result.ResultHelpInfo;
import com.zz.sdk.util.AntiAddictionUtil;
import com.zz.sdk.util.BitmapCache;
import com.zz.sdk.util.ConnectionUtil;
import com.zz.sdk.util.ResConstants.CCImg;
import com.zz.sdk.util.ResConstants.Config.ZZDimen;
import com.zz.sdk.util.ResConstants.Config.ZZDimenRect;
import com.zz.sdk.util.ResConstants.Config.ZZFontColor;
import com.zz.sdk.util.ResConstants.Config.ZZFontSize;
import com.zz.sdk.util.ResConstants.ZZStr;

public class FindPwdLayout extends BaseLayout {

	public String phoneNumber;
	private String phoneCode;
	private Context mcontext;
	private TextView txtFind, btngetCode;
	TextView txtEmailNum, txtcustomerNum;
	private EditText editauthcode, editPhoneNum;
	private ConnectionUtil connectionUtil;
	/**
	 * Ninety-second cooldown that locks the get-code button after a code has been sent.
	 */
	private TimeCount time;
	/**
	 * Created on the thread that constructs the layout, so posted runnables run on that thread's
	 * looper.
	 */
	private Handler mhandler = new Handler();

	public FindPwdLayout(Context context, ParamChain env) {
		super(context, env);
		// initView builds every view from mcontext, so it is assigned before initUI runs.
		mcontext = context;
		connectionUtil = ConnectionUtil.getInstance(mcontext);
		time = new TimeCount(90 * 1000, 1000);
		initUI(mcontext);
		// Listeners are attached only after the UI is built, because the buttons they target are
		// created in initView.
		btngetCode.setOnClickListener(this);
		txtFind.setOnClickListener(this);
		// Loads the support contacts in parallel with the user's input; the two contact fields
		// stay empty until it returns.
		new gethelpInfo().start();
	}

	@Override
	protected void onInitEnv(Context ctx, ParamChain env) {
	}

	@Override
	protected void onInitUI(Context ctx) {
		setTileTypeText("找回密码");
		initView();
	}

	public void initView() {
		FrameLayout fl = getSubjectContainer();
		setBackgroundColor(Color.WHITE);
		int space = ZZDimen.dip2px(10);
		setOrientation(LinearLayout.VERTICAL);

		ScrollView scrollView = new ScrollView(mcontext);
		fl.addView(scrollView);
		// 根目录布局
		LinearLayout layoutRoot = new LinearLayout(mcontext);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		layoutRoot.setGravity(Gravity.CENTER_VERTICAL);
		layoutRoot.setPadding(space, space, space, space);
		layoutRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		scrollView.addView(layoutRoot);

		// 界面头部布局
		LinearLayout layoutToptxt = new LinearLayout(mcontext);
		layoutToptxt.setOrientation(LinearLayout.HORIZONTAL);
		layoutToptxt.setGravity(Gravity.CENTER_VERTICAL);
		layoutRoot.addView(layoutToptxt, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ImageView txtCircle = new ImageView(mcontext);
		txtCircle.setImageDrawable(CCImg.CIRCLE.getDrawble(mcontext));
		txtCircle.setPadding(0, 0, ZZDimen.dip2px(8), 0);
		layoutToptxt.addView(txtCircle);

		TextView txtBehind = new TextView(mcontext);
		txtBehind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txtBehind.setTextColor(Color.BLACK);
		txtBehind.setText("已绑定手机号，通过手机验证找回");
		txtBehind.setSingleLine();
		layoutToptxt.addView(txtBehind);
		// 界面手机提示
		TextView txtPhoneNum = new TextView(mcontext);
		LayoutParams paramstxtPhone = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramstxtPhone.setMargins(0, space, 0, 0);
		txtPhoneNum.setText("请输入手机号码");
		layoutRoot.addView(txtPhoneNum, paramstxtPhone);
		// 界面框手机号码
		LinearLayout layoutPhoneNum = new LinearLayout(mcontext);
		layoutPhoneNum.setOrientation(LinearLayout.HORIZONTAL);

		LayoutParams paramsPhoneNumber = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutRoot.addView(layoutPhoneNum, paramsPhoneNumber);

		// Phone input sits in one horizontal row with the get-code button; the two share the row
		// with layout weights 2 and 3.
		editPhoneNum = create_normal_input(mcontext, null,
				ZZFontColor.CC_RECHARGE_INPUT, ZZFontSize.CC_RECHARGE_INPUT,
				11);
		editPhoneNum.setHint("请输入手机号码");
		editPhoneNum.setBackgroundDrawable(CCImg.getStateListDrawable(mcontext,
				CCImg.LOGIN_LINEAR, CCImg.LOGIN_TEXT_BACK_PRESS));
		ZZDimenRect.CC_RECHARGE_INPUT.apply_padding(editPhoneNum);
		LayoutParams paramsNum = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 2);
		paramsNum.height = ZZDimen.dip2px(45);
		layoutPhoneNum.addView(editPhoneNum, paramsNum);

		// 获取验证码按钮
		btngetCode = new TextView(mcontext);
		btngetCode.setId(IDC.BTN_GETCODE.id());
		btngetCode.setText("获取验证码");
		btngetCode.setTextColor(Color.BLACK);
		btngetCode.setGravity(Gravity.CENTER);
		btngetCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		btngetCode.setPadding(0, space, 0, space);
		btngetCode.setBackgroundDrawable(BitmapCache.getStateListDrawable(mcontext,
				"zz_res/drawable/btn_demo_pressed.9.png",
				"zz_res/drawable/btn_demo_default.9.png"));
		LayoutParams paramscode = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 3);
		paramscode.setMargins(space, 0, 0, 0);
		layoutPhoneNum.addView(btngetCode, paramscode);

		// 验证码布局
		LinearLayout layoutCode = new LinearLayout(mcontext);
		LayoutParams layoutParamsCode = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParamsCode.setMargins(0, space, 0, 0);
		layoutRoot.addView(layoutCode, layoutParamsCode);

		editauthcode = create_normal_input(mcontext, null,
				ZZFontColor.CC_RECHARGE_INPUT, ZZFontSize.CC_RECHARGE_INPUT,
				8);
		editauthcode.setHint(" 请输入验证码");
		editauthcode.setBackgroundDrawable(CCImg.getStateListDrawable(mcontext,
				CCImg.LOGIN_LINEAR, CCImg.LOGIN_TEXT_BACK_PRESS));
		ZZDimenRect.CC_RECHARGE_INPUT.apply_padding(editauthcode);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		params.height = ZZDimen.dip2px(45);
		layoutCode.addView(editauthcode, params);
		// An empty TextView with the same weight-1 params takes the other half of the row, so the
		// code input fills only part of the width.
		TextView textView = new TextView(mcontext);
		// The same params object is reused here, so both children get weight 1 and a height of
		// 45dp.
		layoutCode.addView(textView, params);

		// 立即找回按钮
		txtFind = new TextView(mcontext);
		txtFind.setId(IDC.TXT_FIND.id());
		txtFind.setTextColor(Color.WHITE);
		txtFind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtFind.setGravity(Gravity.CENTER);
		txtFind.setPadding(0, space, 0, space);
		txtFind.setText("立即找回");
		txtFind.setBackgroundDrawable(CCImg.getStateListDrawable(mcontext,
				CCImg.LOGIN_BUTTON, CCImg.LOGIN_BUTTON_PRESSED));
		LayoutParams paramsFind = new LayoutParams(LayoutParams.MATCH_PARENT,
				ZZDimen.dip2px(40));
		paramsFind.setMargins(0, space, 0, 0);
		layoutRoot.addView(txtFind, paramsFind);

		// 未绑定布局
		LinearLayout layoutNobind = new LinearLayout(mcontext);
		layoutNobind.setOrientation(LinearLayout.HORIZONTAL);
		layoutNobind.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams paramsNobind = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		paramsNobind.setMargins(0, space, 0, 0);
		layoutRoot.addView(layoutNobind, paramsNobind);

		ImageView txtCircles = new ImageView(mcontext);
		txtCircles.setPadding(0, 0, 0, 0);
		txtCircles.setImageDrawable(CCImg.CIRCLE.getDrawble(mcontext));
		layoutNobind.addView(txtCircles);

		TextView txtNobind = new TextView(mcontext);
		txtNobind.setTextColor(Color.BLACK);
		txtNobind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txtNobind.setText("未绑定手机号，通过客服找回");
		txtNobind.setGravity(Gravity.CENTER);
		txtNobind.setSingleLine();
		layoutNobind.addView(txtNobind);

		// 客服邮箱
		LinearLayout layout = new LinearLayout(mcontext);
		LayoutParams paramsCS = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paramsCS.setMargins(0, space, 0, 0);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layoutRoot.addView(layout, paramsCS);

		TextView txtEmail = new TextView(mcontext);
		txtEmail.setTextColor(Color.GRAY);
		txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		txtEmail.setText("客服邮箱：");
		txtEmail.setGravity(Gravity.CENTER);
		layout.addView(txtEmail);

		txtEmailNum = new TextView(mcontext);
		txtEmailNum.setTextColor(Color.RED);
		txtEmailNum.setGravity(Gravity.CENTER);
		layout.addView(txtEmailNum);

		// 客服电话

		LinearLayout layoutcustomer = new LinearLayout(mcontext);
		layoutcustomer.setOrientation(LinearLayout.HORIZONTAL);
		layoutRoot.addView(layoutcustomer);

		TextView txtcustomer = new TextView(mcontext);
		txtcustomer.setTextColor(Color.GRAY);
		txtcustomer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		txtcustomer.setText("客服电话：");
		layoutcustomer.addView(txtcustomer);

		txtcustomerNum = new TextView(mcontext);
		txtcustomerNum.setTextColor(Color.RED);
		txtcustomerNum.setGravity(Gravity.CENTER);
		layoutcustomer.addView(txtcustomerNum);
	}

	@Override
	public void onClick(View v) {
		// Ids outside this enum's range map to _MAX_, which falls through to the base class
		// handler.
		IDC idc = IDC.fromID(v.getId());
		// Both fields are read and trimmed before the switch, so the worker threads below capture
		// stable values rather than reading the views off the UI thread.
		phoneCode = editauthcode.getText().toString().trim();
		phoneNumber = editPhoneNum.getText().toString().trim();
		switch (idc) {
		case BTN_GETCODE:
			// The "connecting" tip is shown before validation; an empty number replaces it with an
			// error tip.
			showPopup_Tip(ZZStr.CC_TRY_CONNECT_SERVER);
			if (phoneNumber != null && phoneNumber.length() != 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						final BaseResult result = connectionUtil
								.findpwdgetCode(phoneNumber);
						if (result.isSuccess()) {
							mhandler.post(new Runnable() {
								@Override
								public void run() {
									// The countdown starts only after the server confirms the
									// send, so a failed request leaves the button usable.
									time.start();
									showPopup_Tip(true, "验证码已发送到你的手机，请注意查收！");
								}
							});
						} else {
							mhandler.post(new Runnable() {
								@Override
								public void run() {
									showPopup_Tip(true, "操作失败："
											+ result.getErrDesc());
								}
							});
						}
					}
				}).start();
			} else {
				showPopup_Tip(true, "请输入正确的手机号码");
			}
			break;

		// 提交验证码
		case TXT_FIND:
			// Both the number and the code must be non-empty after trimming; otherwise only a
			// toast is shown and no request is made.
			if (phoneCode.length() != 0 && phoneNumber.length() != 0) {
				showPopup_Tip(ZZStr.CC_TRY_CONNECT_SERVER);
				new Thread(new Runnable() {
					@Override
					public void run() {
						final FindpwdResult result = connectionUtil.authCode(
								phoneNumber, phoneCode);
						if (result.isSuccess()) {
							final String token = result.getToken();
							mhandler.post(new Runnable() {
								@Override
								public void run() {
									// The token from authCode and the phone number travel to the
									// update-password layout through the child environment chain
									// under the KeyFindPwd keys.
									ParamChain chain = getEnvForChild();
									chain.add(KeyFindPwd.K_TOKEN, token);
									chain.add(KeyFindPwd.K_PHONENUM,
											phoneNumber);
									getHost().enter(getClass().getClassLoader(),
											UpdatePasswrodLayouts.class
													.getName(), chain);
								}
							});
						} else {
							mhandler.post(new Runnable() {
								@Override
								public void run() {
									showPopup_Tip(true, "操作失败："
											+ result.getErrDesc());
								}
							});
						}
					}
				}).start();
			} else {
				showToast("请检查手机号码和验证码是否正确");
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public boolean onResume() {
		boolean ret = super.onResume();
		if (ret) {
			// A ResultFindPwd left by the child layout is forwarded to this layout's caller under
			// K_CALLER_RET, and this screen then closes itself; any other result, or none, leaves
			// the screen open.
			Object obj = popCallerResult();
			if (obj instanceof LoginMainLayout.ResultFindPwd) {
				getEnvOfCaller().add(K_CALLER_RET, obj);
				// Posted rather than run directly, so the back navigation happens after onResume
				// has returned.
				post(new Runnable() {
					@Override
					public void run() {
						removeExitTrigger();
						hidePopup();
						getHost().back();
					}
				});
			}
		}
		return ret;
	}

	/**
	 * Counts down from the 90,000 ms given in the constructor in 1,000 ms steps, showing whole
	 * seconds left and disabling the button; for example, 45,300 ms remaining shows "45秒后可操作".
	 * onFinish restores the label and makes the button clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btngetCode.setText("获取验证码");
			btngetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btngetCode.setClickable(false);
			btngetCode.setText(millisUntilFinished / 1000 + "秒后可操作");
		}
	}

	/**
	 * 联系方式
	 */
	class gethelpInfo extends Thread {
		@Override
		public void run() {
			final ResultHelpInfo resultHelpInfo = connectionUtil
					.getHelpInfo("1");
			// On failure nothing is posted, so the contact fields stay blank.
			if (resultHelpInfo.isSuccess()) {
				// The result of AntiAddictionUtil.isCommon() picks which pair of contacts is
				// shown: the getPtell/getPmail pair when true, the getUtell/getUemail pair
				// otherwise.
				if (AntiAddictionUtil.isCommon()) {
					mhandler.post(new Runnable() {
						@Override
						public void run() {
							txtcustomerNum
									.setText(resultHelpInfo.getPtell());
							txtEmailNum.setText(resultHelpInfo.getPmail());
						}
					});
				} else {
					mhandler.post(new Runnable() {
						@Override
						public void run() {
							txtcustomerNum
									.setText(resultHelpInfo.getUtell());
							txtEmailNum.setText(resultHelpInfo.getUemail());
						}
					});
				}
			}
		}
	}

	/**
	 * View ids for this layout's clickable views. They start at BaseLayout.IDC._MAX_.id(), so they
	 * never collide with the base class ids.
	 */
	enum IDC implements IIDC {
		BTN_GETCODE, TXT_FIND, _MAX_;
		protected static final int __start__ = BaseLayout.IDC._MAX_.id();

		@Override
		public int id() {
			// If the base range ends at 5, BTN_GETCODE gets 5 and TXT_FIND gets 6.
			return ordinal() + __start__;
		}

		public static IDC fromID(int id) {
			id -= __start__;
			// With a start of 5, id 6 becomes 1, which is TXT_FIND; id 9 becomes 4, which is at
			// least 2, so it maps to _MAX_, as does any negative offset.
			id = id < 0 || id >= _MAX_.ordinal() ? _MAX_.ordinal() : id;
			return IDC.values()[id];
		}
	}

	/**
	 * Keys under which the token and phone number are handed to the next layout in the ParamChain.
	 */
	public interface KeyFindPwd extends ParamChain.KeyGlobal {
		public static final String _TAG_ = "global.findPwd.";
		public static final String K_PHONENUM = "phone";
		public static final String K_TOKEN = "token";
	}
}
