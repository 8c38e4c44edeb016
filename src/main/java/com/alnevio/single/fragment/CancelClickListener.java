package com.alnevio.single.fragment;

import android.content.DialogInterface;

import com.alnevio.single.context.SdkSession;

/**
 * The retry dialog's cancel button: gives up loading and closes the page, as InitFragment.onCancel
 * does.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final InitErrorRunnable parent;

    CancelClickListener(InitErrorRunnable initErrorRunnable) {
        parent = initErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int clickType) {
        SdkSession.getInstance().setCheckNetwork(true);
        parent.parent.activity.finish();
    }
}
