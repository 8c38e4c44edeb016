/*
 * Robolectric tests of SocialService with a ChatServer bound to the release host and port. With a
 * user in the session, a connectivity broadcast makes the service's ConnectManager log in, a
 * dropped server is retried, losing the network ends the retry thread, and a login elsewhere
 * closes the manager. With no user the service stops itself and asks to be started again. listen
 * records connection events as text in events, and waitFor polls until a condition holds, because
 * logins finish on other threads.
 */
package com.alnevio.service;

import static com.alnevio.single.SocialTestSupport.freshSession;
import static com.alnevio.single.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.interfaces.OnGetRankCallBack;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.listener.CloseListener;
import com.alnevio.single.listener.ConnectListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.chat.ChatServer;
import stub.social.SocialServer;

/** The background service: it logs in to the chat server when the network comes, keeps the connection and tears it down. */
@RunWith(RobolectricTestRunner.class)
public class SocialServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<String>();
    private SocialServer social;
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        social = SocialServer.start();
        // Binding the release host and port lets the service connect without any address change.
        chat = new ChatServer(AppConstants.releaseHost, AppConstants.releasePort);
    }

    @After
    public void tearDown() throws Exception {
        // Resets the session to no user before the servers go down.
        freshSession(0);
        chat.close();
        social.stop();
    }

    private ServiceController<SocialService> startService(int userId) throws Exception {
        freshSession(userId);
        // The service reads the session user that freshSession sets just before.
        return Robolectric.buildService(SocialService.class).create().startCommand(0, 1);
    }

    private ConnectManager listen(SocialService service) {
        ConnectManager manager = service.connectManager;
        manager.addConnectListener(new ConnectListener() {
            public void onDisconnected() {
                events.add("connecting");
            }

            public void onConnectChanged(boolean connected) {
                events.add("connected " + connected);
            }
        });
        manager.addCloseListener(new CloseListener() {
            public void onClose() {
                events.add("closed");
            }
        });
        return manager;
    }

    private void networkChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the main looper delivers the broadcast to the service before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkBroadcastLogsInAndDestroyTearsDown() throws Exception {
        ServiceController<SocialService> service = startService(1001);
        ConnectManager manager = listen(service.get());
        assertSame(manager, ConnectManager.getInstance());
        networkChanged();
        waitFor("login", () -> events.contains("connected true"));
        // connecting comes from onDisconnected and is followed by connected true once login
        // succeeds.
        assertEquals(Arrays.asList("connecting", "connected true"), events);
        ChatManager chatManager = manager.getChatManager();
        assertTrue(chatManager.checkClientConnect());
        // The login submitted a score of 0, so the player is on the game's rank list.
        manager.getGameRank(new OnGetRankCallBack() {
            public void onSuccessed(long rank) {
                events.add("rank " + rank);
            }

            public void onFailed(String message) {
                events.add("rank failed: " + message);
            }
        });
        // The rank arrives asynchronously, and the player is alone on the list, so it is 1.
        waitFor("rank", () -> events.size() == 3);
        assertEquals("rank 1", events.remove(2));

        service.destroy();
        // Destroy clears the chat manager at once, while the socket closes later, hence the wait.
        assertNull(manager.getChatManager());
        waitFor("socket closed", () -> !chatManager.checkClientConnect());
        // A broadcast after destroy must not log in again, so the list stays at two events.
        networkChanged();
        assertEquals(2, events.size());
    }

    @Test
    public void withoutUserTheServiceStopsAndIsStartedAgain() throws Exception {
        ServiceController<SocialService> service = startService(0);
        // With user id 0 no ConnectManager is created.
        assertNull(service.get().connectManager);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The service stops itself but also asks for SocialService to be started again.
        assertEquals(SocialService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void droppedConnectionIsRetriedNoNetworkStopsTheKeeperLoginElsewhereCloses() throws Exception {
        ConnectManager manager = listen(startService(1001).get());
        networkChanged();
        waitFor("login", () -> events.contains("connected true"));

        // The server goes away and comes back: the keeper logs in again.
        chat.close();
        // A new server on the same port lets the keeper's retry log in, adding connecting and
        // connected true again.
        chat = new ChatServer(AppConstants.releaseHost, AppConstants.releasePort);
        waitFor("relogin", () -> events.size() == 4);
        assertEquals(Arrays.asList("connecting", "connected true"), events.subList(2, 4));
        // connectionKeeper is private, so reflection fetches the keeper thread to check that it is
        // running.
        Field keeperField = ConnectManager.class.getDeclaredField("connectionKeeper");
        keeperField.setAccessible(true);
        Thread keeper = (Thread) keeperField.get(manager);
        assertTrue(keeper.isAlive());

        // With no active network, the broadcast must make the keeper thread end within two
        // seconds.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        networkChanged();
        keeper.join(2000);
        assertTrue(!keeper.isAlive());

        // The same user logs in on another device: the server sends re-login and the SDK closes.
        ChatManager elsewhere = new ChatManager();
        final boolean[] in = new boolean[1];
        // A second client logs in as 1001 from another device, which must lead to the service's
        // manager closing.
        elsewhere.login("other", "m", "b", 1001, "", "", "p1", null, new OnLoginListener() {
            public void onLoginSuccessed() {
                in[0] = true;
            }

            public void onLoginFailed(String reason, boolean relogin) {
            }
        });
        waitFor("closed", () -> events.contains("closed") && in[0]);
        // After this close the manager reports disconnected yet keeps its chat manager, unlike
        // after destroy.
        assertTrue(manager.isDisconnected());
        assertNotNull(manager.getChatManager());
        elsewhere.reset();
    }
}
