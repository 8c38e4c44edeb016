/*
 * Integration tests that drive ChatManager clients against ChatServer instances on loopback ports.
 * They cover frame encoding and encryption, login, text and file messages, friend and group
 * operations, ranks, timeouts, server control packets and reconnection. Every client callback goes
 * through Rec, which turns it into one line of text on a blocking queue, so assertions can wait
 * for asynchronous results in order. The server and manager helpers register every server and
 * client so tearDown can release them. AppConstants fields are static and shared between tests, so
 * setUp points the cache at a fresh folder and tearDown restores the key.
 */
package com.alnevio.correspondence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ZXIN.CMD;
import ZXIN.FGroupInfo;
import ZXIN.FriendInfo;
import ZXIN.GameType;
import ZXIN.GroupInfo;
import ZXIN.GroupMsg;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;
import ZXIN.Package;
import ZXIN.RelationInfoMsg;
import ZXIN.STMTYPE;
import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnDisConnectionListener;
import com.alnevio.correspondence.interfaces.OnFileMessageListener;
import com.alnevio.correspondence.interfaces.OnFriendMessageListener;
import com.alnevio.correspondence.interfaces.OnGetGroupInfoListener;
import com.alnevio.correspondence.interfaces.OnGetGroupInfosListener;
import com.alnevio.correspondence.interfaces.OnGetRankAndFriendListListener;
import com.alnevio.correspondence.interfaces.OnGetUserAllFriendsListener;
import com.alnevio.correspondence.interfaces.OnGroupCreateListener;
import com.alnevio.correspondence.interfaces.OnGroupUpdateMessageListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnMessageListener;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.utils.CryptJni;
import com.alnevio.correspondence.utils.PackageCodec;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.chat.ChatServer;

/** ChatManager's jobs against the stand-in chat server, with two or more clients in one JVM. */
public class ChatManagerTest {

