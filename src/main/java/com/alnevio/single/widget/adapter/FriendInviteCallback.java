/*
 * Takes the game info loaded for a pending invite row's experience button and either launches the
 * installed game or opens its download URL; an error only closes the progress dialog.
 */
package com.alnevio.single.widget.adapter;

import com.alnevio.single.domain.GameInfo;
import com.alnevio.single.util.AppLauncher;
import com.alnevio.single.util.AppUtils;
import com.alnevio.single.util.LoadCallback;

class FriendInviteCallback implements LoadCallback{
	final FriendInviteClickListener clickListener;
	FriendInviteCallback(FriendInviteClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoaded(GameInfo gameinfo) {
		if(!clickListener.adapter.activity.isFinishing()) clickListener.adapter.progressDialog.dismiss();
		// The installed check picks the path: an installed package is launched directly, otherwise
		// the download URL is opened in place of a launch.
		if(gameinfo.isPackageInstalled()) {
			AppLauncher.launchApp(clickListener.adapter.activity, gameinfo.getInstalledPackage());
		} else {
			AppUtils.openUrl(clickListener.adapter.activity, gameinfo.getDownloadUrl());
		}	
	}

	@Override
	public void onError() {
		if(!clickListener.adapter.activity.isFinishing()) clickListener.adapter.progressDialog.dismiss();	
	}

}
