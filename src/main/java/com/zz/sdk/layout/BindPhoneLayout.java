/*
 * Builds a scrollable phone-binding screen inside the base layout's subject container. It makes
 * two server calls: one sends a verification code to the entered number, and the other binds that
 * number and code to the logged-in user. onInitEnv supplies the login name that both calls send,
 * and initView creates the fields and buttons that the constructor then wires to onClick. Each
 * network call runs on its own thread and posts its outcome back through mhandler, so popups,
 * navigation and the TimeCount countdown touch views only on the handler's thread. A separate
 * getTxtTip thread loads the red warning text shown at the top.
 */
package com.zz.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zz.sdk.ParamChain;
import com.zz.sdk.entity.result.BaseResult;
import com.zz.sdk.entity.result.ResultHelpInfo;
import com.zz.sdk.util.AntiAddictionUtil;
import com.zz.sdk.util.BitmapCache;
import com.zz.sdk.util.ConnectionUtil;
import com.zz.sdk.util.IsShowBindUtils;
import com.zz.sdk.util.ResConstants;

public class BindPhoneLayout extends BaseLayout {
	/**
	 * View IDs for this screen. The base layout's own IDs lie below __start__, so these never
	 * collide with them and onClick can tell its buttons from inherited ones.
	 */
	enum IDC implements IIDC {
		ET_CODE, ET_NUM, BTN_BIND, BTN_LATE, BTN_NOALERT,BTN_GETCODE, _MAX_;

		// IDs continue after the base layout's IDs
		protected static final int __start__ = BaseLayout.IDC._MAX_.id();

		public int id() {
			return ordinal() + __start__;
		}

		/**
		 * Any ID below __start__, or at or past _MAX_'s slot, maps to _MAX_, which onClick sends
		 * to its default case and so to the base class.
		 */
		public static IDC fromID(int id) {
			final int offset = id - __start__;
			// Example: if __start__ were 10, ID 12 gives offset 2 and BTN_BIND, while ID 9 gives
			// offset -1 and _MAX_.
			return (offset >= 0 && offset < _MAX_.ordinal()) ? values()[offset]: _MAX_;
		}
	}


	/**
	 * Started only after a code request succeeds; while running it locks the get-code button.
	 */
	private TimeCount time;
	/**
	 * Created without a looper argument, so posted runnables run on the thread that constructed
	 * this layout; the worker threads use it to reach the UI.
	 */
	private Handler mhandler = new Handler();
	/**
	 * The no-alert button is made visible only when this is 3 or more, and that is checked just
	 * once, in initView.
	 */
	int i =0;
	private View btnBind;
	private TextView btngetCode;
	private View btnNoAlert;
	private EditText  etCode;
	private EditText   etNum;
	private View btnlate;
	public final static String SHARE_STR = "alert" ;
	/**
	 * Copied from the two text fields at the start of every click, then read by the worker
	 * threads.
	 */
	private String phoneNumber, megCode;
	private Context mcontext;
	private String userlogin;
	private ConnectionUtil connectionUtil ;
	
	//提示内容
	private TextView txtTip ;
	private String strTip ;
	public static String orAlert = "1";
	public BindPhoneLayout(Context context, ParamChain env) {
		super(context, env);
		this.mcontext = context;
		connectionUtil = ConnectionUtil.getInstance(context);

		initUI(context);
		// 90000 ms at a 1000 ms interval gives about ninety ticks, each showing the whole seconds
		// left.
		time = new TimeCount(90000, 1000);
		// These fields are assigned in initView, so they must already exist here; a view that was
		// not built would make these calls throw.
		btngetCode.setOnClickListener(this);
		btnBind.setOnClickListener(this);
		btnlate.setOnClickListener(this);
		btnNoAlert.setOnClickListener(this);

		// Fetches the tip text off the UI thread; it reaches txtTip later through mhandler.
		new getTxtTip().start();
	}

	@Override
	protected void onInitEnv(Context ctx, ParamChain env) {
		// The formatted key is "global.user.login_name". userlogin is sent with both server
		// requests and passed to IsShowBindUtils.mark.
		userlogin = env.get(String.format("%s.%s", "global","user.login_name"), String.class);
	}

