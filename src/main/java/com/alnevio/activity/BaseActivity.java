package com.alnevio.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alnevio.single.context.SdkSession;

import java.util.ArrayList;

/**
 * Base of the SDK's activities: it hands itself to the session on creation and keeps a list of
 * live instances so finishAll can close them all.
 */
public class BaseActivity extends FragmentActivity {

    private static final ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the pages are created, since they read the session's context.
        SdkSession.getInstance().setActivity(this);
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * Finishes every SDK activity still alive.
     */
    public static void finishAll() {
        for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
            activity.finish();
        }
    }
}
