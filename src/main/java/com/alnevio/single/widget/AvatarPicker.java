/*
 * show launches either the camera or a gallery picker under REQUEST_PICK. handleResult then does
 * one of two things. If crop is set and the pick returned a URI, it chains a crop activity under
 * REQUEST_CROP. Otherwise it writes the result to avatar.jpg in the cache directory and passes
 * that path to the listener. The file name is fixed, so each new picture overwrites the last.
 */
package com.alnevio.single.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture for the avatar from the gallery (or the camera), optionally crops it square, and
 * hands its file in the cache directory to the listener. The fragment forwards its results to
 * handleResult.
 */
public class AvatarPicker {
	/**
	 * These two codes let handleResult tell a pick result from a crop result arriving through the
	 * fragment.
	 */
	static final int REQUEST_PICK = 0x101;
	static final int REQUEST_CROP = 0x102;

	private Fragment fragment;
	private boolean crop;
	private boolean useCamera;
	private AvatarSelectListener listener;

	public AvatarPicker(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setCrop(boolean crop) {
		this.crop = crop;
	}

	public void setUseCamera(boolean useCamera) {
		this.useCamera = useCamera;
	}

	public void setAvatarSelectListener(AvatarSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		Intent intent;
		if (useCamera) {
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
		} else {
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
		}
		fragment.startActivityForResult(intent, REQUEST_PICK);
	}

	public void handleResult(int requestCode, int resultCode, Intent data) {
		// Cancelled activities and empty results return here, so the listener is not called.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// A pick result without a data URI skips cropping and goes straight to the save branch
		// below.
		if (requestCode == REQUEST_PICK && crop && data.getData() != null) {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(data.getData(), "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			// The crop asks for a 1:1 region scaled to 250 by 250 pixels and returned as a bitmap
			// in the "data" extra, which the save branch reads.
			cropIntent.putExtra("outputX", 250);
			cropIntent.putExtra("outputY", 250);
			cropIntent.putExtra("return-data", true);
			fragment.startActivityForResult(cropIntent, REQUEST_CROP);
		} else if (requestCode == REQUEST_PICK || requestCode == REQUEST_CROP) {
			File file = new File(fragment.getActivity().getCacheDir(), "avatar.jpg");
			try {
				// A bitmap in the "data" extra is re-encoded as JPEG at quality 90. Without one,
				// the content at the data URI is copied byte for byte in 8 KB chunks.
				Bitmap bitmap = data.getParcelableExtra("data");
				OutputStream out = new FileOutputStream(file);
				if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} else {
					InputStream in = fragment.getActivity().getContentResolver().openInputStream(data.getData());
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
					in.close();
				}
				out.close();
			} catch (Exception e) {
				// Any failure while reading or writing drops the result, and the listener is not
				// called.
				return;
			}
			// The listener must be set before a result arrives.
			listener.setAvatar(file.getAbsolutePath());
		}
	}
}