    /**
     * TemporaryFolder gives each test its own cache folder and source files and deletes them
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ChatServer server;
    private final List<ChatManager> managers = new ArrayList<>();
    /**
     * Each server and client a test creates is listed so tearDown can release it even when an
     * assertion fails early.
     */
    private final List<ChatServer> servers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getPort.
        server = server(new ChatServer("127.0.0.1", 0));
        // Received files are written under the static cachePath, so each test gets an empty
        // folder.
        AppConstants.cachePath = tmp.newFolder("cache").getPath();
    }

    @After
    public void tearDown() throws Exception {
        // controlPacketsDisconnectAndReset changes the shared key, and without this restore the
        // following tests would run with the changed key.
        AppConstants.key = AppConstants.ENCODE_TYPE2_KEY;
        for (ChatManager m : managers) {
            // reset drops the client's connection and callback manager, as the sendMsg failure at
            // the end of controlPacketsDisconnectAndReset shows.
            m.reset();
        }
        for (ChatServer s : servers) {
            s.close();
        }
    }

    @Test
    public void frameIsMinusOneLengthThenPackageAndCryptRoundTrips() throws Exception {
        Ice.Communicator com = Ice.Util.initialize();
        // The frame starts with the int -1 followed by the byte count after that marker, and this
        // count includes the length field itself. A 20-byte frame therefore holds -1, then 16,
        // then 12 bytes of package data.
        ByteBuffer frame = PackageCodec.encodePackage(com, new Package(2, CMD.CMDSCLogin, new byte[] {1, 2}, new byte[] {3}));
        assertEquals(-1, frame.getInt());
        assertEquals(frame.limit() - 4, frame.getInt());
        // Only the bytes after the two ints go to decodePackage, so the decoder expects the frame
        // header already stripped.
        byte[] rest = new byte[frame.remaining()];
        frame.get(rest);
        Package p = PackageCodec.decodePackage(com, ByteBuffer.wrap(rest));
        assertEquals(CMD.CMDSCLogin, p.command);
        assertArrayEquals(new byte[] {1, 2}, p.head);
        assertArrayEquals(new byte[] {3}, p.body);
        com.destroy();

        byte[] plain = "ZzXxKkJj12345678".getBytes();
        byte[] encrypted = CryptJni.encryptV2(AppConstants.key, plain, plain.length);
        // Checks that encryptV2 leaves its input array unchanged, not only that it returns
        // different bytes.
        assertArrayEquals("ZzXxKkJj12345678".getBytes(), plain);
        assertFalse(Arrays.equals(plain, encrypted));
        // Decrypting with ENCODE_TYPE2_KEY only works because AppConstants.key holds that value
        // here, which tearDown guarantees for later tests.
        assertArrayEquals(plain, CryptJni.decryptV2(AppConstants.ENCODE_TYPE2_KEY, encrypted, encrypted.length));
    }

    @Test
    public void loginSucceedsOrFailsWithServerReasonAndRequestsNeedLogin() throws Exception {
        ChatManager a = login(1001, server);
        assertEquals(1001, a.getLoginName());
        assertArrayEquals("cookie".getBytes(), a.getLoginCookie());
        // The client answers the server's ack request on a background thread, so the test polls
        // every 20 ms for up to five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!server.acked.contains(1001L) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("the server's ack request is echoed", server.acked.contains(1001L));

        ChatManager b = manager(server);
        Rec r = new Rec();
        // The same user id is sent with a different seventh argument than the helper uses, and the
        // server's rejection text arrives unchanged through onLoginFailed.
        b.login("imei", "model", "brand", 1001, "nick", "", "other", null, r);
        assertEquals("loginFailed:wrong password", r.next());
        // After the failed login b has no usable connection, so sendMsg fails locally with the
        // client's own message and never reaches the server.
        b.sendMsg(1001, 1002, "hi", r);
        assertEquals("failed:未成功连接服务器", r.next());
    }

    @Test
    public void textGoesToUserAndGroupMembers() throws Exception {
        ChatManager a = login(1001, server);
        ChatManager b = login(1002, server);
        Rec rb = new Rec();
        b.registerOnMessageListener(rb);
        Rec r = new Rec();
        a.sendMsg(1001, 1002, "你好", r);
        assertEquals("sent", r.next());
        // The send callback carries a time that must lie within five seconds of the local clock.
        assertTrue(Math.abs(r.time - System.currentTimeMillis()) < 5000);
        // Direct messages arrive with group id 0, which separates them from group text.
        assertEquals("text:0:1001:你好", rb.next());

        Rec ra = new Rec();
        a.registerOnMessageListener(ra);
        long group = createGroup(a, 1002);
        // A group message reaches the other member with the group id in place of 0.
        b.sendGroupMsg(1002, group, "大家好", 0, r);
        assertEquals("sent", r.next());
        assertEquals("text:" + group + ":1002:大家好", ra.next());

        // User 1003 never logged in, so the server's failure text comes back through onFailed.
        a.sendMsg(1001, 1003, "anyone?", r);
        assertEquals("failed:user 1003 is not online", r.next());
    }

    @Test
    public void fileSegmentsAreMergedOnTheReceiver() throws Exception {
        ChatManager a = login(1001, server);
        ChatManager b = login(1002, server);
        Rec rb = new Rec();
        b.registerOnFileMessageListener(rb);
        // Two files of four segments each from one sender, then one to a group.
        byte[][] contents = {new byte[10000], new byte[9500], new byte[10000]};
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            // Seeding Random with the index makes each file's contents repeatable.
            new Random(i).nextBytes(contents[i]);
            files[i] = tmp.newFile("photo" + i + ".png");
            Files.write(files[i].toPath(), contents[i]);
        }
        Rec r = new Rec();

        a.sendFileMsg(1001, 1002, files[0].getPath(), r);
        assertEquals("sent", r.next());
        a.sendFileMsg(1001, 1002, files[1].getPath(), r);
        assertEquals("sent", r.next());
        long group = createGroup(a, 1002);
        a.sendGroupFileMsg(group, 1001, files[2].getPath(), 0, r);
        assertEquals("sent", r.next());

        // The one-to-one files arrive with group 0 and the group file with its group id.
        long[] groups = {0, 0, group};
        for (int i = 0; i < 3; i++) {
            // Both 10000 and 9500 bytes are sent as four segments, so progress goes 25, 50, 75,
            // 100 before the finished event. The three files must also arrive one after another in
            // send order.
            for (int percent = 25; percent <= 100; percent += 25) {
                assertEquals("progress:" + groups[i] + ":" + percent, rb.next());
            }
            String finished = rb.next();
            // The saved file name starts with STREAMPIC_4_.
            assertTrue(finished, finished.startsWith("file:" + groups[i] + ":1001:STREAMPIC_4_"));
        }
        for (int i = 0; i < 3; i++) {
            // Merged files must land under the temporary cachePath and match the sent bytes
            // exactly.
            assertTrue(rb.paths.get(i).startsWith(AppConstants.cachePath));
            assertArrayEquals(contents[i], Files.readAllBytes(new File(rb.paths.get(i)).toPath()));
        }
    }

    @Test
    public void friendRelationsAndTheirPushes() throws Exception {
        ChatManager a = login(1001, server);
        ChatManager b = login(1002, server);
        ChatManager c = login(1003, server);
        Rec ra = new Rec();
        Rec rb = new Rec();
        Rec rc = new Rec();
        a.registerOnFriendMessageListener(ra);
        b.registerOnFriendMessageListener(rb);
        c.registerOnFriendMessageListener(rc);
        Rec r = new Rec();

        // The invitee's push repeats the inviter, the game id string and the flags value as
        // invite:from:game:flags.
        a.inViteFriend(1001, 1002, "7", 3, r);
        assertEquals("ok", r.next());
        assertEquals("invite:1001:7:3", rb.next());
        // Accepting pushes accepted to the inviter, carrying the accepter's id.
        b.addFriend(1002, 1001, 0, r);
        assertEquals("ok", r.next());
        assertEquals("accepted:1002", ra.next());
        // Accepting without a pending invite from that user is refused by the server.
        c.addFriend(1003, 1001, 0, r);
        assertEquals("failed:no invite from 1001", r.next());
        c.inViteFriend(1003, 1002, "7", 0, r);
        assertEquals("ok", r.next());
        assertEquals("invite:1003:7:0", rb.next());
        // Refusing pushes refused to the inviter, carrying the refuser's id.
        b.reFuseFriend(1002, 1003, 0, r);
        assertEquals("ok", r.next());
        assertEquals("refused:1002", rc.next());
        a.selectUserAllFriends(1001, 0, r);
        // The reply lists blocked ids, friend ids and friend group ids. Only 1002 is a friend,
        // because 1003 invited 1002 and was refused.
        assertEquals("relations:[]:[1002]:[]", r.next());

        a.deleteFriend(1001, 1002, 0, r);
        assertEquals("ok", r.next());
        a.addFriendToBlackList(1001, 1003, 0, r);
        assertEquals("ok", r.next());
        // A blocked user cannot invite, and the server gives the reason in its failure text.
        c.inViteFriend(1003, 1001, "7", 0, r);
        assertEquals("failed:you are in the black list of 1001", r.next());
        a.selectUserAllFriends(1001, 0, r);
        // After 1002 is deleted and 1003 is blocked, 1003 appears only in the black list and no
        // friends remain.
        assertEquals("relations:[1003]:[]:[]", r.next());
        a.deleteFriendFromBlackList(1001, 1003, 0, r);
        assertEquals("ok", r.next());
        // Removing a user who was never blocked fails.
        c.deleteFriendFromBlackList(1003, 1001, 0, r);
        assertEquals("failed:1001 is not in the black list", r.next());
    }

    @Test
    public void ranksFollowSubmittedScores() throws Exception {
        ChatManager a = login(1001, server);
        ChatManager b = login(1002, server);
        Rec r = new Rec();
        // a and b become friends first, so the friend rank list has two entries.
        a.inViteFriend(1001, 1002, "g1", 0, r);
        assertEquals("ok", r.next());
        b.addFriend(1002, 1001, 0, r);
        assertEquals("ok", r.next());
        // Each player submits a best score through submit, and 1004 plays only g2.
        submit(a, 1001, "g1", 50);
        submit(b, 1002, "g1", 80);
        submit(login(1003, server), 1003, "g1", 20);
        submit(login(1004, server), 1004, "g2", 99);

        a.getFriendRankList(1001, "g1", "", r);
        // Friend ranks for g1 are ordered by score from high to low, 80 then 50, so 1001's own
        // rank is 2.
        assertEquals("rank1:[1002, 1001]:2", r.next());
        a.getGameRankList(1001, "g1", "", r);
        // The game rank covers every g1 player, with 1003 last at 20, and 1001's own rank is still
        // 2.
        assertEquals("rank2:[1002, 1001, 1003]:2", r.next());
        a.getOneGameFriendList(1001, "g1", r);
        // Only 1003 is expected: the friend 1002 and the caller are left out, and the self rank is
        // 0.
        assertEquals("rank3:[1003]:0", r.next());
        a.getAllFriendList(1001, r);
        // Across all games the list holds 1003 and 1004, again without the friend or the caller.
        assertEquals("rank4:[1003, 1004]:0", r.next());
        a.getOneGameFriendList(1001, "g3", r);
        // A game nobody submitted to is reported as missing by the server.
        assertEquals("failed:no game g3", r.next());
    }

    @Test
    public void groupOperationsAndTheirPushes() throws Exception {
        ChatManager a = login(1001, server);
        ChatManager b = login(1002, server);
        Rec ra = new Rec();
        Rec rb = new Rec();
        a.registerOnGroupUpdateMessageListener(ra);
        b.registerOnGroupUpdateMessageListener(rb);
        Rec r = new Rec();
        // createGroup invites 1002, which pushes added to b together with the member list.
        long g = createGroup(a, 1002);
        assertEquals("added:" + g + ":[1002]", rb.next());

        // Each rename or head change pushes update to the other member.
        a.groupRename(g, "team", r);
        assertEquals("ok", r.next());
        assertEquals("update:" + g, rb.next());
        a.groupUpdateHead(g, new byte[] {1, 2, 3}, r);
        assertEquals("ok", r.next());
        assertEquals("update:" + g, rb.next());
        // The icon prints as AQID, the Base64 form of the bytes 1, 2, 3 set by groupUpdateHead.
        // The members are listed as creator, then invitee.
        b.selectGroupInfoById(g, "", r);
        assertEquals("group:" + g + ":team:AQID:[1001, 1002]", r.next());
        b.selectGroupInfos("1002", r);
        assertEquals("groups:[" + g + "]", r.next());
        // An unknown group id fails with the server's message.
        b.selectGroupInfoById(999, "", r);
        assertEquals("failed:no group 999", r.next());

        // A kick pushes exit with the kicker as fromId and the removed ids.
        a.groupkickUser(g, new long[] {1002}, r);
        assertEquals("ok", r.next());
        assertEquals("exit:" + g + ":1001:[1002]", rb.next());
        // A removed member can no longer change the group.
        b.groupRename(g, "mine", r);
        assertEquals("failed:not a member of group " + g, r.next());
        // Joining again pushes added to a, listing only the joiner.
        b.joinGroup(g, r);
        assertEquals("ok", r.next());
        assertEquals("added:" + g + ":[1002]", ra.next());
        b.exitGroup(g, r);
        assertEquals("ok", r.next());
        // Leaving on one's own is pushed with fromId 0, whereas a kick carries the kicker's id.
        assertEquals("exit:" + g + ":0:[1002]", ra.next());
    }

    @Test
    public void unansweredLoginAndRequestTimeOut() throws Exception {
        // mute ignores every packet, so nothing is ever answered, not even the login.
        ChatServer mute = server(new ChatServer("127.0.0.1", 0) {
            @Override
            protected void receive(Conn c, Package p) {
            }
        });
        // loginOnly answers only the login command, so b can log in but its later requests get no
        // reply.
        ChatServer loginOnly = server(new ChatServer("127.0.0.1", 0) {
            @Override
            protected void receive(Conn c, Package p) {
                if (p.command == CMD.CMDCSLogin) {
                    super.receive(c, p);
                }
            }
        });
        ChatManager a = manager(mute);
        Rec ra = new Rec();
        a.login("imei", "model", "brand", 1001, "nick", "", "pw", null, ra);
        ChatManager b = login(1002, loginOnly);
        Rec rb = new Rec();
        b.getGameRankList(1002, "g1", "", rb);

        // The 16-second wait leaves time for the client's own timeout to fire, whose message is
        // the request name followed by timeout.
        assertEquals("loginFailed:logintimeout", ra.next(16));
        // A timed-out login leaves the client disconnected.
        assertFalse(a.checkClientConnect());
        assertEquals("failed:getGameRankListtimeout", rb.next(16));
    }

    @Test
    public void controlPacketsDisconnectAndReset() throws Exception {
        ChatServer other = server(new ChatServer("127.0.0.1", 0));
        ChatManager a = login(1001, other);
        ChatManager b = login(1002, server);
        ChatManager c = login(1003, server);
        Rec ra = new Rec();
        Rec rb = new Rec();
        Rec rc = new Rec();
        a.registerOnDisConnectionListener(ra);
        b.registerOnDisConnectionListener(rb);
        c.registerOnDisConnectionListener(rc);

        // Closing a's server drops a's connection, which is reported as disconnect with false.
        other.close();
        // A second login of 1002 on the same server is expected to disconnect b with needReLogin
        // true.
        login(1002, server);
        // The changed shared key is in effect for c's next packet, after which c expects
        // disconnect with false.
        AppConstants.key = "another key 0123".getBytes();
        c.sendMsg(1003, 1001, "hi", new Rec());

        assertEquals("disconnect:false", ra.next());
        assertEquals("disconnect:true", rb.next());
        assertEquals("disconnect:false", rc.next());
        Rec r = new Rec();
        // b's new login is refused because the other 1002 session holds the account, and the
        // server's text arrives unchanged.
        b.login("imei", "model", "brand", 1002, "nick", "", "pw", null, r);
        assertEquals("loginFailed:帐号已在别处登录!!", r.next());

        // After reset the client is disconnected and has no callback manager, so later sends fail
        // at once with that message.
        a.reset();
        assertFalse(a.checkClientConnect());
        a.sendMsg(1001, 1002, "hi", r);
        assertEquals("failed:messageCallBackManager is null!!", r.next());
    }

    @Test
    public void framesArrivingInPiecesAreReadWhole() throws Exception {
        // The relay forwards client bytes to the server unchanged but sends server replies back
        // three bytes at a time with a 2 ms pause. Each frame therefore reaches the client over
        // several reads.
        ServerSocket relay = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket c = relay.accept(); Socket s = new Socket("127.0.0.1", server.getPort())) {
                // The client-to-server direction is copied in a single transfer on its own thread.
                new Thread(() -> { try { c.getInputStream().transferTo(s.getOutputStream()); } catch (Exception e) { } }).start();
                // Turning off Nagle's algorithm keeps the three-byte writes from being merged into
                // larger segments.
                c.setTcpNoDelay(true);
                byte[] b = new byte[3];
                for (int n; (n = s.getInputStream().read(b)) > 0; Thread.sleep(2)) {
                    c.getOutputStream().write(b, 0, n);
                }
            } catch (Exception e) {
            }
        }).start();
        ChatManager m = manager(server);
        // The client is pointed at the relay instead of the server, so a successful login shows
        // the reader waits for whole frames.
        m.setServerHostPort("127.0.0.1", relay.getLocalPort());
        Rec r = new Rec();
        m.login("imei", "model", "brand", 1001, "nick", "", "pw", null, r);
        assertEquals("login", r.next());
        relay.close();
    }

    @Test
    public void clientConnectsAgainAfterDisConnect() throws Exception {
        ChatManager a = login(1001, server);
        login(1002, server);
        // The test reaches ChatManager's client field directly to drop the connection without a
        // reset.
        a.client.disConnect();
        Rec r = new Rec();
        // The listener's arguments mirror those of login, and success is reported through r as
        // login.
        a.client.reconnect(new LoginConnectionListener(a, 1001, r, "imei", "model", "brand", "nick", "", "pw", null));
        assertEquals("login", r.next());
        // A send afterwards shows the new connection is logged in as well as connected.
        a.sendMsg(1001, 1002, "hi", r);
        assertEquals("sent", r.next());
    }

    private ChatServer server(ChatServer s) {
        servers.add(s);
        return s;
    }

    /**
     * Each manager is recorded for tearDown and aimed at the port the server was given.
     */
    private ChatManager manager(ChatServer s) {
        ChatManager m = new ChatManager();
        m.setServerHostPort("127.0.0.1", s.getPort());
        managers.add(m);
        return m;
    }

    private ChatManager login(long user, ChatServer s) throws Exception {
        ChatManager m = manager(s);
        Rec r = new Rec();
        // A cookie is passed so the login test can read it back through getLoginCookie.
        m.login("imei", "model", "brand", user, "nick" + user, "", "pw", "cookie".getBytes(), r);
        assertEquals("login", r.next());
        return m;
    }

    /** Creates a group of a's user and invites the member. */
    private long createGroup(ChatManager a, long member) throws Exception {
        Rec r = new Rec();
        a.createGroup(1, "icon", r);
        // The group id is parsed from offset 8, the length of the created: prefix.
        String created = r.next();
        assertTrue(created, created.startsWith("created:"));
        long group = Long.parseLong(created.substring(8));
        // The invite must succeed before the id is returned, so callers always get a group of the
        // creator plus one member.
        a.groupInvite(group, new long[] {member}, r);
        assertEquals("ok", r.next());
        return group;
    }

    /**
     * Stores the score in a map under the key best, with a solo IdInfo for the user, and waits for
     * ok. The rank tests order players by these values.
     */
    private void submit(ChatManager m, long user, String game, long score) throws Exception {
        HashMap<String, Long> scores = new HashMap<>();
        scores.put("best", score);
        Rec r = new Rec();
        m.updateUserGameData(new UserGameDetailData(new IdInfo(user, IDTYPE.IDSOLO, "0"), game, GameType.SOLO,
                System.currentTimeMillis(), scores, null, null), r);
        assertEquals("ok", r.next());
    }

    /** Records every callback as one line of text. */
    static class Rec implements OnLoginListener, CallBack, OnSendMsgResultListener, OnMessageListener,
            OnFileMessageListener, OnFriendMessageListener, OnGetGroupInfoListener, OnGetGroupInfosListener,
            OnGetRankAndFriendListListener, OnGetUserAllFriendsListener, OnGroupCreateListener,
            OnGroupUpdateMessageListener, OnDisConnectionListener {
        /**
         * Callbacks run on client threads, so a thread-safe queue hands them to the test thread in
         * arrival order.
         */
        final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
        /**
         * volatile because the send callback writes it on a client thread and the test thread
         * reads it.
         */
        volatile long time;
        /**
         * Synchronized because file callbacks add paths from client threads.
         */
        final List<String> paths = Collections.synchronizedList(new ArrayList<>());

        /**
         * poll returns null when time runs out, so a missing event makes the following
         * assertEquals fail with null.
         */
        String next() throws InterruptedException {
            return next(10);
        }

        String next(int seconds) throws InterruptedException {
            return events.poll(seconds, TimeUnit.SECONDS);
        }

        public void onLoginSuccessed() {
            events.add("login");
        }

        public void onLoginFailed(String error, boolean needRetry) {
            events.add("loginFailed:" + error);
        }

        public void onSuccessed() {
            events.add("ok");
        }

        public void onFailed(String error) {
            events.add("failed:" + error);
        }

        /**
         * The time is stored before the event is queued, so once the test takes sent it also sees
         * the new time.
         */
        public void onSuccessed(long serverTime) {
            time = serverTime;
            events.add("sent");
        }

        public void processMessage(long id, long grpId, long fromId, String text, long t) {
            events.add("text:" + grpId + ":" + fromId + ":" + text);
        }

        public void processMessage(long id, long grpId, long fromId, STMTYPE type, long sendTime) {
            events.add("small:" + type);
        }

        public void processMessageProgress(long id, long grpId, long fromId, int percent) {
            events.add("progress:" + grpId + ":" + percent);
        }

        /**
         * Only the file name goes into the event, and the full path is kept in paths so the
         * contents can be read.
         */
        public void processMessageFinished(long id, long grpId, long fromId, String p, String fileUrl) {
            paths.add(p);
            events.add("file:" + grpId + ":" + fromId + ":" + new File(p).getName());
        }

        public void addFriendInviteMsg(long id, long t, RelationInfoMsg msg) {
            events.add("invite:" + msg.fromId + ":" + msg.strGameId + ":" + msg.flags);
        }

        public void addFriendMsgAccepted(long id, long t, RelationInfoMsg msg) {
            events.add("accepted:" + msg.fromId);
        }

        public void addFriendMsgRefused(long id, long t, RelationInfoMsg msg) {
            events.add("refused:" + msg.fromId);
        }

        public void onSuccessed(GroupInfo g, String md5) {
            events.add("group:" + g.grpId + ":" + g.grpName + ":" + g.grpIcon + ":" + Arrays.toString(g.members));
        }

        public void onSuccessed(GroupInfo[] gs, String md5) {
            events.add("groups:" + Arrays.toString(Arrays.stream(gs).mapToLong(g -> g.grpId).toArray()));
        }

        public void onSuccessed(UserGameDetailData[] data, long selfRank, int type) {
            long[] users = Arrays.stream(data).mapToLong(d -> d.userId.uuid).toArray();
            events.add("rank" + type + ":" + Arrays.toString(users) + ":" + selfRank);
        }

        public void onSuccessed(long[] black, FriendInfo[] friends, FGroupInfo[] groups) {
            events.add("relations:" + Arrays.toString(black) + ":"
                    + Arrays.toString(Arrays.stream(friends).mapToLong(f -> f.userId.uuid).toArray()) + ":"
                    + Arrays.toString(Arrays.stream(groups).mapToInt(g -> g.groupId).toArray()));
        }

        public void onCreateSuccessed(long groupId) {
            events.add("created:" + groupId);
        }

        public void onCreateFailed(String error) {
            events.add("failed:" + error);
        }

        public void onGroupUpdate(long groupId) {
            events.add("update:" + groupId);
        }

        public void onUserExitGroupUpdate(long id, long t, GroupMsg msg) {
            events.add("exit:" + msg.grpId + ":" + msg.fromId + ":" + Arrays.toString(msg.toIds));
        }

        /**
         * Uses the members argument rather than msg.toIds, unlike the exit event.
         */
        public void onUserAddGroupUpdate(long id, long t, long[] members, GroupMsg msg) {
            events.add("added:" + msg.grpId + ":" + Arrays.toString(members));
        }

        public void onDisconnect(boolean needReLogin) {
            events.add("disconnect:" + needReLogin);
        }
    }
}
