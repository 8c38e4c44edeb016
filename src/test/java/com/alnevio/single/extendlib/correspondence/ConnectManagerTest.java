/*
 * Drives ConnectManager as the host game would for user 1001, against the stub chat and social
 * servers. setUp starts both servers, seeds users 1002 and 1003 and game 101, and builds a fresh
 * session. It then creates the manager on a thread without a looper, registers listeners that
 * write connection changes and message contents into events, and connects. Tests log peers in
 * through SocialTestSupport.peer, act through the manager or the peers, and wait on exact strings
 * in events. tearDown resets the peers before clearing the session and stopping the servers.
 */
package com.alnevio.single.extendlib.correspondence;

import static com.alnevio.single.SocialTestSupport.freshSession;
import static com.alnevio.single.SocialTestSupport.peer;
import static com.alnevio.single.SocialTestSupport.recorder;
import static com.alnevio.single.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.interfaces.OnGetRankCallBack;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.database.MessageSqLiteHelper;
import com.alnevio.single.domain.Message;
import com.alnevio.single.listener.ConnectListener;
import com.alnevio.single.listener.MessageListener;
import com.alnevio.single.type.FriendInviteType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.chat.ChatServer;
import stub.social.SocialServer;

/** What the host game calls on ConnectManager, and friend pushes reaching the invite inbox (user 1001). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ConnectManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** Results of this test's callbacks, in arrival order; peers' callbacks come on other threads. */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<ChatManager> peers = new ArrayList<ChatManager>();
    private SocialServer social;
    private ChatServer chat;
    private ConnectManager manager;

    @Before
    public void setUp() throws Exception {
        social = SocialServer.start();
        // The chat stub is bound to AppConstants' release host and port.
        chat = new ChatServer(AppConstants.releaseHost, AppConstants.releasePort);
        social.addUser(1002, "阿强", "");
        social.addUser(1003, "小红", "");
        social.addProduct("101", "星际赛车", "http://files.cp.example/race.apk", "");
        SdkSession session = freshSession(1001);
        session.setSdkVersion("1.0");
        // The host game's first call may come from a thread of its own, without a looper.
        Thread first = new Thread(() -> manager = ConnectManager.getInstance(app));
        first.start();
        // join guarantees that manager is assigned before the listeners are added below.
        first.join();
        manager.addConnectListener(new ConnectListener() {
            public void onDisconnected() {
            }

            public void onConnectChanged(boolean connected) {
                // setUp waits for the string "connected true" produced here.
                events.add("connected " + connected);
            }
        });
        manager.addMessageListener(new MessageListener() {
            public void onMessage(Message msg) {
                // The content of each pushed message, such as an invite text, is added to events
                // so tests can await it by its text.
                events.add(msg.getContent());
            }

            public void onMessageSync() {
            }
        });
        manager.connect();
        await("connected true");
    }

    @After
    public void tearDown() throws Exception {
        // Peer clients are reset first, then the session is cleared, then the servers are closed.
        for (ChatManager peer : peers) {
            peer.reset();
        }
        // freshSession(0) clears the singletons and leaves a session without a user.
        freshSession(0);
        chat.close();
        social.stop();
    }

    private void await(String event) throws InterruptedException {
        // The match is on the exact string, so a failure entry never satisfies it.
        waitFor(event, () -> events.contains(event));
    }

    private OnGetRankCallBack rankCallBack(final String name) {
        return new OnGetRankCallBack() {
            public void onSuccessed(long rank) {
                // The rank is appended to the name, so "game rank 2" means rank 2 was returned.
                events.add(name + " " + rank);
            }

            public void onFailed(String message) {
                events.add(name + " failed: " + message);
            }
        };
    }

    @Test
    public void scoreRanksAndInviteFromTheHostGame() throws Exception {
        // Game 101 scores: 1002 has 900, 1003 has 100, and 1001 submits 500 below.
        ChatManager qiang = peer(events, peers, 1002, "101", 900);
        peer(events, peers, 1003, "101", 100);
        manager.submitScore(500, recorder(events, "submitted"));
        await("submitted");
        manager.getGameRank(rankCallBack("game rank"));
        manager.getFriendRank(rankCallBack("friend rank"));
        // With no friends yet, 1001 is first among friends. In the game 900 > 500 > 100, so 1001
        // is second.
        await("friend rank 1");
        await("game rank 2");

        manager.inviteFriend(1002, 1, recorder(events, "invited"));
        await("invited");
        // The invite reaches the message listener as a sent-invite text, and the inbox now holds a
        // log row for 1002.
        assertTrue(events.contains("你向阿强发送了好友邀请"));
        assertTrue(new MessageSqLiteHelper(app).hasInviteFrom(1002));

        // 1002 accepts through its own client as a friend of 1001.
        qiang.addFriend(1002, 1001, 1, recorder(events, "accepted"));
        await("accepted");
        manager.getFriendRank(rankCallBack("friends rank"));
        // 1002's 900 is now a friend's score above 500, so the friend rank becomes 2.
        await("friends rank 2");
    }

    @Test
    public void friendPushesFillTheInbox() throws Exception {
        // Both peers play game 101 with score 0; only their invites matter here.
        ChatManager qiang = peer(events, peers, 1002, "101", 0);
        ChatManager hong = peer(events, peers, 1003, "101", 0);
        qiang.inViteFriend(1002, 1001, "101", 1, recorder(events, "sent"));
        await("阿强邀请你一起玩星际赛车");
        // The invite is counted once in the manager's list, in its unread count, and in the
        // database.
        assertEquals(1, manager.getMessages().size());
        assertEquals(1, manager.getUnreadCount());
        MessageSqLiteHelper db = new MessageSqLiteHelper(app);
        assertEquals(1, db.countUnreadInvites());

        // A second invite from the same sender reuses the inbox entry.
        qiang.inViteFriend(1002, 1001, "101", 1, recorder(events, "sent again"));
        // The last index exceeding the first index means the text has been recorded at least
        // twice.
        waitFor("second invite", () -> events.lastIndexOf("阿强邀请你一起玩星际赛车") > events.indexOf("阿强邀请你一起玩星际赛车"));
        assertEquals(1, manager.getMessages().size());
        // The inbox still has one entry, but the unread count reaches 2, one for each invite
        // received.
        assertEquals(2, manager.getUnreadCount());
        manager.clearUnread();
        assertEquals(0, manager.getUnreadCount());
        // clearUnread also marks the stored invites as read.
        assertEquals(0, db.countUnreadInvites());

        // Sending an invite stores a FRIEND_INVITE_LOG row for the receiver, which the later
        // refusal follows.
        manager.inviteFriend(1002, 1, recorder(events, "invited 1002"));
        await("invited 1002");
        qiang.reFuseFriend(1002, 1001, 1, recorder(events, "refused"));
        await("阿强拒绝了你的好友请求");
        manager.inviteFriend(1003, 1, recorder(events, "invited 1003"));
        await("invited 1003");
        hong.addFriend(1003, 1001, 1, recorder(events, "accepted"));
        await("小红同意了你的好友请求");

        List<String> inbox = new ArrayList<String>();
        for (Object o : manager.getMessages()) {
            Message m = (Message) o;
            inbox.add(m.getFromUserId() + " " + FriendInviteType.fromCode(m.getReservedInt()));
        }
        // Newest first: each answer sits above the log of 1001's own invite to that user, and
        // 1002's first invite is at the bottom. All five rows are also in the database.
        assertEquals(Arrays.asList("1003 FRIEND_INVITE_AGREE", "1003 FRIEND_INVITE_LOG", "1002 FRIEND_INVITE_REFUSE",
                "1002 FRIEND_INVITE_LOG", "1002 FRIEND_INVITE"), inbox);
        assertEquals(5, db.getInviteMessages().size());
    }
}
