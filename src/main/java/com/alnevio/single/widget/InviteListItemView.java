/*
 * Builds one ranked list row in code, left to right: a rank label, a 45dp avatar on a white
 * square, then two lines of text beside the avatar. A hidden invite button sits at the right edge.
 * The description line aligns with the avatar's top and stops left of the invite button, scrolling
 * as a marquee. The name and a detail text follow each other along the avatar's bottom. The
 * constructor sets context and ImageLoader before buildLayout reads them, and callers fill the
 * views and show the button through the getters.
 */
package com.alnevio.single.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.ImageLoader;
import com.alnevio.single.util.LocalizedStrings;

public class InviteListItemView extends RelativeLayout {
	private Context context;
	private TextView rankText;
	private TextView detailText;
	private TextView descriptionText;
	private TextView nameText;
	private Button inviteButton;
	private ImageView avatarImage;
	private ImageLoader drawableLoader;
	public InviteListItemView(Context context) {
		super(context);
		this.context = context;
		drawableLoader = ImageLoader.getInstance();
		buildLayout();
	}
	private void buildLayout(){
		int padding = DensityUtil.dpToPx(context, 8);
		RelativeLayout itemView = new RelativeLayout(context);
		itemView.setBackgroundDrawable(drawableLoader.getDrawable(context, "item_background.9.png"));
		RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// These FILL_PARENT params stay on itemView and are the ones used when it is finally added
		// to this view.
		itemView.setLayoutParams(itemParams);
		rankText = new TextView(context);
		rankText.setId(1);
		// A width of 3 ems on one centred line gives the rank column a fixed width, so avatars
		// line up across rows whatever the rank text is.
		rankText.setEms(3);
		rankText.setLines(1);
		rankText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams rankParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rankParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rankParams.leftMargin = DensityUtil.dpToPx(context, 5);
		itemView.addView(rankText, rankParams);
		FrameLayout imageLayout = new FrameLayout(context);
		imageLayout.setId(2);
		ImageView background = new ImageView(context);
		background.setBackgroundColor(Color.WHITE);
		avatarImage = new ImageView(context);
		avatarImage.setId(3);
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The white background is added first and the avatar second, so the avatar draws over a
		// white square of the same size.
		imageLayout.addView(background, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imageLayout.addView(avatarImage, imageParams);
		// The avatar square is 45dp; with 8dp margins on each side it takes 61dp next to the rank
		// label.
		int imageSize = DensityUtil.dpToPx(context, 45);
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
		imageLayoutParams.addRule(RelativeLayout.RIGHT_OF, rankText.getId());
		imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageLayoutParams.setMargins(padding, padding, padding, padding);
		imageLayout.setLayoutParams(imageLayoutParams);
		itemView.addView(imageLayout);
		
		
		nameText = new TextView(context);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		nameText.setId(5);
		nameText.setTextColor(Color.RED);
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.RIGHT_OF, imageLayout.getId());
		// Aligning the name's bottom to the avatar frame puts it on the lower line, under the
		// description.
		nameParams.addRule(RelativeLayout.ALIGN_BOTTOM, imageLayout.getId());
		itemView.addView(nameText, nameParams);
		
		detailText = new TextView(context);
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		detailText.setTextColor(Color.RED);
		detailText.setSingleLine(true);
		RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		detailParams.addRule(RelativeLayout.RIGHT_OF, nameText.getId());
		// ALIGN_BASELINE keeps the detail text on the same baseline as the name, directly after
		// it.
		detailParams.addRule(RelativeLayout.ALIGN_BASELINE, nameText.getId());
		itemView.addView(detailText, detailParams);
		
		inviteButton = new Button(context);
		// The button starts GONE; a caller makes it visible for the rows that need it.
		inviteButton.setVisibility(GONE);
		// The id lets the description's LEFT_OF rule stop the description at the button.
		inviteButton.setId(6);
		inviteButton.setText(LocalizedStrings.getString("invte"));
		inviteButton.setTextColor(Color.WHITE);
		inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		inviteButton.setBackgroundDrawable(drawableLoader.createStateDrawable(context, "btn_invite_default.png", "btn_invite_pressed.png"));
		int buttonPadding = DensityUtil.dpToPx(context, 20);
		int buttonVerticalPadding = DensityUtil.dpToPx(context, 5);
		inviteButton.setPadding(buttonPadding, buttonVerticalPadding, buttonPadding, buttonVerticalPadding);
		RelativeLayout.LayoutParams inviteParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		inviteParams.addRule(RelativeLayout.CENTER_VERTICAL);
		inviteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		inviteParams.rightMargin = DensityUtil.dpToPx(context, 10);
		itemView.addView(inviteButton, inviteParams);
		
		
		descriptionText = new AlwaysFocusedTextView(context);
		descriptionText.setSingleLine(true);
		descriptionText.setTextColor(Color.rgb(0x88, 0x73, 0x64));
		descriptionText.setId(4);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		descriptionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// Single line, MARQUEE ellipsis, always-focused view and a repeat limit of -1 make long
		// descriptions scroll without end instead of being cut off.
		descriptionText.setMarqueeRepeatLimit(-1);
		RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descriptionParams.addRule(RelativeLayout.RIGHT_OF, imageLayout.getId());
		// RIGHT_OF the avatar and LEFT_OF the button bound the description's width, with a 10dp
		// gap before the button, so the marquee scrolls inside that space.
		descriptionParams.addRule(RelativeLayout.LEFT_OF, inviteButton.getId());
		descriptionParams.addRule(RelativeLayout.ALIGN_TOP, imageLayout.getId());
		descriptionParams.rightMargin = DensityUtil.dpToPx(context, 10);
		itemView.addView(descriptionText, descriptionParams);
		// itemView is added last, after all its children are in place.
		addView(itemView);
		
	}
	public Button getInviteButton() {
		return inviteButton;
	}
	public ImageView getAvatarImage() {
		return avatarImage;
	}
	public TextView getDescriptionText() {
		return descriptionText;
	}
	public TextView getRankText() {
		return rankText;
	}
	public TextView getDetailText() {
		return detailText;
	}
	public TextView getNameText() {
		return nameText;
	}
	
}
