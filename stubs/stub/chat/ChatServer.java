/*
 * Stands in for the game's chat/rank server: the TCP server ChatManager logs in to (frames of int
 * -1, int length, an Ice encapsulation of ZXIN.Package with a head and body encrypted as the client
 * does). It keeps in memory what clients send: logged-in users by connection, passwords, friend
 * invites, friends, black lists, groups and submitted game data, and answers and pushes from that.
 */
package stub.chat;

import Ice.Communicator;
import Ice.Util;

import ZXIN.CMD;
import ZXIN.CSGetRankList;
import ZXIN.CSGroupOp;
import ZXIN.CSLogin;
import ZXIN.CSSendMsg;
import ZXIN.FGroupInfo;
import ZXIN.FRIENDMSGTYPE;
import ZXIN.FriendInfo;
import ZXIN.GDCMD;
import ZXIN.GROUPMSGTYPE;
import ZXIN.GRPCMD;
import ZXIN.GameDataOpHead;
import ZXIN.GameDataPack;
import ZXIN.GroupHead;
import ZXIN.GroupInfo;
import ZXIN.GroupMsg;
import ZXIN.GroupPack;
import ZXIN.Header;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;
import ZXIN.MSGTYPE;
import ZXIN.MsgInfo;
import ZXIN.Package;
import ZXIN.RelationInfoMsg;
import ZXIN.RelationListOpHead;
import ZXIN.RelationListOpPack;
import ZXIN.SCGetGameRankList;
import ZXIN.SCGetRCMDFrd;
import ZXIN.SCGetRankList;
import ZXIN.SCGroupCreate;
import ZXIN.SCGroupQuery;
import ZXIN.SCGroupQuerySingle;
import ZXIN.SCLogin;
import ZXIN.SCPushMsg;
import ZXIN.SCRelationListQuery;
import ZXIN.SCSendMsg;
import ZXIN.StreamData;
import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.correspondence.utils.CryptJni;
import com.alnevio.correspondence.utils.PackageCodec;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class ChatServer {

    private final ServerSocket server;
    private final Thread acceptor;
    private final Communicator com;
    private final Map<Long, Conn> online = new ConcurrentHashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<Long, Set<Long>> friends = new HashMap<>();
    private final Map<Long, Set<Long>> blacks = new HashMap<>();
    /** user -> users whose invite is waiting for an answer */
    private final Map<Long, Set<Long>> invites = new HashMap<>();
    private final Map<Long, GroupInfo> groups = new LinkedHashMap<>();
    /** game id -> user -> last submitted data */
    private final Map<String, Map<Long, UserGameDetailData>> games = new LinkedHashMap<>();
    /** users whose client echoed the ack request sent after login */
    public final Set<Long> acked = Collections.synchronizedSet(new LinkedHashSet<>());
    private long lastGroupId = 100;
    private long lastMsgId;

    public ChatServer(String host, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        com = Util.initialize();
        acceptor = new Thread(this::accept, "chat-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Returns once the port is free: the accept thread has ended. */
    public void close() throws IOException, InterruptedException {
        server.close();
        acceptor.join();
        for (Conn c : online.values()) {
            c.socket.close();
        }
        com.destroy();
    }

    private void accept() {
        try {
            while (true) {
                Thread t = new Thread(new Conn(server.accept()), "chat-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    protected class Conn implements Runnable {
        final Socket socket;
        long uuid;
        /** id of the message this connection sent last; a file's later segments reuse it */
        long pushId;

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (in.readInt() == -1) {
                    byte[] bytes = new byte[in.readInt() - 4];
                    in.readFully(bytes);
                    Package p = PackageCodec.decodePackage(com, ByteBuffer.wrap(bytes));
                    synchronized (ChatServer.this) {
                        receive(this, p);
                    }
                }
            } catch (IOException e) {
                // connection closed
            } finally {
                online.remove(uuid, this);
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        /** Writes one frame in one write, encrypted with the type-2 key. */
        synchronized void send(CMD cmd, Header head, Object body) throws Exception {
            byte[] b = body == null ? new byte[0] : PackageCodec.writeIce(com, body);
            byte[] h = PackageCodec.writeIce(com, head);
            byte[] key = AppConstants.ENCODE_TYPE2_KEY;
            Package p = new Package(2, cmd, CryptJni.encryptV2(key, h, h.length), CryptJni.encryptV2(key, b, b.length));
            ByteBuffer frame = PackageCodec.encodePackage(com, p);
            OutputStream out = socket.getOutputStream();
            out.write(frame.array(), 0, frame.limit());
            out.flush();
        }
    }

    protected void receive(Conn c, Package p) {
        try {
            byte[] key = p.encodeType == 2 ? AppConstants.ENCODE_TYPE2_KEY : p.encodeType == 1 ? AppConstants.ENCODE_TYPE1_KEY : null;
            byte[] head = key == null ? p.head : CryptJni.decryptV2(key, p.head, p.head.length);
            byte[] body = key == null ? p.body : CryptJni.decryptV2(key, p.body, p.body.length);
            if (p.command == CMD.CMDCSAckMsg) {
                if (read(body, new SCLogin()).uuid == c.uuid) {
                    acked.add(c.uuid);
                }
                return;
            }
            // Every request head is "ZzXxKkJj" and the sender's id; another key gives other bytes.
            if (head.length < 8 || !new String(head, 0, 8, "ISO-8859-1").equals("ZzXxKkJj")) {
                c.send(CMD.CMDSCKeyError, fail("key error"), null);
                return;
            }
            switch (p.command) {
            case CMDCSLogin:
                login(c, read(body, new CSLogin()));
                break;
            case CMDCSSendMsg:
                sendMsg(c, read(body, new CSSendMsg()));
                break;
            case CMDCSFriendListOp:
                relation(c, read(body, new RelationListOpPack()));
                break;
            case CMDCSGameDataOp:
                game(c, read(body, new GameDataPack()));
                break;
            case CMDCSGroupOp:
                group(c, read(body, new GroupPack()));
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                c.send(CMD.CMDSCSysError, fail(String.valueOf(e)), null);
            } catch (Exception e2) {
            }
        }
    }

    private void login(Conn c, CSLogin l) throws Exception {
        long uuid = l.userId.uuid;
        String pass = passwords.putIfAbsent(uuid, l.userPass);
        if (pass != null && !pass.equals(l.userPass)) {
            c.send(CMD.CMDSCLogin, fail("wrong password"), null);
            return;
        }
        c.uuid = uuid;
        Conn old = online.put(uuid, c);
        if (old != null && old != c) {
            old.send(CMD.CMDSCReLogin, fail("logged in elsewhere"), null);
        }
        c.send(CMD.CMDSCLogin, ok(), new SCLogin(uuid));
        c.send(CMD.CMDCSAckMsg, ok(), new SCLogin(uuid));
    }

    private void sendMsg(Conn c, CSSendMsg m) throws Exception {
        MsgInfo info = m.info;
        info.fromId = id(c.uuid);
        info.sendTime = now();
        List<Long> to = new ArrayList<>();
        String err = null;
        if (info.groupId != 0) {
            GroupInfo g = groups.get(info.groupId);
            if (g == null || !has(g.members, c.uuid)) {
                err = "not a member of group " + info.groupId;
            } else {
                for (long u : g.members) {
                    if (u != c.uuid) {
                        to.add(u);
                    }
                }
            }
        } else if (!online.containsKey(info.toId.uuid)) {
            err = "user " + info.toId.uuid + " is not online";
        } else {
            to.add(info.toId.uuid);
        }
        long requestId = info.msgId;
        if (err != null) {
            c.send(CMD.CMDSCSendMsg, fail(err), new SCSendMsg(requestId));
            return;
        }
        // The request's msgId finds the sender's listener; each pushed message gets an id of its
        // own, and a file's segments share the one chosen at its first segment.
        StreamData stream = info.type == MSGTYPE.MSGSTREAM ? read(m.data, new StreamData()) : null;
        if (stream == null || stream.info.packSeq <= 1) {
            c.pushId = ++lastMsgId;
        }
        info.msgId = c.pushId;
        for (long u : to) {
            push(u, info, m.data);
        }
        // A file is answered once, after its last segment.
        if (stream == null || isLast(stream)) {
            c.send(CMD.CMDSCSendMsg, ok(), new SCSendMsg(requestId));
        }
    }

    private boolean isLast(StreamData s) {
        return s.info.packSeq == s.info.packNum;
    }

    private void relation(Conn c, RelationListOpPack pack) throws Exception {
        RelationInfoMsg r = read(pack.data, new RelationInfoMsg());
        long me = c.uuid;
        long other = r.toId;
        String err = null;
        byte[] data = new byte[0];
        switch (pack.head.command) {
        case CMDCSInviteFriend:
            if (set(blacks, other).contains(me)) {
                err = "you are in the black list of " + other;
            } else if (set(friends, me).contains(other)) {
                err = "already friends";
            } else {
                set(invites, other).add(me);
                notify(me, other, MSGTYPE.MSGNETFRIENDNTF, 0, new RelationInfoMsg(FRIENDMSGTYPE.FriendMsgInvite, me, other, r.strGameId, r.flags));
            }
            break;
        case CMDCSDoAddFriend:
        case CMDCSRefuseFriend:
            boolean add = pack.head.command == CMD.CMDCSDoAddFriend;
            if (!set(invites, me).remove(other)) {
                err = "no invite from " + other;
            } else {
                if (add) {
                    set(friends, me).add(other);
                    set(friends, other).add(me);
                }
                FRIENDMSGTYPE type = add ? FRIENDMSGTYPE.FriendMsgAccepted : FRIENDMSGTYPE.FriendMsgRefused;
                notify(me, other, MSGTYPE.MSGNETFRIENDNTF, 0, new RelationInfoMsg(type, me, other, r.strGameId, r.flags));
            }
            break;
        case CMDCSDelFriend:
            if (!set(friends, me).remove(other)) {
                err = other + " is not a friend";
            }
            set(friends, other).remove(me);
            break;
        case CMDCSAdd2BlackList:
            set(blacks, me).add(other);
            break;
        case CMDCSDelFromBlackList:
            if (!set(blacks, me).remove(other)) {
                err = other + " is not in the black list";
            }
            break;
        case CMDCSQueryRelationList:
            List<FriendInfo> fs = new ArrayList<>();
            for (long f : set(friends, me)) {
                fs.add(new FriendInfo(id(f), 0));
            }
            List<FGroupInfo> gs = new ArrayList<>();
            for (GroupInfo g : groups.values()) {
                if (has(g.members, me)) {
                    gs.add(new FGroupInfo((int) g.grpId, g.grpName));
                }
            }
            data = PackageCodec.writeIce(com, new SCRelationListQuery(longs(set(blacks, me)),
                    fs.toArray(new FriendInfo[0]), gs.toArray(new FGroupInfo[0])));
            break;
        default:
            break;
        }
        CMD answer = CMD.valueOf(pack.head.command.name().replace("CMDCS", "CMDSC"));
        c.send(CMD.CMDSCFriendListOp, ok(), new RelationListOpPack(new RelationListOpHead(answer, err == null ? 0 : 1, err), data));
    }

    private void game(Conn c, GameDataPack pack) throws Exception {
        final long me = c.uuid;
        String gameId = pack.head.gameId;
        Object data = null;
        String err = null;
        switch (pack.head.gameCmd) {
        case GDCSUPDATEGAMEDATA:
            UserGameDetailData d = read(pack.data, new UserGameDetailData());
            d.userId.uuid = me;
            games.computeIfAbsent(gameId, k -> new LinkedHashMap<>()).put(me, d);
            break;
        case GDCSGETFRDRANKLIST:
            UserGameDetailData[] fr = rank(gameId, u -> u == me || set(friends, me).contains(u));
            data = new SCGetRankList(fr, selfRank(fr, me));
            break;
        case GDCSGETGAMERANKLIST:
            UserGameDetailData[] all = rank(gameId, u -> true);
            data = new SCGetGameRankList(all, selfRank(all, me));
            break;
        case GDCSRCMDFRD:
            // Players who are not yet friends: of one game, or of every game when gameId is "".
            if (!gameId.equals("") && !games.containsKey(gameId)) {
                err = "no game " + gameId;
            }
            Map<Long, UserGameDetailData> players = new LinkedHashMap<>();
            for (Map.Entry<String, Map<Long, UserGameDetailData>> g : games.entrySet()) {
                if (gameId.equals("") || gameId.equals(g.getKey())) {
                    for (UserGameDetailData u : g.getValue().values()) {
                        if (u.userId.uuid != me && !set(friends, me).contains(u.userId.uuid)) {
                            players.putIfAbsent(u.userId.uuid, u);
                        }
                    }
                }
            }
            data = new SCGetRCMDFrd(players.values().toArray(new UserGameDetailData[0]));
            break;
        default:
            break;
        }
        GDCMD answer = GDCMD.valueOf(pack.head.gameCmd.name().replace("GDCS", "GDSC"));
        byte[] body = data == null ? new byte[0] : PackageCodec.writeIce(com, data);
        c.send(CMD.CMDSCGameDataOp, ok(), new GameDataPack(new GameDataOpHead(answer, err == null ? 0 : 1, err, gameId), body));
    }

    private UserGameDetailData[] rank(String gameId, Predicate<Long> who) {
        List<UserGameDetailData> list = new ArrayList<>();
        for (UserGameDetailData d : games.getOrDefault(gameId, Collections.emptyMap()).values()) {
            if (who.test(d.userId.uuid)) {
                list.add(d);
            }
        }
        list.sort((a, b) -> Long.compare(score(b), score(a)));
        return list.toArray(new UserGameDetailData[0]);
    }

    private long score(UserGameDetailData d) {
        long sum = 0;
        for (long s : d.scores.values()) {
            sum += s;
        }
        return sum;
    }

    private long selfRank(UserGameDetailData[] list, long me) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].userId.uuid == me) {
                return i + 1;
            }
        }
        return 0;
    }

    private void group(Conn c, GroupPack pack) throws Exception {
        CSGroupOp op = read(pack.data, new CSGroupOp());
        long me = c.uuid;
        GRPCMD cmd = pack.head.grpCmd;
        GroupInfo g = groups.get(op.grpId);
        String err = null;
        Object data = null;
        if (cmd == GRPCMD.GROUPCSQUERYSINGLE) {
            // The client reads grpInfo.grpId also on failure.
            data = new SCGroupQuerySingle(g != null ? g : new GroupInfo(op.grpId, 0, "", "", null), "");
        }
        if (cmd != GRPCMD.GROUPCSCREATE && cmd != GRPCMD.GROUPCSQUERY && g == null) {
            err = "no group " + op.grpId;
        } else if (cmd != GRPCMD.GROUPCSCREATE && cmd != GRPCMD.GROUPCSQUERY && cmd != GRPCMD.GROUPCSJOIN
                && cmd != GRPCMD.GROUPCSQUERYSINGLE && !has(g.members, me)) {
            err = "not a member of group " + op.grpId;
        } else {
            switch (cmd) {
            case GROUPCSCREATE:
                g = new GroupInfo(++lastGroupId, op.grpType, "", op.str, new long[] {me});
                groups.put(g.grpId, g);
                data = new SCGroupCreate(g.grpId);
                break;
            case GROUPCSQUERY:
                List<GroupInfo> mine = new ArrayList<>();
                for (GroupInfo i : groups.values()) {
                    if (has(i.members, me)) {
                        mine.add(i);
                    }
                }
                data = new SCGroupQuery(mine.toArray(new GroupInfo[0]), "");
                break;
            case GROUPCSINVITE:
                g.members = join(g.members, op.ids);
                groupNotify(g, me, GROUPMSGTYPE.GROUPMSGINVITE, me, op.ids, g.members);
                break;
            case GROUPCSJOIN:
                g.members = join(g.members, new long[] {me});
                groupNotify(g, me, GROUPMSGTYPE.GROUPMSGJOIN, me, new long[] {me}, g.members);
                break;
            case GROUPCSEXIT:
                g.members = remove(g.members, new long[] {me});
                groupNotify(g, me, GROUPMSGTYPE.GROUPMSGEXIT, 0, new long[] {me}, g.members);
                break;
            case GROUPCSKICK:
                long[] before = g.members;
                g.members = remove(g.members, op.ids);
                groupNotify(g, me, GROUPMSGTYPE.GROUPMSGEXIT, me, op.ids, before);
                break;
            case GROUPCSRENAME:
                g.grpName = op.str;
                groupNotify(g, me, GROUPMSGTYPE.GROUPMSGRENAME, me, new long[0], g.members);
                break;
            case GROUPCSCHGIMG:
                g.grpIcon = Base64.getEncoder().encodeToString(op.img);
                groupNotify(g, me, GROUPMSGTYPE.GROUPMSGCHGIMG, me, new long[0], g.members);
                break;
            default:
                break;
            }
        }
        GRPCMD answer = GRPCMD.valueOf(cmd.name().replace("GROUPCS", "GROUPSC"));
        byte[] body = data == null ? new byte[0] : PackageCodec.writeIce(com, data);
        c.send(CMD.CMDSCGroupOp, ok(), new GroupPack(new GroupHead(answer, err == null ? 0 : 1, err, 1, 1), body));
    }

    /** Pushes a group notice to each of the given users except the sender. */
    private void groupNotify(GroupInfo g, long me, GROUPMSGTYPE type, long fromId, long[] toIds, long[] users) throws Exception {
        for (long u : users) {
            if (u != me) {
                notify(me, u, MSGTYPE.MSGGRPNTF, g.grpId, new GroupMsg(type, g.grpId, g.grpName, fromId, toIds));
            }
        }
    }

    private void notify(long from, long to, MSGTYPE type, long grpId, Object msg) throws Exception {
        push(to, new MsgInfo(type, grpId, id(from), id(to), ++lastMsgId, now()), PackageCodec.writeIce(com, msg));
    }

    private void push(long to, MsgInfo info, byte[] data) throws Exception {
        Conn c = online.get(to);
        if (c != null) {
            c.send(CMD.CMDSCPushMsg, ok(), new SCPushMsg(info, data));
        }
    }

    private <T> T read(byte[] bytes, T result) throws Exception {
        PackageCodec.readIce(com, bytes, result);
        return result;
    }

    private Set<Long> set(Map<Long, Set<Long>> map, long user) {
        return map.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    private static boolean has(long[] ids, long id) {
        return Arrays.stream(ids).anyMatch(i -> i == id);
    }

    private static long[] join(long[] a, long[] b) {
        return java.util.stream.LongStream.concat(Arrays.stream(a), Arrays.stream(b)).distinct().toArray();
    }

    private static long[] remove(long[] a, long[] b) {
        return Arrays.stream(a).filter(i -> !has(b, i)).toArray();
    }

    private static long[] longs(Set<Long> s) {
        return s.stream().mapToLong(Long::longValue).toArray();
    }

    private static IdInfo id(long uuid) {
        return new IdInfo(uuid, IDTYPE.IDNA, "");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Header ok() {
        return new Header(0, "", now());
    }

    private static Header fail(String reason) {
        return new Header(1, reason, now());
    }

    /** Runs the stand-in: args host and port, by default AppConstants.releaseHost and releasePort. */
    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : AppConstants.releaseHost;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : AppConstants.releasePort;
        ChatServer s = new ChatServer(host, port);
        System.out.println("chat stand-in on " + host + ":" + s.getPort());
        Thread.sleep(Long.MAX_VALUE);
    }
}
