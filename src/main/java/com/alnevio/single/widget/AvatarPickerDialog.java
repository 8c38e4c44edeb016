package com.alnevio.single.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.single.constant.SdkConfig;
import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.ImageLoader;
import com.alnevio.single.util.LocalizedStrings;

/**
 * 编辑昵称和头像的对话框
 * 
 */
public class AvatarPickerDialog extends Dialog {
	private Activity activity;
	private ImageLoader drawableLoader;
	public AvatarPickerDialog(Activity context) {
		super(context);
		this.activity = context;
		drawableLoader = ImageLoader.getInstance();
		// This must run before buildContent adds any content, or the window rejects the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the scrollView's own background visible
		// around the dialog.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		buildContent();
	}
	private Button uploadButton;
	private EditText nickInput;
	private GridView headGrid;
	private ImageView headImage;
	private Button confirmButton;

	public Button getUploadButton() {
		return uploadButton;
	}
	public EditText getNickInput() {
		return nickInput;
	}
	public GridView getHeadGrid() {
		return headGrid;
	}
	public ImageView getHeadImage() {
		return headImage;
	}
	
	/**
	 * The constructor calls this once. A second call would add another scrollView and repoint the
	 * view fields at the new views.
	 */
	public void buildContent(){
		// 标准边距
		int mPadding = DensityUtil.dpToPx(activity, 10);
		/*----------------------content------------------------*/
		// scrollView
		ScrollView scrollView = new ScrollView(activity);
		// The plain color is only a fallback; it is replaced when dialog_bg.png loads.
		scrollView.setBackgroundColor(SdkConfig.backgroundColor);
		Drawable backgrouDrawable = drawableLoader.getDrawable(activity, "dialog_bg.png");
		if (backgrouDrawable != null) {
			scrollView.setBackgroundDrawable(backgrouDrawable);
		}
		
		// contentLayout 包括 标题栏按钮 和  中间内容
		RelativeLayout contentLayout = new RelativeLayout(activity);
		contentLayout.setBackgroundDrawable(drawableLoader.getDrawable(activity, "item_background.9.png"));
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		contentLayout.setLayoutParams(contentLayoutParams);
		scrollView.addView(contentLayout);
		
		/*--------------------header----------------------*/
		// 标题栏
		RelativeLayout headLayout = new RelativeLayout(activity);
		// The ids 1, 2, 3 and 10 anchor the BELOW rules among contentLayout's children. They must
		// be nonzero and distinct within that layout.
		headLayout.setId(1);
		headLayout.setPadding(0, DensityUtil.dpToPx(activity, 10), 0, DensityUtil.dpToPx(activity, 10));
		headLayout.setBackgroundDrawable(drawableLoader.getDrawable(activity, "table_head_background_default.png"));
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(headLayout, headParams);
		
		TextView titleText = new TextView(activity);
		titleText.setText(LocalizedStrings.getString("input_myinfo"));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		headLayout.addView(titleText, titleParams);
		
		// 输入框
		nickInput = new EditText(activity);
		nickInput.setSingleLine();
		nickInput.setId(2);
		nickInput.setHint(LocalizedStrings.getString("my_nick"));
		nickInput.setBackgroundDrawable(drawableLoader.getDrawable(activity, "edit_bg.9.png"));
		RelativeLayout.LayoutParams input1Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		input1Params.leftMargin = mPadding;
		input1Params.topMargin = mPadding;
		input1Params.rightMargin = mPadding;
		// The nickname field sits below the title bar through the header's id.
		input1Params.addRule(RelativeLayout.BELOW, headLayout.getId());
		contentLayout.addView(nickInput, input1Params);
		
		// 头像区域
		RelativeLayout input3Layout = new RelativeLayout(activity);
		input3Layout.setId(3);
		input3Layout.setBackgroundDrawable(drawableLoader.getDrawable(activity, "edit_bg.9.png"));
		RelativeLayout.LayoutParams input3Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		input3Params.leftMargin = mPadding;
		input3Params.rightMargin = mPadding;
		input3Params.topMargin = mPadding;
		input3Params.addRule(RelativeLayout.BELOW, nickInput.getId());
		contentLayout.addView(input3Layout, input3Params);
		
		RelativeLayout input3ContentLayout = new RelativeLayout(activity);
		input3ContentLayout.setId(8);
		// Id 8 is never referenced by any rule shown here. Its children 200 and 300 are placed
		// relative to each other inside it.
		input3Layout.addView(input3ContentLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		
		// 上传头像布局
		RelativeLayout uploadLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams uploadLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The avatar list uses id 200 in its BELOW rule, so this id must stay unique inside
		// input3ContentLayout.
		uploadLayout.setId(200);
		uploadLayoutParams.topMargin = mPadding;
		uploadLayoutParams.rightMargin = mPadding;
		uploadLayoutParams.leftMargin = mPadding;
		input3ContentLayout.addView(uploadLayout, uploadLayoutParams);
		
		FrameLayout headFrameLayout = new FrameLayout(activity);
		headFrameLayout.setId(100);
		ImageView backg = new ImageView(activity);
		backg.setBackgroundDrawable(drawableLoader.getDrawable(activity, "head_background.png"));
		headImage = new ImageView(activity);
		FrameLayout.LayoutParams headImageParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		headFrameLayout.addView(backg, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// headImage is added after backg, so it draws over head_background.png.
		headFrameLayout.addView(headImage, headImageParams);
		// The avatar is a 60dp square with 5dp on every side, so it takes 70dp of row height.
		int imageSize = DensityUtil.dpToPx(activity, 60);
		RelativeLayout.LayoutParams iamgeLayoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
		iamgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int imageMarigin = DensityUtil.dpToPx(activity, 5);
		iamgeLayoutParams.setMargins(imageMarigin, imageMarigin, imageMarigin, imageMarigin);
		// These params are set before addView is called without params, so the 60dp size and
		// margins are kept.
		headFrameLayout.setLayoutParams(iamgeLayoutParams);
		uploadLayout.addView(headFrameLayout);
		
		uploadButton = new Button(activity);
		int mButtonPadding = DensityUtil.dpToPx(activity, 5);
		uploadButton.setId(5);
		uploadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		uploadButton.setTextColor(Color.WHITE);
		uploadButton.setPadding(mButtonPadding, mButtonPadding, mButtonPadding, mButtonPadding);
		uploadButton.setText(LocalizedStrings.getString("upload"));
		uploadButton.setBackgroundDrawable(drawableLoader.createStateDrawable(activity, "btn_upload_default.png", "btn_upload_pressed.png"));
		RelativeLayout.LayoutParams uploadButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		uploadButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		uploadButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		uploadLayout.addView(uploadButton, uploadButtonParams);
		
		// 系统头像列表
		LinearLayout listViewRlayout = new LinearLayout(activity);
		listViewRlayout.setOrientation(LinearLayout.VERTICAL);
		listViewRlayout.setId(300);
		// 系统头像列表 
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lParams.topMargin = mPadding;
		lParams.leftMargin = mPadding;
		lParams.rightMargin = mPadding;
		listViewRlayout.setPadding(0, 0, 0, mPadding);
		// This places the system-avatar block under the upload row rather than over it.
		lParams.addRule(RelativeLayout.BELOW, uploadLayout.getId());
		input3ContentLayout.addView(listViewRlayout, lParams);
		
		//系统头像
		TextView titleText1 = new TextView(activity);
		titleText1.setId(21);
		titleText1.setTextColor(Color.BLACK);
		titleText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		titleText1.setBackgroundDrawable(drawableLoader.getDrawable(activity, "head_title.9.png"));
		titleText1.setText(LocalizedStrings.getString("system_headimg"));
		listViewRlayout.addView(titleText1, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		headGrid = new GridView(activity);
		headGrid.setGravity(Gravity.CENTER);
		headGrid.setId(7);
		headGrid.setVerticalScrollBarEnabled(false);
		headGrid.setBackgroundDrawable(drawableLoader.getDrawable(activity, "head_content.9.png"));
		// Four columns share the grid width, with 5dp gaps between cells.
		headGrid.setNumColumns(4);
		headGrid.setHorizontalSpacing(DensityUtil.dpToPx(activity, 5));
		headGrid.setVerticalSpacing(DensityUtil.dpToPx(activity, 5));
		// The grid height is fixed at 73dp, not wrap_content. Rows that do not fit stay inside the
		// grid and do not enlarge the dialog.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dpToPx(activity, 73));
		listViewRlayout.addView(headGrid, layoutParams);
		
		
		confirmButton = new Button(activity);
		confirmButton.setText(LocalizedStrings.getString("confirm"));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setId(10);
		confirmButton.setBackgroundDrawable(drawableLoader.createStateDrawable(activity, "btn_save_default.png", "btn_save_pressed.png"));
		confirmButton.setPadding(0, mPadding, 0, mPadding);
		RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The confirm button is inset 30dp on each side, narrower than the 10dp margins used
		// elsewhere.
		confirmParams.leftMargin = DensityUtil.dpToPx(activity, 30);
		confirmParams.rightMargin = DensityUtil.dpToPx(activity, 30);
		confirmParams.topMargin = mPadding;
		confirmParams.addRule(RelativeLayout.BELOW, input3Layout.getId());
		contentLayout.addView(confirmButton, confirmParams);
		
		
		// This empty 10dp spacer below the confirm button adds bottom space to the scrollable
		// content.
		RelativeLayout fillLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(mPadding, mPadding);
		fillParams.addRule(RelativeLayout.BELOW, confirmButton.getId());
		contentLayout.addView(fillLayout, fillParams);
		// The scrollView becomes the dialog's whole content and is sized to wrap its children.
		addContentView(scrollView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	/**
	 * The dialog sets no click handlers or adapters itself. Callers wire them through these
	 * getters.
	 */
	public Button getConfirmButton() {
		return confirmButton;
	}

}
