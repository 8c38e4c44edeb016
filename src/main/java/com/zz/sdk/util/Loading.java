package com.zz.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout with one row of four dots above a text line, where only one dot at a time
 * shows the highlighted image.
 */
public class Loading extends LinearLayout {

    private Context mContext;

    private TextView tv;

    private ImageView[] mImageViews;

    private boolean stopped = false;

    public Loading(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        init();
    }

    public Loading(Context context) {
        this(context, null);
    }

    private int dp2px(int dp) {
        return ResConstants.Config.ZZDimen.dip2px(dp);
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        mImageViews = new ImageView[4];
        mImageViews[0] = new ImageView(mContext);
        mImageViews[1] = new ImageView(mContext);
        mImageViews[2] = new ImageView(mContext);
        mImageViews[3] = new ImageView(mContext);

        LinearLayout topLayout = new LinearLayout(mContext);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (ImageView iv : mImageViews) {
            iv.setImageDrawable(BitmapCache.getDrawable(mContext, "zz_res/dian_05.png"));
            iv.setPadding(dp2px(3), dp2px(3), dp2px(3), dp2px(3));
            topLayout.addView(iv);
        }
        addView(topLayout);
        tv = new TextView(mContext);
        addView(tv);

        // Cycle the highlighted dot every 500 ms until hidden or detached
        new Thread() {

            @Override
            public void run() {
                int index = 0;
                // The loop stops once the view is hidden or leaves its window. Since stopped is never
                // reset, showing the view again does not restart the cycle.
                while (!stopped && getVisibility() == View.VISIBLE) {
                    // The message's what value carries the index (0 to 3) of the dot to highlight.
                    // The views are updated on the handler's thread, not on this worker thread.
                    mHandler.sendEmptyMessage(index);

                    if (index == 3) {
                        index = 0;
                    } else {
                        index++;
                    }

                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }.start();
    }

    public void setTextColor(int textColor) {
        tv.setTextColor(textColor);
    }

    /**
     * With no Looper argument, this handler binds to the looper of the thread that constructs the
     * view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;

            for (int i = 0; i < mImageViews.length; i++) {
                if (i == index) {
                    mImageViews[i].setImageDrawable(BitmapCache.getDrawable(mContext, "zz_res/dian_03.png"));
                } else {
                    mImageViews[i].setImageDrawable(BitmapCache.getDrawable(mContext, "zz_res/dian_05.png"));
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        switch (visibility) {
            // INVISIBLE and GONE both end the animation thread. VISIBLE leaves stopped unchanged.
            case View.INVISIBLE:
            case View.GONE:
                stopped = true;
                break;
            default:
                break;
        }

    }
}
