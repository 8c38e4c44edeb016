/*
 * Exercises the user and game lookups that the invite messages use, then starting an installed
 * game or opening its download URL. The loaders get a Handler on the main looper and report
 * through two callbacks. Both callbacks append to one events list: "start", then "user …" or "game
 * …", or "failed" or "error". await blocks until the list reaches a given size, so each await
 * count is the running total of callbacks expected so far. The server starts once per class.
 */
package com.alnevio.single.util;

import static com.alnevio.single.SocialTestSupport.freshSession;
import static com.alnevio.single.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.alnevio.single.domain.GameInfo;
import com.alnevio.single.domain.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.social.SocialServer;

/** Cached user and game lookups as the invite messages use them, then launching or fetching the game. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    private static SocialServer server;
    private final List<String> events = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UserInfoCallback userCallback = new UserInfoCallback() {
        public void onLoadStart() {
            events.add("start");
        }

        public void onUserInfoLoaded(UserInfo user) {
            events.add("user " + user.getNickName());
        }

        public void onLoadFailed() {
            events.add("failed");
        }
    };
    /**
     * The last GameInfo delivered to gameCallback, which the assertions read after each await.
     */
    private GameInfo game;
    private final LoadCallback gameCallback = new LoadCallback() {
        public void onLoadStart() {
            events.add("start");
        }

        public void onLoaded(GameInfo gameInfo) {
            game = gameInfo;
            events.add("game " + gameInfo.getGameName());
        }

        public void onError() {
            events.add("error");
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = SocialServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        freshSession(5);
    }

    private void await(int count) throws InterruptedException {
        // Waits for at least count events, not exactly count, so an extra callback only shows up
        // in the later list comparisons.
        waitFor(count + " callbacks", () -> events.size() >= count);
    }

    @Test
    public void cachedLookupsThenLaunchOrDownload() throws Exception {
        server.addUser(21, "阿强", "");
        UserInfoLoader.loadUserInfo(handler, 21, userCallback);
        // The first lookup gives two events: start, then the user.
        await(2);
        // Renames the user on the server. The second lookup still reports the old name and no new
        // start, which shows it was answered from the cache rather than fetched again.
        server.users.get(21).put("nickName", "改名");
        UserInfoLoader.loadUserInfo(handler, 21, userCallback);
        await(3);
        assertEquals(Arrays.asList("start", "user 阿强", "user 阿强"), events);

        Application app = RuntimeEnvironment.getApplication();
        // Makes the package manager resolve a launcher intent for com.race.game, so that package
        // counts as installed and launchable; com.absent gets no such entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.race.game");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.race.game";
        info.activityInfo.name = "com.race.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        // The last argument lists candidate packages separated by commas. Game 300 lists the
        // absent one first, so getInstalledPackage must move on to com.race.game. Game 301 has
        // none installed and gets null.
        server.addProduct("300", "赛车", "http://files.cp.example/race.apk", "com.absent,com.race.game");
        server.addProduct("301", "钓鱼", "http://files.cp.example/fish.apk", "com.absent");

        GameInfoLoader.loadGameInfo(handler, "300", gameCallback);
        // The total of 5 is the three user-lookup events plus start and the game.
        await(5);
        assertEquals("game 赛车", events.get(4));
        assertEquals("com.race.game", game.getInstalledPackage());
        assertTrue(AppLauncher.launchApp(app, game.getInstalledPackage()));
        // launchApp started an activity whose component belongs to the game's package.
        assertEquals("com.race.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        GameInfoLoader.loadGameInfo(handler, "301", gameCallback);
        await(7);
        assertNull(game.getInstalledPackage());
        assertFalse(AppLauncher.launchApp(app, "com.absent"));
        // The inbox opens the download page from its activity.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The page activity serves as the context; the intent it starts is ACTION_VIEW with the
        // APK URL as its data.
        AppUtils.openUrl(page, game.getDownloadUrl());
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://files.cp.example/fish.apk", view.getDataString());
    }

    @Test
    public void unknownOrInvalidIdsFail() throws Exception {
        // Unknown id 404 gives start then failed, while id 0 gives failed with no start, so it is
        // refused before any load begins.
        UserInfoLoader.loadUserInfo(handler, 404, userCallback);
        await(2);
        UserInfoLoader.loadUserInfo(handler, 0, userCallback);
        await(3);
        // Likewise, unknown game 999 gives start then error, while a blank id gives error alone.
        GameInfoLoader.loadGameInfo(handler, "999", gameCallback);
        await(5);
        GameInfoLoader.loadGameInfo(handler, " ", gameCallback);
        await(6);
        assertEquals(Arrays.asList("start", "failed", "failed", "start", "error", "error"), events);
    }
}
