/*
 * Reports the outcome of saving the profile on the UI thread. It always dismisses the progress
 * dialog. On failure it shows an error toast. On success it stores the saved info in the session,
 * finishes the activity and opens the RankCastFragment page.
 */
package com.alnevio.single.fragment;

import android.widget.Toast;

import com.alnevio.single.context.SdkSession;
import com.alnevio.single.util.LocalizedStrings;

class SaveResultRunnable implements Runnable {
    final SaveUserInfoThread parent;
    final boolean success;

    SaveResultRunnable(SaveUserInfoThread saveUserInfoThread, boolean operationSuccess) {
        parent = saveUserInfoThread;
        success = operationSuccess;
    }

    @Override
    public void run() {
        parent.fragment.progressDialog.dismiss();
        if (!success) {
            Toast.makeText(parent.fragment.activity, LocalizedStrings.getString("sava_userinfo_failed"),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The session receives the info only once the server has accepted the edit.
            SdkSession.getInstance().setUserInfo(parent.userInfo);
            parent.fragment.activity.finish();
            BaseFragment.startPage(parent.fragment.activity, RankCastFragment.class);
        }
    }
}
