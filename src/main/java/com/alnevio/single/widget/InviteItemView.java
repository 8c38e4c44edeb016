/*
 * Builds one invite row in code. A single-line name sits at top left with a smaller single-line
 * subtitle under it, and an invite button sits at the right edge, vertically centred. All three
 * are inside a background layout that fills this view. The constructor sets the context and
 * ImageLoader before buildLayout uses them, and callers set the texts and the button's click
 * handling through the getters.
 */
package com.alnevio.single.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.ImageLoader;
import com.alnevio.single.util.LocalizedStrings;

public class InviteItemView extends RelativeLayout {

	private Context context;
	private TextView nameText;
	private TextView subtitleText;
	private Button inviteButton;
	private ImageLoader drawableLoader;
	public InviteItemView(Context context) {
		super(context);
		this.context = context;
		drawableLoader = ImageLoader.getInstance();
		buildLayout();
	}
	private void buildLayout(){
		int margin = DensityUtil.dpToPx(context, 10);
		RelativeLayout itemLayout = new RelativeLayout(context);
		itemLayout.setBackgroundDrawable(drawableLoader.getDrawable(context, "item_background.9.png"));
		// itemLayout fills this view and holds all three children.
		addView(itemLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		nameText = new TextView(context);
		nameText.setSingleLine();
		nameText.setTextColor(Color.rgb(0x88, 0x73, 0x64));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		// The id lets the subtitle's BELOW rule refer to the name.
		nameText.setId(1);
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.topMargin = margin;
		nameParams.leftMargin = margin;
		itemLayout.addView(nameText, nameParams);
		
		subtitleText = new TextView(context);
		subtitleText.setSingleLine();
		subtitleText.setTextColor(Color.GRAY);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Top and bottom margins of 10dp around the subtitle, plus the name's 10dp top margin, set
		// the row height around the two text lines.
		subtitleParams.bottomMargin = margin;
		subtitleParams.topMargin = margin;
		subtitleParams.leftMargin = margin;
		subtitleParams.addRule(RelativeLayout.BELOW, nameText.getId());
		itemLayout.addView(subtitleText, subtitleParams);
		
		inviteButton = new Button(context);
		inviteButton.setBackgroundDrawable(drawableLoader.createStateDrawable(context, "btn_invite_default.png", "btn_invite_pressed.png"));
		int buttonHorizontalPadding = DensityUtil.dpToPx(context, 20);
		int buttonVerticalPadding =  DensityUtil.dpToPx(context, 5);
		// 20dp horizontal and 5dp vertical padding size the button around its text on the invite
		// background.
		inviteButton.setPadding(buttonHorizontalPadding, buttonVerticalPadding, buttonHorizontalPadding, buttonVerticalPadding);
		inviteButton.setGravity(Gravity.CENTER);
		inviteButton.setText(LocalizedStrings.getString("tellta"));
		inviteButton.setTextColor(Color.WHITE);
		inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		RelativeLayout.LayoutParams  buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParams.rightMargin = margin;
		itemLayout.addView(inviteButton, buttonParams);
		
		
	}
	public TextView getNameText() {
		return nameText;
	}
	public TextView getSubtitleText() {
		return subtitleText;
	}
	/**
	 * The declared return type is TextView; Button extends TextView, so a caller needing Button
	 * methods has to cast.
	 */
	public TextView getInviteButton() {
		return inviteButton;
	}
	
}
