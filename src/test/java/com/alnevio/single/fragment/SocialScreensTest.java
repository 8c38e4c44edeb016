package com.alnevio.single.fragment;

import static com.alnevio.single.SocialTestSupport.resetSingletons;
import static com.alnevio.single.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.service.SocialService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.chat.ChatServer;
import stub.social.SocialServer;

/** The social screens as the host game opens them, against the chat and social web API stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SocialServer social;
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        InitFragment.loadThread = null;
        social = SocialServer.start();
        chat = new ChatServer(AppConstants.releaseHost, AppConstants.releasePort);
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
        chat.close();
        social.stop();
    }

    /** What the host game does: opens the init page for its user. */
    private SocialActivity openFor(int userId) {
        Bundle args = new Bundle();
        if (userId > 0) {
            args.putInt("userId", userId);
        }
        BaseFragment.startPageWithBundle(app, InitFragment.class, args);
        return next(InitFragment.class);
    }

    /** Runs the SDK page the last step started, checking which page it is. */
    private SocialActivity next(Class page) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getStringExtra(SocialActivity.EXTRA_FRAGMENT_CLASS));
        return Robolectric.buildActivity(SocialActivity.class, intent).setup().get();
    }

    private static String s(String key) {
        return com.alnevio.single.util.LocalizedStrings.getString(key);
    }

    /** Clicks after a pause, so the SDK's double-click guard lets it through. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The init page's retry dialog (not its progress dialog) that shows after the one given. */
    private static AlertDialog retryDialog(AlertDialog previous) throws Exception {
        waitFor("retry dialog", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != previous && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void initRoutesByProfileRetriesAfterAFailedLoadAndClosesWithoutUser() throws Exception {
        SocialActivity noUser = openFor(0);
        assertEquals("初始化社交数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(noUser.isFinishing());

        // The game is not known yet: loading fails and the retry dialog shows; cancel closes.
        SocialActivity failed = openFor(1001);
        AlertDialog dialog = retryDialog(null);
        assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(failed.isFinishing());

        // Retry after the game appears loads again; the blank profile goes to the profile page.
        SocialActivity retried = openFor(1001);
        AlertDialog again = retryDialog(dialog);
        social.addProduct("101", "星际赛车", "http://files.cp.example/race.apk", "");
        click(again.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("profile page", () -> retried.isFinishing());
        next(EditInfoFragment.class);
        assertEquals(SocialService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(social.lastGameTimes.containsKey(1001));

        // A complete profile of another user goes to the rank page.
        social.addUser(1002, "阿强", "/upload/1002/a.png");
        SocialActivity complete = openFor(1002);
        waitFor("rank page", () -> complete.isFinishing());
        next(RankCastFragment.class);
    }
}
