/*
 * Runs on the UI thread after setup fails. Unless the activity is finishing, it dismisses the
 * progress dialog and shows a dialog whose buttons either retry the load or cancel.
 */
package com.alnevio.single.fragment;

import android.app.AlertDialog;

import com.alnevio.single.util.LocalizedStrings;

class InitErrorRunnable implements Runnable {
    final InitDataThread parent;

    InitErrorRunnable(InitDataThread initDataThread) {
        parent = initDataThread;
    }

    @Override
    public void run() {
        // A dialog cannot be shown on an activity that is finishing, so nothing happens in that
        // case.
        if (!parent.activity.isFinishing()) {
            if (parent.progressDialog != null) {
                parent.progressDialog.dismiss();
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parent.activity);
            dialogBuilder.setTitle(LocalizedStrings.getString("get_data_failed"));
            dialogBuilder.setMessage(LocalizedStrings.getString("retry_tip"));
            dialogBuilder.setPositiveButton(LocalizedStrings.getString("retry"), new RetryClickListener(this));
            dialogBuilder.setNegativeButton(LocalizedStrings.getString("cancel"), new CancelClickListener(this));
            if (!parent.activity.isFinishing()) {
                AlertDialog loginDialog = dialogBuilder.create();
                // Back and outside touches cannot dismiss it, so the user must choose retry or
                // cancel.
                loginDialog.setCancelable(false);
                loginDialog.setCanceledOnTouchOutside(false);
                loginDialog.show();
            }
        }
    }
}
