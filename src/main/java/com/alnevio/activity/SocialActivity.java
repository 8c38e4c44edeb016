package com.alnevio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Hosts one SDK page. The page class name and its arguments come in the intent that
 * BaseFragment.startPageWithOptions builds; the page goes into android.R.id.content.
 */
public class SocialActivity extends BaseActivity {
    public static final String EXTRA_FRAGMENT_CLASS = "fragment_class";
    public static final String EXTRA_BUNDLE = "fragment_bundle";
    public static final String EXTRA_INDEX = "previous_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageName = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (pageName == null) {
            finish();
        } else if (savedInstanceState == null) {
            Fragment page = Fragment.instantiate(this, pageName, getIntent().getBundleExtra(EXTRA_BUNDLE));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        }
    }
}
