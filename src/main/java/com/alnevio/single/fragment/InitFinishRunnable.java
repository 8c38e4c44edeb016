/*
 * Success step of setup on the UI thread: unless the activity is finishing, it closes the loading
 * dialog if shown and passes the stored user info to handleUserInfo.
 */
package com.alnevio.single.fragment;

class InitFinishRunnable implements Runnable {
    final InitFragment fragment;

    InitFinishRunnable(InitFragment initFragment) {
        fragment = initFragment;
    }

    @Override
    public void run() {
        if (!fragment.activity.isFinishing()) {
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }
            fragment.handleUserInfo(fragment.userManager.getUserInfo());
        }
    }
}
