/*
 * Click listener that finishes the fragment's hosting activity, but only when the clicked view is
 * that fragment's back button.
 */
package com.alnevio.single.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseViewFragment fragment;

    BackClickListener(BaseViewFragment baseViewFragment) {
        fragment = baseViewFragment;
    }

    @Override
    public void onClick(View view) {
        if (view == fragment.backButton) {
            fragment.activity.finish();
        }
    }
}
