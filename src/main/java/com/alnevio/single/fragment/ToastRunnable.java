/*
 * Shows the message as a short toast through the fragment's activity; an empty message shows
 * nothing, and the message must not be null.
 */
package com.alnevio.single.fragment;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final BaseFragment fragment;
    final String message;

    ToastRunnable(BaseFragment baseFragment, String text) {
        fragment = baseFragment;
        message = text;
    }

    @Override
    public void run() {
        if (!message.equals("")) {
            Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
