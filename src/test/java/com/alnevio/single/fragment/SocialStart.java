/*
 * Drives the social screens end to end under Robolectric and records each one. A SocialScreensTest
 * instance supplies setup, seeded players, navigation and teardown, while this class steps through
 * the profile dialog, then the rank activity, then the invite activity. Once a screen is reached,
 * settle pumps layout and the main looper for a while so content can arrive. show then measures
 * and draws the decor view twice, prints each visible non-empty text in tree order, and writes a
 * PNG. Order matters: setUp comes first, the contacts provider is registered before the flow, and
 * tearDown sits in finally so it runs even when a wait or cast fails.
 */
package com.alnevio.single.fragment;

import static com.alnevio.single.SocialTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.single.widget.AvatarPickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: plays the host game against the chat and social web API stand-ins. User
 * 1001 opens the SDK, fills in the profile screen, then the rank and invite screens follow; each
 * screen's visible texts are printed and a picture of it is saved under target/screens/.
 * Run: mvn -B -q test -Dtest=SocialStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialStart {

    @Test
    public void start() throws Exception {
        // The screens test class is used as a driver: its helpers are called directly rather than
        // through the JUnit runner, so setUp and tearDown have to be called by hand.
        SocialScreensTest host = new SocialScreensTest();
        host.setUp();
        try {
            host.seedPlayers();
            // Registers the test's contacts provider under the system contacts authority, so
            // queries the screens make against that authority reach it; it has to be in place
            // before those screens load.
            Robolectric.setupContentProvider(SocialScreensTest.Contacts.class, ContactsContract.AUTHORITY);
            host.openProfile(1001);
            // openProfile shows the profile as a dialog, so the latest dialog Robolectric tracked
            // is that dialog; the cast fails at once if some other dialog was shown.
            AvatarPickerDialog profile = (AvatarPickerDialog) ShadowDialog.getLatestDialog();
            show("profile", profile.getWindow().getDecorView());
            profile.getNickInput().setText("小明");
            GridView heads = profile.getHeadGrid();
            // Clicks the first head: getView builds a fresh item view for position 0, which is
            // passed as the clicked view with position 0 and id 0.
            heads.performItemClick(heads.getAdapter().getView(0, null, heads), 0, 0);
            SocialScreensTest.click(profile.getConfirmButton());
            // Counts as saved when the dialog has lost its owner activity or is no longer showing;
            // waitFor polls this condition until it holds.
            waitFor("profile saved", () -> profile.getOwnerActivity() == null || !profile.isShowing());

            host.play();
            SocialActivity rank = host.next(RankCastFragment.class);
            FragmentManager pages = rank.getSupportFragmentManager();
            // Pager pages are looked up by the tag FragmentPagerAdapter gives them,
            // android:switcher:<pager id>:<position>, so position 0 is the friends page and 1 the
            // all-server page of the pager with id 123.
            FriendRankFragment friends = (FriendRankFragment) pages.findFragmentByTag("android:switcher:123:0");
            AllServerRankFragment all = (AllServerRankFragment) pages.findFragmentByTag("android:switcher:123:1");
            // Waits until the friends list has exactly 2 rows and the all-server list exactly 4,
            // the numbers this flow expects after seeding; a picture taken earlier would catch the
            // lists still loading.
            waitFor("ranks", () -> friends.rankAdapter.getCount() == 2 && all.rankAdapter.getCount() == 4);
            settle(rank);
            show("rank-friends", rank.getWindow().getDecorView());
            tab(rank, 1, "rank-all-server");
            tab(rank, 2, "rank-requests");

            // Clicks the view with id 12 inside the friends page, which leads to the screen that
            // host.next then waits for.
            SocialScreensTest.click(friends.getView().findViewById(12));
            SocialActivity invite = host.next(DownLoadCastFragment.class);
            SameGameInviteFragment sameGame = (SameGameInviteFragment) invite.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:123:0");
            waitFor("same-game players", () -> sameGame.friendAdapter.getCount() == 2);
            settle(invite);
            show("invite-same-game", invite.getWindow().getDecorView());
            tab(invite, 1, "invite-all-server");
            tab(invite, 2, "invite-contacts");
        } finally {
            host.tearDown();
        }
    }

    /** Lets names and avatars arrive from the stand-ins. */
    private static void settle(Activity activity) throws Exception {
        // Runs for 1500 ms of wall time no matter what arrives. Each pass lays out, advances the
        // fake main looper 100 ms and sleeps 50 ms, so there are at most about 30 passes.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            SocialScreensTest.layout(activity);
            // Fake time runs, so the pager's scroll to the chosen tab ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background work time to finish; idleFor only moves fake time
            // forward.
            Thread.sleep(50);
        }
    }

    private static void tab(Activity activity, int index, String name) throws Exception {
        FragmentManager pages = ((SocialActivity) activity).getSupportFragmentManager();
        // The activity's page fragment, as SocialScreensTest.page returns it, owns rootLayout; the
        // view with id 1 in it is treated as the tab row, and index picks the child tab to click.
        BaseViewFragment host = (BaseViewFragment) SocialScreensTest.page((SocialActivity) activity);
        ViewGroup tabs = (ViewGroup) host.rootLayout.findViewById(1);
        SocialScreensTest.click(tabs.getChildAt(index));
        // Settling before the capture lets the chosen tab load its content and the pager's scroll
        // end.
        settle(activity);
        show(name, activity.getWindow().getDecorView());
    }

    /** Prints the screen's visible texts and saves its picture. */
    private static void show(String name, View root) throws Exception {
        // The first drawing lets scrolling views reach where they are going.
        draw(root);
        Bitmap picture = draw(root);
        // The output is a header line with the name, then all collected texts on one line as
        // [text] entries, then the saved path.
        System.out.println("== " + name);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(texts);
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on first use; FileOutputStream overwrites an earlier
        // picture with the same name.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + file);
    }

    private static Bitmap draw(View root) {
        // The picture is as wide as the display and as tall as the content measures, capped at the
        // display height because of AT_MOST; for example, on a 480x800 display a view measuring
        // 600 pixels high gives a 480x600 PNG.
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, w, root.getMeasuredHeight());
        Bitmap picture = Bitmap.createBitmap(w, root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        return picture;
    }

    private static void collect(View view, StringBuilder texts) {
        // Prunes the whole subtree of a view that is not shown, or that has a parent but no
        // visible rectangle on screen, such as a pager page scrolled off to the side; a view with
        // no parent is checked only for isShown.
        if (!view.isShown() || view.getParent() != null && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Lists only TextViews, which include buttons and edit texts, with non-empty text, in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
