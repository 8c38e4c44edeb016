/*
 * Retry button of the setup failure dialog: it shows the progress dialog again and starts a fresh
 * load with the failed thread's settings.
 */
package com.alnevio.single.fragment;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final InitErrorRunnable parent;

    RetryClickListener(InitErrorRunnable initErrorRunnable) {
        parent = initErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int clickType) {
        if (parent.parent.progressDialog != null) {
            parent.parent.progressDialog.show();
        }
        // A new thread is built because a Java Thread cannot be started twice; it replaces the
        // shared InitFragment.loadThread.
        InitFragment.loadThread = new InitDataThread(parent.parent.userId, parent.parent.activity,
                parent.parent.progressDialog, parent.parent.successTask);
        InitFragment.loadThread.start();
    }
}
