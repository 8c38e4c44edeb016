/*
 * Saves the edited profile off the UI thread and posts the outcome back through the fragment's
 * handler.
 */
package com.alnevio.single.fragment;

import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.SocialApi;
import com.alnevio.single.util.WordFilter;

class SaveUserInfoThread extends Thread {
    final EditInfoFragment fragment;
    UserInfo userInfo;

    public SaveUserInfoThread(EditInfoFragment editInfoFragment,
                              UserInfo targetUser) {
        super();
        fragment = editInfoFragment;
        userInfo = targetUser;
    }

    @Override
    public void run() {
        WordFilter wordFilter = WordFilter.getInstance();
        // A nick name that contains a sensitive word is never sent; the warning task closes the
        // dialog instead.
        if (wordFilter.containsSensitiveWord(userInfo.getNickName())) {
            fragment.handler.post(new SensitiveWarnRunnable(this));
            return;
        }

        boolean success = SocialApi.editUser(userInfo);
        // No outcome is posted once the activity is finishing, so the dialog and toast are left
        // alone on a closing screen.
        if (!fragment.activity.isFinishing()) {
            fragment.handler.post(new SaveResultRunnable(this, success));
        }
    }
}
