/*
 * Hides the fragment's loading layout by setting it GONE, so it takes up no space; a fragment
 * without a loading layout is left unchanged.
 */
package com.alnevio.single.fragment;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final BaseViewFragment fragment;

    HideLoadingRunnable(BaseViewFragment baseViewFragment) {
        fragment = baseViewFragment;
    }

    @Override
    public void run() {
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.GONE);
        }
    }
}
