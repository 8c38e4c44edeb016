/*
 * Builds, in code, a dialog for editing a nickname and picking an avatar. The dialog is a
 * scrolling card that stacks a title bar, a single-line nickname field, an avatar area and a
 * confirm button. The avatar area holds a 60dp preview with an upload button and a four-column
 * grid of system avatars. The constructor removes the window title and background, then calls
 * buildContent once. The widgets it creates are exposed through getters so the caller can attach
 * adapters, listeners and images. Drawables are loaded by file name from the shared ImageLoader
 * instance, and text comes from LocalizedStrings.
 */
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
	/**
	 * requestWindowFeature must run before any content is added, and buildContent adds content
	 * through addContentView, so the window setup has to come first here.
	 */
	public AvatarPickerDialog(Activity context) {
		super(context);
		this.activity = context;
		drawableLoader = ImageLoader.getInstance();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves the scroll view's color or dialog_bg.png as the
		// only visible dialog surface.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		buildContent();
	}
	private Button uploadButton;
	private EditText nickInput;
	private GridView headGrid;
	private ImageView headImage;
	private Button confirmButton;

	/**
	 * The getters hand out the widgets made in buildContent; the dialog attaches no listeners or
	 * adapter itself, so the caller wires all behaviour onto them.
	 */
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
	 * Each call builds a complete new view tree, adds it with addContentView and reassigns the
	 * widget fields, so the getters reflect the most recent build.
	 */
	public void buildContent(){
		// 标准边距
		int mPadding = DensityUtil.dpToPx(activity, 10);
		/*----------------------content------------------------*/
		// scrollView
		ScrollView scrollView = new ScrollView(activity);
		// The solid SdkConfig color is only a fallback: dialog_bg.png replaces it when getDrawable
		// returns a drawable, and the color stays when it returns null.
		scrollView.setBackgroundColor(SdkConfig.backgroundColor);
		Drawable backgroundDrawable = drawableLoader.getDrawable(activity, "dialog_bg.png");
		if (backgroundDrawable != null) {
			scrollView.setBackgroundDrawable(backgroundDrawable);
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
		// RelativeLayout BELOW rules find siblings by id, so each view that another view is placed
		// under gets a hand-set id; the header is 1 and nickInput (2) sits under it.
		headLayout.setId(1);
		// 10dp above and below the title gives the header bar its height around the 18sp text.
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
		RelativeLayout.LayoutParams nickParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		nickParams.leftMargin = mPadding;
		nickParams.topMargin = mPadding;
		nickParams.rightMargin = mPadding;
		// contentLayout stacks header, nickInput, avatarLayout, confirmButton and the filler, each
		// BELOW the previous one's id, so changing an id means updating the rule that points at
		// it.
		nickParams.addRule(RelativeLayout.BELOW, headLayout.getId());
		contentLayout.addView(nickInput, nickParams);
		
		// 头像区域
		RelativeLayout avatarLayout = new RelativeLayout(activity);
		avatarLayout.setId(3);
		avatarLayout.setBackgroundDrawable(drawableLoader.getDrawable(activity, "edit_bg.9.png"));
		// The avatar area gets side and top margins matching the nickname field, so both line up
		// on the 10dp inset.
		RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		avatarParams.leftMargin = mPadding;
		avatarParams.rightMargin = mPadding;
		avatarParams.topMargin = mPadding;
		avatarParams.addRule(RelativeLayout.BELOW, nickInput.getId());
		contentLayout.addView(avatarLayout, avatarParams);
		
		RelativeLayout avatarContentLayout = new RelativeLayout(activity);
		avatarContentLayout.setId(8);
		// avatarContentLayout holds the upload row and the system avatar list, and the list is
		// placed below the upload row by id.
		avatarLayout.addView(avatarContentLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		
		// 上传头像布局
		RelativeLayout uploadLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams uploadLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The avatar list uses id 200 in its BELOW rule, so this id must stay unique inside
		// avatarContentLayout.
		uploadLayout.setId(200);
		uploadLayoutParams.topMargin = mPadding;
		uploadLayoutParams.rightMargin = mPadding;
		uploadLayoutParams.leftMargin = mPadding;
		avatarContentLayout.addView(uploadLayout, uploadLayoutParams);
		
		FrameLayout headFrameLayout = new FrameLayout(activity);
		headFrameLayout.setId(100);
		ImageView headBackground = new ImageView(activity);
		headBackground.setBackgroundDrawable(drawableLoader.getDrawable(activity, "head_background.png"));
		headImage = new ImageView(activity);
		// Both children fill the frame, so the avatar image covers exactly the area of the
		// head_background.png frame.
		FrameLayout.LayoutParams headImageParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		headFrameLayout.addView(headBackground, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// headImage is added after headBackground, so it draws over head_background.png.
		headFrameLayout.addView(headImage, headImageParams);
		// The frame is a 60dp square; with the 5dp margin on every side it takes 70dp of the
		// upload row's width and height.
		int imageSize = DensityUtil.dpToPx(activity, 60);
		RelativeLayout.LayoutParams headFrameParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
		headFrameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int imageMargin = DensityUtil.dpToPx(activity, 5);
		headFrameParams.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
		headFrameLayout.setLayoutParams(headFrameParams);
		// No LayoutParams are passed here, so the RelativeLayout params already set on
		// headFrameLayout are the ones used.
		uploadLayout.addView(headFrameLayout);
		
		uploadButton = new Button(activity);
		int mButtonPadding = DensityUtil.dpToPx(activity, 5);
		uploadButton.setId(5);
		uploadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		uploadButton.setTextColor(Color.WHITE);
		uploadButton.setPadding(mButtonPadding, mButtonPadding, mButtonPadding, mButtonPadding);
		uploadButton.setText(LocalizedStrings.getString("upload"));
		// createStateDrawable gives the button its default image and the pressed image while it is
		// pressed; the confirm button uses the same scheme.
		uploadButton.setBackgroundDrawable(drawableLoader.createStateDrawable(activity, "btn_upload_default.png", "btn_upload_pressed.png"));
		RelativeLayout.LayoutParams uploadButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The avatar frame is ALIGN_PARENT_LEFT and the button ALIGN_PARENT_RIGHT, both inside
		// uploadLayout, so they sit at opposite ends of that row.
		uploadButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		uploadButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		uploadLayout.addView(uploadButton, uploadButtonParams);
		
		// 系统头像列表
		LinearLayout headListLayout = new LinearLayout(activity);
		// Vertical, so the system avatar title sits directly above the grid.
		headListLayout.setOrientation(LinearLayout.VERTICAL);
		headListLayout.setId(300);
		// 系统头像列表 
		RelativeLayout.LayoutParams headListParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		headListParams.topMargin = mPadding;
		headListParams.leftMargin = mPadding;
		headListParams.rightMargin = mPadding;
		// The bottom padding keeps a 10dp gap between the grid and the lower edge of the avatar
		// area.
		headListLayout.setPadding(0, 0, 0, mPadding);
		// Anchored to uploadLayout's id 200, which is why that id must not clash inside
		// avatarContentLayout.
		headListParams.addRule(RelativeLayout.BELOW, uploadLayout.getId());
		avatarContentLayout.addView(headListLayout, headListParams);
		
		//系统头像
		TextView headListTitle = new TextView(activity);
		headListTitle.setId(21);
		headListTitle.setTextColor(Color.BLACK);
		headListTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headListTitle.setBackgroundDrawable(drawableLoader.getDrawable(activity, "head_title.9.png"));
		headListTitle.setText(LocalizedStrings.getString("system_headimg"));
		headListLayout.addView(headListTitle, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		headGrid = new GridView(activity);
		headGrid.setGravity(Gravity.CENTER);
		headGrid.setId(7);
		headGrid.setVerticalScrollBarEnabled(false);
		headGrid.setBackgroundDrawable(drawableLoader.getDrawable(activity, "head_content.9.png"));
		// Four columns with 5dp gaps both ways; the grid's height is fixed at 73dp below, so rows
		// past that height scroll inside the grid with its scrollbar hidden.
		headGrid.setNumColumns(4);
		headGrid.setHorizontalSpacing(DensityUtil.dpToPx(activity, 5));
		headGrid.setVerticalSpacing(DensityUtil.dpToPx(activity, 5));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dpToPx(activity, 73));
		headListLayout.addView(headGrid, layoutParams);
		
		
		confirmButton = new Button(activity);
		confirmButton.setText(LocalizedStrings.getString("confirm"));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setId(10);
		confirmButton.setBackgroundDrawable(drawableLoader.createStateDrawable(activity, "btn_save_default.png", "btn_save_pressed.png"));
		confirmButton.setPadding(0, mPadding, 0, mPadding);
		RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// 30dp side margins make the confirm button narrower than the 10dp-inset fields above it.
		confirmParams.leftMargin = DensityUtil.dpToPx(activity, 30);
		confirmParams.rightMargin = DensityUtil.dpToPx(activity, 30);
		confirmParams.topMargin = mPadding;
		// Placed under avatarLayout, so it follows the whole avatar area rather than just the
		// grid.
		confirmParams.addRule(RelativeLayout.BELOW, avatarLayout.getId());
		contentLayout.addView(confirmButton, confirmParams);
		
		
		// An empty 10dp square below the confirm button adds bottom spacing inside the scroll
		// content, since confirmParams sets no bottom margin.
		RelativeLayout fillLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(mPadding, mPadding);
		fillParams.addRule(RelativeLayout.BELOW, confirmButton.getId());
		contentLayout.addView(fillLayout, fillParams);
		// The scroll view wraps its content, so the dialog is sized by the card rather than the
		// screen.
		addContentView(scrollView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	public Button getConfirmButton() {
		return confirmButton;
	}

}
