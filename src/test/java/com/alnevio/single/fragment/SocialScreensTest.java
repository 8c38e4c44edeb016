package com.alnevio.single.fragment;

import static com.alnevio.single.SocialTestSupport.resetSingletons;
import static com.alnevio.single.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.single.context.SdkSession;
import com.alnevio.single.widget.AvatarPickerDialog;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertSame;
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

    /** The SDK page the last step started, checked to be of the given class. */
    private Intent started(Class page) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getStringExtra(SocialActivity.EXTRA_FRAGMENT_CLASS));
        return intent;
    }

    /** Runs the SDK page the last step started, checking which page it is. */
    private SocialActivity next(Class page) {
        return Robolectric.buildActivity(SocialActivity.class, started(page)).setup().get();
    }

    private static Fragment page(SocialActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The user's first visit: a blank profile, so the profile page opens. */
    private SocialActivity openProfile(int userId) throws Exception {
        SocialActivity init = openFor(userId);
        waitFor("init done", () -> init.isFinishing());
        return next(EditInfoFragment.class);
    }

    private void toast(String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String s(String key) {
        return com.alnevio.single.util.LocalizedStrings.getString(key);
    }

    /** Clicks after a pause, so the SDK's double-click guard lets it through. */
    private static void click(View v) throws InterruptedException {
        Thread.sleep(650);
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

    @Test
    public void profileRefusesBadInputAndSavesANameWithAPickedPicture() throws Exception {
        social.addProduct("101", "星际赛车", "http://files.cp.example/race.apk", "");
        SocialActivity activity = openProfile(1001);
        AvatarPickerDialog dialog = (AvatarPickerDialog) ShadowDialog.getLatestDialog();
        EditText nick = dialog.getNickInput();
        click(dialog.getConfirmButton());
        toast("请输入昵称");
        nick.setText("一二三四五六七八九十一二三");
        click(dialog.getConfirmButton());
        toast("昵称不能超过12个字");
        nick.setText("小明");
        click(dialog.getConfirmButton());
        toast("请选择头像");

        // A bundled head from the grid, then a sensitive nickname: refused before any upload.
        GridView grid = dialog.getHeadGrid();
        assertEquals(4, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(2, null, grid);
        grid.performItemClick(cell, 2, 2);
        assertSame(((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap(),
                ((BitmapDrawable) dialog.getHeadImage().getDrawable()).getBitmap());
        nick.setText("大笨蛋");
        click(dialog.getConfirmButton());
        toast("昵称含有敏感词，请修改");
        assertEquals("", social.users.get(1001).getString("nickName"));

        // Upload: the picker asks for a picture, crops it, and the page shows and keeps its file.
        click(dialog.getUploadButton());
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picture = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        int shown = ((BitmapDrawable) dialog.getHeadImage().getDrawable()).getBitmap().getPixel(125, 125);
        assertTrue(Color.red(shown) > 240 && Color.green(shown) < 16 && Color.blue(shown) > 240);

        nick.setText("小明");
        click(dialog.getConfirmButton());
        waitFor("saved", () -> activity.isFinishing());
        started(RankCastFragment.class);
        JSONObject user = social.users.get(1001);
        assertEquals("小明", user.getString("nickName"));
        byte[] head = social.files.get(user.getString("head"));
        assertEquals(0xFF, head[0] & 0xFF);
        assertEquals(0xD8, head[1] & 0xFF);
        assertEquals("小明", SdkSession.getInstance().getUserInfo().getNickName());
    }
}
