/*
 * Shows an avatar and nickname dialog once the activity is created and saves the edit on a
 * background thread. selectedHead holds the chosen head, either a built-in name from the grid or a
 * file path that AvatarPicker hands to setAvatar. saveInfo checks the nickname, copies the other
 * fields from the session's current UserInfo, and starts SaveUserInfoThread behind a progress
 * dialog. Dismissing the edit dialog finishes the host activity.
 */
package com.alnevio.single.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.BitmapUtils;
import com.alnevio.single.util.ClickGuard;
import com.alnevio.single.util.ImageLoader;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.StringUtils;
import com.alnevio.single.widget.AvatarPicker;
import com.alnevio.single.widget.AvatarPickerDialog;
import com.alnevio.single.widget.AvatarSelectListener;
import com.alnevio.single.widget.adapter.HeadAdapter;

public class EditInfoFragment extends BaseFragment implements DialogInterface.OnDismissListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AvatarSelectListener
{
	private Bitmap avatarBitmap;
	private SaveUserInfoThread saveThread;
	private AvatarPickerDialog infoDialog;
	
	/**
	 * The grid adapter shows this same array, so a grid position indexes it directly in
	 * onItemClick.
	 */
	private String[] headNames = { "head_0.png", "head_1.png", "head_2.png", "head_3.png" };

	private EditText nicknameInput;
	private ImageView avatarView;
	private Button avatarButton, saveButton;
	private GridView headGrid;

	private String selectedHead;

	private AvatarPicker avatarPicker;
	/**
	 * Created in onActivityCreated and shown by saveInfo; the back button and outside touches
	 * cannot close it.
	 */
	ProgressDialog progressDialog;

	/*
	 * 保存用户信息
	 */
	private void saveInfo()
	{
		String nickname = nicknameInput.getText().toString();
		// A blank nickname is rejected, and so is one longer than 12 characters (13 characters
		// shows the too-long toast); neither starts a save.
		if (StringUtils.isBlank(nickname))
		{
			// 空昵称
			Toast.makeText(activity, LocalizedStrings.getString("null_nickname"), Toast.LENGTH_SHORT).show();
		}
		else if (nickname.length() > 12)
		{
			// 昵称太长
			Toast.makeText(activity, LocalizedStrings.getString("nick_length_too_long"), Toast.LENGTH_SHORT).show();
		}
		else if (saveThread == null || !saveThread.isAlive())
		{
			// A save starts only when no earlier SaveUserInfoThread is alive, so a tap during a
			// running save does nothing.
			SdkSession userManager = SdkSession.getInstance();
			UserInfo oldUserInfo = userManager.getUserInfo();
			// Needs a session UserInfo with a positive user id; otherwise the user sees a toast
			// and the activity finishes.
			if (oldUserInfo != null && oldUserInfo.getUserId() > 0)
			{
				UserInfo newUserInfo = new UserInfo();
				newUserInfo.setVip(oldUserInfo.isVip());
				newUserInfo.setNickName(nickname);
				newUserInfo.setAge(18);// 默认18岁
				newUserInfo.setGender(oldUserInfo.getGender());
				newUserInfo.setSignature(oldUserInfo.getSignature());
				newUserInfo.setArea(oldUserInfo.getArea());
				newUserInfo.setUserId(oldUserInfo.getUserId());

				// The head chosen in this dialog wins over the previous head URL. If both are
				// blank, a tip is shown and nothing is saved.
				if (!StringUtils.isBlank(selectedHead))
				{
					newUserInfo.setHeadUrl(selectedHead);
				}
				else
				{
					String lastHead = oldUserInfo.getHeadUrl();
					if (StringUtils.isBlank(lastHead))
					{
						Toast.makeText(activity, LocalizedStrings.getString("select_head_tip"), Toast.LENGTH_SHORT).show();
						return;
					}
					else
					{
						newUserInfo.setHeadUrl(lastHead);
					}
				}

				// The non-cancelable progress dialog appears before the thread starts.
				progressDialog.show();
				saveThread = new SaveUserInfoThread(this, newUserInfo);
				saveThread.start();
				trackThread(saveThread);
			}
			else
			{
				Toast.makeText(activity, LocalizedStrings.getString("init_socia_data_err"), Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}

	@Override
	public void setAvatar(String filePath)
	{
		// The view is cleared before the old bitmap is recycled, so it never draws a recycled
		// bitmap.
		avatarView.setImageBitmap(null);
		if (avatarBitmap != null && !avatarBitmap.isRecycled())
		{
			avatarBitmap.recycle();
		}
		avatarBitmap = BitmapUtils.decodeSampledFile(filePath, 250, 250, 200);
		avatarView.setImageBitmap(avatarBitmap);
		// Here selectedHead is a file path; onItemClick sets it to a built-in file name instead.
		selectedHead = filePath;
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Every view field comes from the dialog and stays null until this runs, so onClick and
		// saveInfo depend on it.
		infoDialog = new AvatarPickerDialog(activity);
		infoDialog.setOnDismissListener(this);
		nicknameInput = infoDialog.getNickInput();
		avatarView = infoDialog.getHeadImage();
		avatarButton = infoDialog.getUploadButton();
		saveButton = infoDialog.getConfirmButton();
		headGrid = infoDialog.getHeadGrid();

		headGrid.setAdapter(new HeadAdapter(activity, headNames));

		avatarButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		headGrid.setOnItemClickListener(this);
		
		infoDialog.show();

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(LocalizedStrings.getString("please_wait"));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results reach the picker only after it exists, which is after the avatar button was
		// first tapped.
		if (avatarPicker != null)
			avatarPicker.handleResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		if (ClickGuard.isFastClick()) {
			return;
		}
		
		if (v == avatarButton)
		{
			// The picker is built once, with cropping on and the camera off, and then reused.
			if (avatarPicker == null)
			{
				avatarPicker = new AvatarPicker(this);
				avatarPicker.setCrop(true);
				avatarPicker.setUseCamera(false);
				avatarPicker.setAvatarSelectListener(this);
			}
			avatarPicker.show();
		}
		else if (v == saveButton)
		{
			saveInfo();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		activity.finish();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{

		// Selecting a grid head replaces any picked file path.
		selectedHead = headNames[position];
		avatarView.setImageDrawable(ImageLoader.getInstance().getDrawable(activity, selectedHead));
	}

}
