package com.alnevio.single.widget.adapter;

import com.alnevio.single.domain.GameInfo;
import com.alnevio.single.util.AppLauncher;
import com.alnevio.single.util.AppUtils;
import com.alnevio.single.util.LoadCallback;

/**
 * Opens the looked-up game: it launches the installed package, or else opens the download URL.
 */
class FriendInviteCallback implements LoadCallback{
	final FriendInviteClickListener outer;
	FriendInviteCallback(FriendInviteClickListener outer){
		this.outer = outer;
	}
	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoaded(GameInfo gameinfo) {
		// The dialog closes only while the activity is alive. The launch or download runs either
		// way.
		if(!outer.outer.activity.isFinishing()) outer.outer.progressDialog.dismiss();
		if(gameinfo.isPackageInstalled()) {
			AppLauncher.launchApp(outer.outer.activity, gameinfo.getInstalledPackage());
		} else {
			AppUtils.openUrl(outer.outer.activity, gameinfo.getDownloadUrl());
		}	
	}

	@Override
	public void onError() {
		if(!outer.outer.activity.isFinishing()) outer.outer.progressDialog.dismiss();	
	}

}
