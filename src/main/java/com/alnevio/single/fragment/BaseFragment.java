/*
 * Base for the app's page fragments. Its static helpers open a page by launching SocialActivity
 * with the fragment class name, argument bundle and index as extras. Each instance caches its
 * BaseActivity in onCreate and posts toasts through its handler. It also keeps the threads passed
 * to trackThread, so onDestroy can interrupt those still running.
 */
package com.alnevio.single.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.alnevio.activity.BaseActivity;
import com.alnevio.activity.SocialActivity;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseFragment extends Fragment {
    /**
     * Filled by trackThread and emptied in onDestroy; entries are cast back to Thread there.
     */
    private ArrayList threads = new ArrayList();
    /**
     * Null until onCreate runs, so finishActivity and the toast posted by showToast need onCreate
     * to have happened first.
     */
    protected BaseActivity activity;
    /**
     * Created with the fragment, so tasks posted through it run on the looper of the thread that
     * constructed the fragment.
     */
    protected Handler handler = new Handler();

    public static void startPage(Context context, Class pageClass) {
        // Uses -1 as the index and passes no argument bundle.
        startPageWithOptions(context, pageClass, -1, (Bundle) null);
    }

    public static void startPageWithOptions(Context context, Class pageClass, int previousIndex, Bundle arguments) {
        // A null context or page class makes the call do nothing.
        if (context != null && pageClass != null) {
            Intent fragmentIntent = new Intent(context, SocialActivity.class);
            // NEW_TASK lets a non-Activity context, such as an application context, start the
            // activity.
            fragmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the class name travels in the intent, so the receiving activity rebuilds the
            // page from that string.
            fragmentIntent.putExtra(SocialActivity.EXTRA_FRAGMENT_CLASS, pageClass.getName());
            fragmentIntent.putExtra(SocialActivity.EXTRA_BUNDLE, arguments);
            fragmentIntent.putExtra(SocialActivity.EXTRA_INDEX, previousIndex);
            context.startActivity(fragmentIntent);
        }
    }

    public static void startPageWithBundle(Context context, Class pageClass, Bundle arguments) {
        startPageWithOptions(context, pageClass, -1, arguments);
    }

    /**
     * Empty hook that subclasses may override to read their arguments.
     */
    public void initArguments(Bundle args) {
    }

    public void showToast(String message) {
        handler.post(new ToastRunnable(this, message));
    }

    public void trackThread(Thread runningThread) {
        threads.add(runningThread);
    }

    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator threadIterator = threads.iterator();
        while (threadIterator.hasNext()) {
            Thread runningThread = (Thread) threadIterator.next();
            // Threads that have already finished are not interrupted, but every entry is removed
            // from the list either way.
            if (runningThread != null && runningThread.isAlive()) {
                // Interrupt only requests a stop; a thread that ignores interruption keeps running
                // after the fragment is destroyed.
                runningThread.interrupt();
            }
            threadIterator.remove();
        }
        threads.clear();
    }
}
