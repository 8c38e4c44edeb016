package com.alnevio.single.widget;

/**
 * Receives the file of the picture AvatarPicker chose.
 */
public interface AvatarSelectListener {
	void setAvatar(String filePath);
}
