/*
 * Lays out one friend-request list item in code. A title sits at top left and a time at top right.
 * Below the title runs a single-line message that scrolls as a marquee, then a row of three
 * equal-width action buttons, then a selection image at bottom right. The constructor stores the
 * context and ImageLoader before building, because buildLayout and createActionButton both read
 * them. The view holds no data or listeners: callers fill the texts and attach click handling
 * through the getters.
 */
package com.alnevio.single.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.ImageLoader;
import com.alnevio.single.util.LocalizedStrings;

public class FriendRequestView extends RelativeLayout {
	private Context context;
	private RelativeLayout contentLayout;
	private TextView titleText;
	private TextView messageText;
	private TextView timeText;
	private LinearLayout buttonRow;
	private TextView experienceButton;
	private TextView agreeButton;
	private TextView refuseButton;
	private ImageView selectImage;
	private ImageLoader drawableLoader;
	/**
	 * 创建带按下效果背景的操作按钮
	 */
	private TextView createActionButton(String normalBg, String pressedBg, String text) {
		// Each call makes a new view with white 14sp centred text and 5dp top and bottom padding;
		// its background shows normalBg and switches to pressedBg while pressed.
		TextView btn = new TextView(context);
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		btn.setText(text);
		btn.setGravity(Gravity.CENTER);
		btn.setBackgroundDrawable(drawableLoader.createStateDrawable(context, normalBg, pressedBg));
		int padding = DensityUtil.dpToPx(context, 5);
		btn.setPadding(0, padding, 0, padding);
		return btn;
	}
	public FriendRequestView(Context context) {
		super(context);
		// context and drawableLoader must be set before buildLayout, which reads both.
		this.context = context;
		drawableLoader = ImageLoader.getInstance();
		buildLayout();
	}
	private void buildLayout(){
		int margin = DensityUtil.dpToPx(context, 10);
		contentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentLayout.setBackgroundDrawable(drawableLoader.getDrawable(context, "item_background.9.png"));
		// contentLayout fills this view and carries the list item background; every other child is
		// added to it, not to this view.
		addView(contentLayout, contentParams);
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleText.setTextColor(Color.rgb(0x88, 0x73, 0x64));
		titleText.setId(1);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = margin;
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleParams.leftMargin = margin;
		contentLayout.addView(titleText, titleParams);
		
		// AlwaysFocusedTextView always reports focus, so the single-line MARQUEE ellipsis keeps
		// scrolling a long message without the item being focused; a repeat limit of -1 repeats it
		// without end.
		messageText = new AlwaysFocusedTextView(context);
		messageText.setSingleLine(true);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		messageText.setTextColor(Color.GRAY);
		messageText.setId(2);
		messageText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		messageText.setMarqueeRepeatLimit(-1);
		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageParams.leftMargin = margin;
		messageText.setPadding(0, margin, 0, margin);
		messageParams.addRule(RelativeLayout.BELOW, titleText.getId());
		contentLayout.addView(messageText, messageParams);
		
		timeText = new TextView(context);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		timeText.setTextColor(Color.GRAY);
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeParams.rightMargin = margin;
		timeParams.topMargin = margin;
		timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The time has no id because no other view is positioned relative to it.
		contentLayout.addView(timeText, timeParams);
		
		
		buttonRow = new LinearLayout(context);
		buttonRow.setId(7);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams buttonRowParams  = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The button row goes below the message, which is itself below the title, so the three
		// form a vertical stack on the left.
		buttonRowParams.addRule(RelativeLayout.BELOW,  messageText.getId());
		buttonRow.setPadding(margin, margin, margin, margin);
		contentLayout.addView(buttonRow, buttonRowParams);
		
		// One weighted LayoutParams object is shared by all three buttons: with weight 1 each gets
		// an equal third of the row after its 10dp side margins, and any change to it affects
		// every button.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		int buttonMargin = DensityUtil.dpToPx(context, 10);
		buttonParams.setMargins(buttonMargin, 0, buttonMargin, 0);
		experienceButton = createActionButton("btn_msg_start_default.png", "btn_msg_start_pressed.png",LocalizedStrings.getString("experience"));
		buttonRow.addView(experienceButton, buttonParams);
		
		agreeButton = createActionButton("btn_save_default.png", "btn_save_pressed.png", LocalizedStrings.getString("agree"));
		buttonRow.addView(agreeButton, buttonParams);
		
		refuseButton = createActionButton("btn_msg_delete_default.png", "btn_msg_delete_pressed.png",LocalizedStrings.getString("refuse"));
		buttonRow.addView(refuseButton, buttonParams);
		
		selectImage = new ImageView(context);
		selectImage.setBackgroundDrawable(drawableLoader.createStateDrawable(context, "select_default.png", "select_pressed.png"));
		RelativeLayout.LayoutParams selectImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		selectImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		selectImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// BELOW the button row together with ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT puts the
		// select image at the bottom-right corner, under the buttons.
		selectImageParams.addRule(RelativeLayout.BELOW, buttonRow.getId());
		contentLayout.addView(selectImage, selectImageParams);
		
		
	}
	/**
	 * Callers read these views to fill in the request data and to attach the button handlers.
	 */
	public ImageView getSelectImage() {
		return selectImage;
	}
	public LinearLayout getButtonRow() {
		return buttonRow;
	}
	public TextView getTitleText() {
		return titleText;
	}
	public TextView getMessageText() {
		return messageText;
	}
	public TextView getTimeText() {
		return timeText;
	}
	public TextView getExperienceButton() {
		return experienceButton;
	}
	public TextView getAgreeButton() {
		return agreeButton;
	}
	public TextView getRefuseButton() {
		return refuseButton;
	}
	
}
