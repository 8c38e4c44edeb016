/*
 * Base for the screens here: onCreateView builds a vertical root with a background color or image,
 * an optional header with a back button and title, an optional spinner, and then the subclass's
 * createContentView. setHeaderEnabled and setLoadingEnabled are read only in onCreateView, so
 * subclasses set them in onCreate. imageLoader is also set in onCreate and is used throughout view
 * building. UI updates from other code paths are posted through the shared handler.
 */
package com.alnevio.single.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.single.constant.SdkConfig;
import com.alnevio.single.util.ImageLoader;

public abstract class BaseViewFragment extends BaseFragment {

    ImageView backButton;
    private String title;
    private boolean hasHeader = false;
    private boolean showLoading = false;
    LinearLayout loadingLayout;
    private TextView titleView;
    protected LinearLayout rootLayout;
    private LinearLayout headerLayout;
    protected ImageLoader imageLoader, resourceLoader;
    /**
     * Built with this fragment so the click can act on it.
     */
    private OnClickListener backClickListener = new BackClickListener(this);

    /**
     * Called once per onCreateView after the header and spinner are added. A null result adds
     * nothing, and a view without layout params fills the root.
     */
    public abstract View createContentView();

    /**
     * Drops the runnable if the activity is finishing; otherwise it runs later on the handler's
     * thread, not at once.
     */
    public void runSafely(Runnable runnable) {
        if (!this.activity.isFinishing())
            this.handler.post(runnable);

    }

    /**
     * Has no effect, not even storing the title, unless the header was built.
     */
    public void setTitle(String title) {
        if (this.titleView != null) {
            this.title = title;
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }
    }

    public void setHeaderEnabled(boolean enabled) {
        this.hasHeader = enabled;
    }

    public void setLoadingEnabled(boolean enabled) {
        this.showLoading = enabled;
    }

    /**
     * Does nothing when loading was not enabled before onCreateView, because loadingLayout then
     * stays null.
     */
    public void showLoading() {
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike showLoading this goes through the handler, so the spinner hides only when the posted
     * HideLoadingRunnable runs.
     */
    public void hideLoading() {
        handler.post(new HideLoadingRunnable(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields refer to the same ImageLoader singleton.
        this.imageLoader = this.resourceLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootLayout = new LinearLayout(activity);
        // The solid color stays only if background.png cannot be loaded.
        this.rootLayout.setBackgroundColor(SdkConfig.backgroundColor);

        Drawable background = imageLoader.getDrawable(activity, "background.png");
        if (background != null) {
            this.rootLayout.setBackgroundDrawable(background);
        }

        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (this.hasHeader) {
            this.headerLayout = new LinearLayout(activity);
            this.headerLayout.setGravity(Gravity.CENTER_VERTICAL);

            Drawable bg = imageLoader.getDrawable(activity,
                    "table_head_background_default.png");
            this.headerLayout.setBackgroundDrawable(bg);
            this.rootLayout.addView(this.headerLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            this.backButton = new ImageView(activity);
            this.backButton.setOnClickListener(this.backClickListener);
            this.backButton.setBackgroundDrawable(imageLoader
                    .createStateDrawable(activity, "", "back_game_background.png"));

            Drawable bmp = imageLoader.getDrawable(activity, "btn_back.png");
            this.backButton.setImageDrawable(bmp);

            LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            this.headerLayout.addView(this.backButton, buttonLayoutParam);

            this.titleView = new TextView(activity);
            this.titleView.setTextSize(18);
            this.titleView.setTextColor(Color.WHITE);
            this.titleView.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);

            this.headerLayout.addView(this.titleView, titleLayoutParams);

            ImageView rightButton = new ImageView(activity);
            rightButton.setBackgroundDrawable(imageLoader.getDrawable(activity,
                    "back_game_background.png"));
            rightButton.setImageDrawable(imageLoader.getDrawable(activity,
                    "btn_back.png"));
            // INVISIBLE keeps the button's space, so it takes width on the right of the title like
            // the back button does on the left.
            rightButton.setVisibility(View.INVISIBLE);

            LinearLayout.LayoutParams rightButtonLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            this.headerLayout.addView(rightButton, rightButtonLayoutParams);
        }

        // Starts hidden. When shown, its MATCH_PARENT height fills the root below the header,
        // leaving no room for the content view added after it.
        if (this.showLoading) {
            this.loadingLayout = new LinearLayout(activity);
            this.loadingLayout.setGravity(Gravity.CENTER);
            this.loadingLayout.setVisibility(View.GONE);

            ProgressBar progressBar = new ProgressBar(activity);
            this.loadingLayout.addView(progressBar);

            this.rootLayout.addView(this.loadingLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        View view = createContentView();
        if (view != null) {
            // A view that already has params, such as one with margins, keeps them.
            if (view.getLayoutParams() == null) {
                this.rootLayout.addView(view,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                this.rootLayout.addView(view);

            }
        }

        return this.rootLayout;
    }
}