	@Override
	protected void onInitUI(Context ctx) {
		// INVISIBLE rather than GONE keeps the view's space in the title bar.
		iv.setVisibility(View.INVISIBLE);
		setTileTypeText("绑定手机");

		initView();
	}

	private void initView() {
		FrameLayout fl = getSubjectContainer();
		int padding = ResConstants.Config.ZZDimen.dip2px(10);
		this.setBackgroundColor(Color.rgb(245, 245, 245));
		this.setOrientation(LinearLayout.VERTICAL);

		ScrollView scrollView = new ScrollView(mcontext);
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		fl.addView(scrollView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);


		LinearLayout layoutRoot;// 根布局
		layoutRoot = new LinearLayout(mcontext);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		layoutRoot.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams paramsRoot = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutRoot.setLayoutParams(paramsRoot);
		scrollView.addView(layoutRoot);

		// 温馨提示布局
		LinearLayout layoutwarn = new LinearLayout(mcontext);
		LinearLayout.LayoutParams paramswarn = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramswarn.setMargins(0, padding, 0, padding);
		layoutwarn.setOrientation(LinearLayout.HORIZONTAL);
		layoutRoot.addView(layoutwarn, paramswarn);

		// 图片
		TextView warnimg = new TextView(mcontext);
		warnimg.setGravity(Gravity.CENTER);
		warnimg.setBackgroundDrawable(BitmapCache.getDrawable(mcontext, "zz_res/drawable/warning_image.png"));
		layoutwarn.addView(warnimg, new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 文字提示
		txtTip = new TextView(mcontext);
		txtTip.setGravity(Gravity.CENTER);
		txtTip.setTextColor(Color.RED);
		layoutwarn.addView(txtTip);

		// 请输入手机号码
		TextView txtPhone = new TextView(mcontext);
		txtPhone.setText("请输入手机号码");
		txtPhone.setTextSize(13);
		txtPhone.setTextColor(Color.GRAY);
		LinearLayout.LayoutParams paramstxtPhone = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramstxtPhone.setMargins(0, 0, 0, 0);
        layoutRoot.addView(txtPhone, paramstxtPhone);
        
        // 手机号码布局
		LinearLayout layoutNum = new LinearLayout(mcontext);
		layoutNum.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams paramslayoutNum = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutNum.setOrientation(LinearLayout.HORIZONTAL);
		layoutRoot.addView(layoutNum, paramslayoutNum);

		// 输入手机号码
		etNum = new EditText(mcontext);
		CCBaseLayout.change_edit_cursor(etNum);
		etNum.setId(IDC.ET_NUM.id());
		etNum.setSingleLine();
		// Caps the number at 11 characters; onClick checks only for emptiness, so shorter numbers
		// still go to the server.
		etNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		etNum.setTextColor(Color.BLACK);
		etNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		etNum.setHint("请输入手机号码");
		etNum.setBackgroundDrawable(ResConstants.CCImg.LOGIN_LINEAR.getDrawble(mcontext));
		// Swaps the field background on focus changes through updateLayout; etCode gets the same
		// listener below.
		etNum.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				updateLayout(etNum, v.getContext(), hasFocus);
			}
		});
		LinearLayout.LayoutParams paramsNum = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,  2);
		paramsNum.height = ResConstants.Config.ZZDimen.dip2px(45);
		layoutNum.addView(etNum, paramsNum);

		// 获取验证码按钮
		btngetCode = new TextView(mcontext);
		btngetCode.setId(IDC.BTN_GETCODE.id());
		btngetCode.setText("获取验证码");
		btngetCode.setTextColor(Color.BLACK);
		btngetCode.setGravity(Gravity.CENTER);
		btngetCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);   
		btngetCode.setPadding(0, padding, 0, padding);
		btngetCode.setBackgroundDrawable(BitmapCache.getStateListDrawable(mcontext, "zz_res/drawable/btn_demo_pressed.9.png",
				"zz_res/drawable/btn_demo_default.9.png"));
		LinearLayout.LayoutParams paramscode = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 3);
		paramscode.setMargins(padding, 0, 0, 0);
		layoutNum.addView(btngetCode, paramscode);
		// 请输入验证码
		TextView txtcode = new TextView(mcontext);
		txtcode.setText("请输入验证码");
		txtcode.setTextSize(13);
		LinearLayout.LayoutParams paramstxtcode = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramstxtcode.setMargins(0, padding, 0, 0);
		txtcode.setTextColor(Color.GRAY);
		layoutRoot.addView(txtcode, paramstxtcode);

		// 输入验证码
		etCode = new EditText(mcontext);
		CCBaseLayout.change_edit_cursor(etCode);
		etCode.setId(IDC.ET_CODE.id());
		etCode.setTextColor(Color.BLACK);
		etCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		etCode.setHint("请输入验证码");
		etCode.setPadding(0, padding, 0, padding);
		etCode.setBackgroundDrawable(ResConstants.CCImg.LOGIN_LINEAR
				.getDrawble(mcontext));
		etCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				updateLayout(etCode, v.getContext(), hasFocus);
			}
		});
		LinearLayout.LayoutParams paramsetCode = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsetCode.height = ResConstants.Config.ZZDimen.dip2px(45);
		layoutRoot.addView(etCode, paramsetCode);

		// 立即绑定
		btnBind = createBtn("立即绑定",
				"zz_res/drawable/btn_login_pressed.9.png",
				"zz_res/drawable/btn_login_default.9.png", Color.WHITE);
		btnBind.setId(IDC.BTN_BIND.id());
		LinearLayout.LayoutParams paramsBind = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsBind.setMargins(0, ResConstants.Config.ZZDimen.dip2px(15), 0, 0);
		paramsBind.height = ResConstants.Config.ZZDimen.dip2px(45);
		layoutRoot.addView(btnBind, paramsBind);

		// 以后再说
		btnlate = createBtn("以后再说","zz_res/drawable/btn_demo_pressed.9.png",
				"zz_res/drawable/btn_demo_default.9.png",
				Color.rgb(102, 120, 102));
		btnlate.setId(IDC.BTN_LATE.id());
		// Reuses paramsBind, so this button gets the same 15 dip top margin and 45 dip height as
		// the bind button, replacing the params createBtn attached.
		layoutRoot.addView(btnlate, paramsBind);
		
		
		
			btnNoAlert = createBtn("不再提醒",
					"zz_res/drawable/btn_demo_pressed.9.png",
					"zz_res/drawable/btn_demo_default.9.png",
					Color.rgb(153, 153, 153));
			btnNoAlert.setId(IDC.BTN_NOALERT.id());
		// With i at 0 as initialised, this branch hides the button with GONE, so it takes no space
		// in the column.
		if (i < 3) {
			
			btnNoAlert.setVisibility(View.GONE);
		}else {
			
			btnNoAlert.setVisibility(View.VISIBLE);
		}
			layoutRoot.addView(btnNoAlert, paramsBind);
	 	
		
		//说明
		TextView txtCueTitle = new TextView(mcontext);
		txtCueTitle.setText("温馨提示:");
		txtCueTitle.setTextColor(Color.GRAY);
		txtCueTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
		LinearLayout.LayoutParams paramscue = new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramscue.setMargins(0, ResConstants.Config.ZZDimen.dip2px(25), 0, 0);
		layoutRoot.addView(txtCueTitle, paramscue);

		//绑定说明
		TextView txtfrist = new TextView(mcontext);
		txtfrist.setText("1、手机号码仅作为身份证验证，我们不会收取任何费用请放心使用。");
		txtfrist.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
		txtfrist.setTextColor(Color.GRAY);
		layoutRoot.addView(txtfrist);

		TextView txtsecond = new TextView(mcontext);
		txtsecond.setText("2、本公司承诺保障你的隐私权益，不会泄露你的手机号码。");
		txtsecond.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
		txtsecond.setTextColor(Color.GRAY);
		layoutRoot.addView(txtsecond);
	}

	/**
	 * Returns a TextView styled as a button with pressed and default state backgrounds. The 20 dip
	 * top margin set here applies only when a caller adds the view without its own params.
	 */
	public View createBtn(String txtBtn, String pressedpath, String defaultpath, int txtColor) {
		TextView txtButton = new TextView(mcontext);
		txtButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtButton.setText(txtBtn);
		txtButton.setTextColor(txtColor);
		txtButton.setGravity(Gravity.CENTER);
		txtButton.setBackgroundDrawable(BitmapCache.getStateListDrawable(mcontext, pressedpath, defaultpath));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, ResConstants.Config.ZZDimen.dip2px(20), 0, 0);
		txtButton.setLayoutParams(params);
		return txtButton;
	}

	public void onClick(View v) {

		// An unknown ID becomes _MAX_ and falls through to the default case.
		IDC idc = IDC.fromID(v.getId());

		// Both fields are read on every click, even for buttons that use neither, so each request
		// sends the text as it stood at click time.
		phoneNumber = etNum.getText().toString().trim();
		megCode = etCode.getText().toString().trim();

		switch (idc) {
		case BTN_BIND:
			// Shown before validation, so an empty code first shows the connecting message and
			// then the posted prompt.
			showPopup_Tip(ResConstants.ZZStr.CC_TRY_CONNECT_SERVER);
			if (null == megCode || megCode.length() == 0) {
				// Posted rather than called directly, so the prompt runs after this click handler
				// returns, following the connecting popup.
				mhandler.post(new Runnable() {
					public void run() {
						showPopup_Tip(true, "请输入验证码");
					}
				});
				break;
			}
			new Thread(new Runnable() {
				public void run() {
					// A blocking network call, kept on a worker thread; its result is handed to
					// the UI thread only through mhandler.
					final BaseResult result = connectionUtil.bindPhoneNum(megCode, userlogin, phoneNumber);
					if (result.isSuccess()) {
						mhandler.post(new Runnable() {// 回到主线程更新UI
							public void run() {
								showPopup_Tip(true, "绑定成功");
								// On success the host switches to the success screen, passing the
								// environment prepared for child layouts.
								getHost().enter(getClass().getClassLoader(),
										BindPhoneSucceedLayout.class.getName(), getEnvForChild());
							}
						});
					} else {
						mhandler.post(new Runnable() {
							public void run() {
								showPopup_Tip(true, "绑定失败：" + result.getErrDesc());
							}
						});
					}
				}
			}).start();
			break;
		case BTN_LATE://以后再说
			// Records the postponement for this login before returning to the previous screen.
			IsShowBindUtils.mark(mContext,userlogin);
			getHost().back();
			break;

		case BTN_GETCODE:
			showPopup_Tip(ResConstants.ZZStr.CC_TRY_CONNECT_SERVER);
			// Only emptiness is checked here; trim() has already removed surrounding spaces, so a
			// blank field counts as empty.
			if (phoneNumber.length() == 0) {
				showPopup_Tip(true, "请输入手机号码");
				break;
			}
			new Thread(new Runnable() {
				public void run() {
					final BaseResult result = connectionUtil.bindGetCode(userlogin, phoneNumber);
					if (result.isSuccess()) {
						mhandler.post(new Runnable() {
							public void run() {
								// The timer starts only on success, so a failed request leaves the
								// button clickable for a retry.
								time.start();// 开启计时器
								showPopup_Tip(true, "验证码已发送到你的手机，请注意查收！");
							}
						});
					} else {
						mhandler.post(new Runnable() {
							public void run() {
								showPopup_Tip(true, "请求失败：" + result.getErrDesc());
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

	// 输入文本框得到焦点显示以及状态切换
	public void updateLayout(EditText layout, Context ctx, boolean focus) {
		if (focus) {
			layout.setBackgroundDrawable(ResConstants.CCImg.LOGIN_TEXT_BACK_PRESS.getDrawble(ctx));
		} else {
			layout.setBackgroundDrawable(ResConstants.CCImg.LOGIN_LINEAR.getDrawble(ctx));
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs when the 90 seconds end and restores the label and clickability that onTick
			// changed.
			btngetCode.setText("获取验证码");
			btngetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: with 45300 ms left, the label shows 45 seconds.
			btngetCode.setClickable(false);
			btngetCode.setText(millisUntilFinished / 1000 + "秒后可操作");
		}
	}

	class getTxtTip extends Thread {
		public void run() {
			// Runs on this worker thread because the request blocks.
			ResultHelpInfo helpInfo = connectionUtil.getHelpInfo("1");
			if (helpInfo.isSuccess()) {
				strTip = helpInfo.getBindTip();
			}
			// Posts whether or not the request succeeded; on failure strTip keeps its earlier
			// value, which is null the first time and shows as empty text.
			mhandler.post(new Runnable() {
				
				@Override
				public void run() {
					AntiAddictionUtil.isCommon();
					txtTip.setText(strTip);

				}
			});
		}
	}

}
