/*
 * Background setup for the signed-in session. It loads the sensitive-word list and reports the
 * last game time. It then fetches the user's profile and the product's details and stores both in
 * the shared SdkSession. On success it flags whether the profile lacks required fields and runs
 * successTask on the activity's UI thread. On any failure it runs an InitErrorRunnable there,
 * which offers a retry, so activity and successTask must be set before start.
 */
package com.alnevio.single.fragment;

import android.app.Activity;
import android.app.ProgressDialog;

import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.GameInfo;
import com.alnevio.single.domain.ResultHolder;
import com.alnevio.single.domain.SdkUser;
import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.HttpUtil;
import com.alnevio.single.util.SocialApi;
import com.alnevio.single.util.StringUtils;
import com.alnevio.single.util.WordFilter;

import java.util.HashMap;

class InitDataThread extends Thread {
    Activity activity;
    int userId;
    ProgressDialog progressDialog;
    SdkSession session;
    Runnable successTask;
    /**
     * Stays false on failure and when the profile is complete.
     */
    public boolean invalidInfo = false;
    /**
     * Cleared just before the outcome task is posted, on both the success and the failure path.
     */
    boolean running = true;
    /**
     * Built once per thread; it holds this thread, so a retry can copy its user id, activity,
     * dialog and success task.
     */
    Runnable retryTask = new InitErrorRunnable(this);

    /**
     * With this constructor the activity, dialog and success task stay null until set; with a null
     * activity, run posts neither outcome.
     */
    public InitDataThread(int targetUserId) {
        userId = targetUserId;
        session = SdkSession.getInstance();
    }

    public InitDataThread(int targetUserId, Activity targetActivity, ProgressDialog dialog, Runnable task) {
        userId = targetUserId;
        activity = targetActivity;
        progressDialog = dialog;
        successTask = task;
        session = SdkSession.getInstance();
    }

    public void setUserId(int id) {
        userId = id;
    }

    public void setActivity(Activity targetActivity) {
        activity = targetActivity;
    }

    public void setProgressDialog(ProgressDialog dialog) {
        progressDialog = dialog;
    }

    public void setSuccessTask(Runnable task) {
        successTask = task;
    }

    @Override
    public void run() {
        WordFilter wordFilter = WordFilter.getInstance();
        wordFilter.loadWords();

        HashMap params = new HashMap();
        SdkSession sdkSession = SdkSession.getInstance();
        SdkUser activeUser = sdkSession.getUser();
        if (activeUser != null) {
            // The user id is sent only when a user is signed in; the product id is always sent.
            params.put("sdkUserPriId", activeUser.getSdkUserId() + "");
        }
        params.put("productPriId", sdkSession.getProductId());
        // The result of this report is not checked, so a failed report does not stop the setup.
        HttpUtil.postForm("http://social.vendor.example/socialservice/updateLastGameTime.do",
                params);

        ResultHolder userResult = SocialApi.getUserDetail(userId);
        // The chain goes on only when both lookups return a nonzero result code and non-null data;
        // any other outcome falls through to the retry path below.
        if (userResult.getCode() != 0) {
            UserInfo userInfo = (UserInfo) userResult.getData();
            if (userInfo != null) {
                ResultHolder gameResult = SocialApi.getProductDetail(session.getProductId());
                if (gameResult != null && gameResult.getCode() != 0) {
                    GameInfo gameInfo = (GameInfo) gameResult.getData();
                    if (gameInfo != null) {
                        // Game info and user info are stored together, and only after both lookups
                        // succeed.
                        session.setGameInfo(gameInfo);
                        session.setUserInfo(userInfo);

                        // The profile counts as incomplete when any of these fields is unset
                        int gender = userInfo.getGender();
                        int age = userInfo.getAge();
                        String area = userInfo.getArea();
                        String nickName = userInfo.getNickName();
                        // -1 marks an unset gender or age; for example, age 25 with an empty area
                        // still counts as incomplete.
                        if (gender == -1 || age == -1 || StringUtils.isEmpty(area) ||
                                StringUtils.isEmpty(nickName)) {
                            invalidInfo = true;
                        }
                        running = false;
                        if (activity != null) {
                            activity.runOnUiThread(successTask);
                        }
                        // Returning here keeps the retry task from being posted as well.
                        return;
                    }
                }
            }
        }
        running = false;
        if (activity != null) {
            activity.runOnUiThread(retryTask);
        }
    }
}
