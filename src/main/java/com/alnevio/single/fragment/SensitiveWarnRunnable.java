/*
 * Runs through the fragment's handler when the nick name contains a sensitive word: it shows a
 * short warning toast and dismisses the progress dialog, and no save request is sent.
 */
package com.alnevio.single.fragment;

import android.widget.Toast;

import com.alnevio.activity.BaseActivity;
import com.alnevio.single.util.LocalizedStrings;

class SensitiveWarnRunnable implements Runnable {
    final SaveUserInfoThread parent;

    SensitiveWarnRunnable(SaveUserInfoThread saveUserInfoThread) {
        parent = saveUserInfoThread;
    }

    @Override
    public void run() {
        BaseActivity activity = parent.fragment.activity;
        Toast.makeText(activity, LocalizedStrings.getString("sensitive_warn_tip"),
                Toast.LENGTH_SHORT).show();
        parent.fragment.progressDialog.dismiss();
    }
}
