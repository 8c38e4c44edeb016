/*
 * Gives the social SDK tests a clean starting state and a way to wait for asynchronous results.
 * resetSingletons uses reflection to clear the SDK's static instances and caches, and freshSession
 * builds a new session on top of that. waitFor polls a condition while draining Robolectric's
 * paused main looper, so callbacks posted to the main thread run during the wait. recorder and
 * peer turn SDK callbacks into strings in a shared events list, which waitFor checks. peer blocks
 * until a second client has logged in and posted its score.
 */
package com.alnevio.single;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.single.constant.AppConfig;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.SdkUser;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.util.GlobalDataManager;
import com.alnevio.single.util.ImageLoader;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.UserInfoLoader;
import com.alnevio.single.util.WordFilter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import ZXIN.GameType;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;
import ZXIN.UserGameDetailData;

/** Shared set-up of the social SDK tests: fresh singletons and waiting on the paused main looper. */
public final class SocialTestSupport {

    private SocialTestSupport() {
    }

    /** Drops the SDK's singletons and caches, then starts a session for this test's application. */
    public static SdkSession freshSession(int userId) throws Exception {
        // Resetting first makes getInstance below build a new session instead of returning one
        // left by an earlier test.
        resetSingletons();
        SdkSession session = SdkSession.getInstance();
        session.setContext(RuntimeEnvironment.getApplication());
        // A zero or negative id leaves the session without a user; tear-down passes 0 for exactly
        // that.
        if (userId > 0) {
            SdkUser user = new SdkUser();
            user.setSdkUserId(userId);
            session.setUser(user);
        }
        return session;
    }

    public static void resetSingletons() throws Exception {
        // ConnectManager's instance is only reset, not nulled. The five classes in the loop below
        // have their static instance set to null, so their next getInstance creates a new object.
        ConnectManager old = (ConnectManager) staticField(ConnectManager.class, "instance").get(null);
        if (old != null) {
            old.reset();
        }
        for (Class<?> c : new Class<?>[]{SdkSession.class, ImageLoader.class, LocalizedStrings.class,
                WordFilter.class, GlobalDataManager.class}) {
            staticField(c, "instance").set(null, null);
        }
        UserInfoLoader.getUserCache().clear();
        ((Map<?, ?>) staticField(Class.forName("com.alnevio.single.util.GameInfoLoader"), "gameInfoCache").get(null)).clear();
        AppConfig.urlPrefix = null;
    }

    /**
     * setAccessible lets private fields be read and written. get(null) and set(null, …) work only
     * because these fields are static.
     */
    private static Field staticField(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20000 ms after the call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // idle runs every task queued on the paused main looper, so callbacks posted there can
            // change what the condition sees.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that already holds
            // returns even past the deadline. fail throws AssertionError, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The 20 ms sleep gives network threads time to progress between polls.
            Thread.sleep(20);
        }
    }

    public static byte[] asset(String name) throws Exception {
        // Reads a bundled file from the app's assets under social_res/drawable into a byte array.
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("social_res/drawable/" + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A callback that adds name, or name and the failure's reason, to events. */
    public static CallBack recorder(final List<String> events, final String name) {
        return new CallBack() {
            public void onSuccessed() {
                events.add(name);
            }

            public void onFailed(String reason) {
                events.add(name + " failed: " + reason);
            }
        };
    }

    /** Another player's client, logged in with a score in a game; peers keeps it for tear-down. */
    public static ChatManager peer(final List<String> events, List<ChatManager> peers, final long id, String game,
            long score) throws InterruptedException {
        ChatManager peer = new ChatManager();
        peers.add(peer);
        // The device id is "imei" plus the id, and the user id is the id itself. The outcome is
        // recorded as "login <id>" or "login <id> failed: <reason>".
        peer.login("imei" + id, "m", "b", id, "", "", "pw", null, new OnLoginListener() {
            public void onLoginSuccessed() {
                events.add("login " + id);
            }

            public void onLoginFailed(String reason, boolean relogin) {
                events.add("login " + id + " failed: " + reason);
            }
        });
        // Scores are posted only after this login event has been seen.
        waitFor("login " + id, () -> events.contains("login " + id));
        HashMap scores = new HashMap();
        // The score is stored in the map under the key "1.0" and sent with the game data below.
        scores.put("1.0", score);
        // The data names the peer by IdInfo with IDTYPE.IDSOLO, for the given game, stamped with
        // the current time. The acknowledgement is recorded as "score <id>".
        peer.updateUserGameData(new UserGameDetailData(new IdInfo(id, IDTYPE.IDSOLO, "0"), game, GameType.SOLO,
                System.currentTimeMillis(), scores, null, null), recorder(events, "score " + id));
        waitFor("score " + id, () -> events.contains("score " + id));
        return peer;
    }
}
