/*
 * Turns each client request into a Package and queues it on a single-thread executor, so tasks run
 * one at a time in call order. Group, relation and game requests are encoded in two layers: the
 * operation struct goes into a pack's data, and the pack goes into Package.body. Encoding runs on
 * the calling thread, so encoding errors reach the caller as exceptions. Sending happens later on
 * the executor thread, and each public method returns once its task is queued.
 */
package com.alnevio.correspondence.client;

import Ice.Communicator;

import ZXIN.CMD;
import ZXIN.CSGetRankList;
import ZXIN.CSGroupOp;
import ZXIN.CSLogin;
import ZXIN.CSSendMsg;
import ZXIN.FRIENDMSGTYPE;
import ZXIN.GDCMD;
import ZXIN.GRPCMD;
import ZXIN.GameDataOpHead;
import ZXIN.GameDataPack;
import ZXIN.GroupHead;
import ZXIN.GroupPack;
import ZXIN.IdInfo;
import ZXIN.MSGTYPE;
import ZXIN.MsgInfo;
import ZXIN.Package;
import ZXIN.RelationInfoMsg;
import ZXIN.RelationListOpHead;
import ZXIN.RelationListOpPack;
import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.utils.PackageCodec;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the request packages and writes them on one sending thread, so frames never mix. Every
 * request carries AppConstants.loginHeader as its head. ChatManager calls the public methods by
 * name, so each name has exactly one public method.
 */
public class AckSender {

    /**
     * Passed to every task and to PackageCodec.writeIce.
     */
    private Communicator com;

    /**
     * Read when each task is created, not when it runs, so a task queued before setChannel holds
     * the earlier channel, possibly null.
     */
    private SocketChannel channel;

    /**
     * One worker thread keeps frames from different requests in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public AckSender(Communicator com) {
        this.com = com;
    }

    /**
     * Call this before the first request. Later calls affect only requests queued afterwards.
     */
    public void setChannel(SocketChannel channel) {
        this.channel = channel;
    }

    /**
     * Tasks already queued still run, and any send after this is rejected by the executor with
     * RejectedExecutionException.
     */
    public void stop() {
        executor.shutdown();
    }

    /** Echoes a frame the server asked to be acknowledged, as it came. */
    public void sendAck(ByteBuffer buffer, Package packet, OnSendMsgResultListener listener) {
        // Unlike the other requests, nothing is encoded on this thread. The task receives the
        // buffer and packet directly.
        executor.execute(new BufferSendTask(channel, com, buffer, packet, listener));
    }

    public void login(String imei, String model, String brand, long userId, String nickName, String userPhoto,
                      String userPass, byte[] cookie, OnSendMsgResultListener listener) throws Exception {
        // The user id is wrapped with ChatManager.idType, and every other field goes into CSLogin
        // as given, including a null cookie.
        send(CMD.CMDCSLogin, new CSLogin(imei, model, brand, id(userId), nickName, userPhoto, userPass, cookie), listener);
    }

    // The first argument is the message id: the result listener is registered under it.
    public void sendMsg(long userId, long toUserId, String content, int type, OnSendMsgResultListener listener) throws Exception {
        // Text is encoded as UTF-8 before queuing, so a null content throws NullPointerException
        // and nothing is sent. userId fills both msgId and the sender, toId gets toUserId, and
        // groupId stays 0.
        send(CMD.CMDCSSendMsg, new CSSendMsg(msgInfo(MSGTYPE.MSGSTRING, userId, userId, toUserId, 0), content.getBytes("UTF-8")), listener);
    }

    public void sendGroupMsg(long userId, long groupId, String content, int type, OnSendMsgResultListener listener) throws Exception {
        // For a group the receiver uuid is 0 and groupId carries the group. The text is encoded
        // the same way.
        send(CMD.CMDCSSendMsg, new CSSendMsg(msgInfo(MSGTYPE.MSGSTRING, userId, userId, 0, groupId), content.getBytes("UTF-8")), listener);
    }

    public void sendFileMsg(long userId, long toUserId, String filePath, int type, OnSendMsgResultListener listener) {
        // Only the path is passed on. No file access happens in this method, so it declares no
        // exception.
        sendFile(filePath, msgInfo(MSGTYPE.MSGSTREAM, userId, userId, toUserId, 0), listener);
    }

    public void sendGroupFileMsg(long groupId, long userId, String filePath, int type, OnSendMsgResultListener listener) {
        // Here groupId serves as both the message id and the group, and the receiver uuid is 0.
        sendFile(filePath, msgInfo(MSGTYPE.MSGSTREAM, groupId, userId, 0, groupId), listener);
    }

    public void createGroup(int groupType, String groupIcon, OnSendMsgResultListener listener) throws Exception {
        // grpId is sent as 0, and the icon string travels in CSGroupOp.str.
        group(GRPCMD.GROUPCSCREATE, new CSGroupOp(0, groupType, groupIcon, null, null), listener);
    }

    public void groupInvite(long groupId, long[] userIds, OnSendMsgResultListener listener) throws Exception {
        // Invite and kick share one shape: the group id plus the user ids in ids.
        group(GRPCMD.GROUPCSINVITE, new CSGroupOp(groupId, 0, null, userIds, null), listener);
    }

    public void groupKickUser(long groupId, long[] userIds, OnSendMsgResultListener listener) throws Exception {
        group(GRPCMD.GROUPCSKICK, new CSGroupOp(groupId, 0, null, userIds, null), listener);
    }

    public void sendGetGroupInfo(long groupId, String httpMathodName, OnSendMsgResultListener listener) throws Exception {
        // The second argument travels in CSGroupOp.str.
        group(GRPCMD.GROUPCSQUERYSINGLE, new CSGroupOp(groupId, 0, httpMathodName, null, null), listener);
    }

    public void sendGetGroupInfos(String userId, OnSendMsgResultListener listener) throws Exception {
        // Queries all groups with grpId 0. The user id string goes in str.
        group(GRPCMD.GROUPCSQUERY, new CSGroupOp(0, 0, userId, null, null), listener);
    }

    public void groupUpdateHead(long groupId, byte[] head, OnSendMsgResultListener listener) throws Exception {
        // The image bytes go in img, and no other group request here fills that field.
        group(GRPCMD.GROUPCSCHGIMG, new CSGroupOp(groupId, 0, null, null, head), listener);
    }

    public void groupRename(long groupId, String name, OnSendMsgResultListener listener) throws Exception {
        group(GRPCMD.GROUPCSRENAME, new CSGroupOp(groupId, 0, name, null, null), listener);
    }

    public void joinGroup(long groupId, OnSendMsgResultListener listener) throws Exception {
        // Join and exit send only the group id.
        group(GRPCMD.GROUPCSJOIN, new CSGroupOp(groupId, 0, null, null, null), listener);
    }

    public void exitGroup(long groupId, OnSendMsgResultListener listener) throws Exception {
        group(GRPCMD.GROUPCSEXIT, new CSGroupOp(groupId, 0, null, null, null), listener);
    }

    public void inviteFriend(long userId, long toUserId, String content, int type, OnSendMsgResultListener listener) throws Exception {
        // The content string travels in strGameId, and type goes in flags.
        relation(CMD.CMDCSInviteFriend, new RelationInfoMsg(FRIENDMSGTYPE.FriendMsgInvite, userId, toUserId, content, type), listener);
    }

    public void addFriend(long userId, long toUserId, int type, OnSendMsgResultListener listener) throws Exception {
        // Accept, refuse and the remaining relation calls send an empty strGameId.
        relation(CMD.CMDCSDoAddFriend, new RelationInfoMsg(FRIENDMSGTYPE.FriendMsgAccepted, userId, toUserId, "", type), listener);
    }

    public void reFuseFriend(long userId, long toUserId, int type, OnSendMsgResultListener listener) throws Exception {
        relation(CMD.CMDCSRefuseFriend, new RelationInfoMsg(FRIENDMSGTYPE.FriendMsgRefused, userId, toUserId, "", type), listener);
    }

    public void deleteFriend(long userId, long toUserId, int type, OnSendMsgResultListener listener) throws Exception {
        // A null type makes RelationInfoMsg encode FriendMsgInvite. The operation is identified by
        // the CMD in RelationListOpHead.
        relation(CMD.CMDCSDelFriend, new RelationInfoMsg(null, userId, toUserId, "", type), listener);
    }

    public void addFriendToBlackList(long userId, long toUserId, int type, OnSendMsgResultListener listener) throws Exception {
        relation(CMD.CMDCSAdd2BlackList, new RelationInfoMsg(null, userId, toUserId, "", type), listener);
    }

    public void deleteFriendFromBlackList(long userId, long toUserId, int type, OnSendMsgResultListener listener) throws Exception {
        relation(CMD.CMDCSDelFromBlackList, new RelationInfoMsg(null, userId, toUserId, "", type), listener);
    }

    public void selectUserAllFriends(long userId, int type, OnSendMsgResultListener listener) throws Exception {
        // toId is sent as 0.
        relation(CMD.CMDCSQueryRelationList, new RelationInfoMsg(null, userId, 0, "", type), listener);
    }

    public void updateUserGameData(UserGameDetailData data, OnSendMsgResultListener listener) throws Exception {
        // The head's gameId comes from data.gameId, so data must be non-null. The whole
        // UserGameDetailData is the body.
        game(GDCMD.GDCSUPDATEGAMEDATA, data.gameId, data, listener);
    }

    public void getFriendRankList(long userId, String gameCode, String userData, OnSendMsgResultListener listener) throws Exception {
        // Friend and game rank lists differ only in the GDCMD. gameCode goes into the head, not
        // the body.
        game(GDCMD.GDCSGETFRDRANKLIST, gameCode, new CSGetRankList(id(userId), userData), listener);
    }

    public void getGameRankList(long userId, String gameCode, String userData, OnSendMsgResultListener listener) throws Exception {
        game(GDCMD.GDCSGETGAMERANKLIST, gameCode, new CSGetRankList(id(userId), userData), listener);
    }

    // An empty gameCode asks for players of the whole platform.
    public void getAllFriendList(long userId, String gameCode, OnSendMsgResultListener listener) throws Exception {
        game(GDCMD.GDCSRCMDFRD, gameCode, new CSGetRankList(id(userId), ""), listener);
    }

    public void getOneGameFriendList(long userId, String gameCode, OnSendMsgResultListener listener) throws Exception {
        // Sends the same request as getAllFriendList, and only the gameCode passed in differs.
        game(GDCMD.GDCSRCMDFRD, gameCode, new CSGetRankList(id(userId), ""), listener);
    }

    private IdInfo id(long uuid) {
        // Each IdInfo built here uses ChatManager.idType as read at call time, with an empty
        // strId.
        return new IdInfo(uuid, ChatManager.idType, "");
    }

    private MsgInfo msgInfo(MSGTYPE type, long msgId, long from, long to, long groupId) {
        // sendTime is left 0. The argument order differs from MsgInfo's constructor: msgId comes
        // second here and groupId last.
        return new MsgInfo(type, groupId, id(from), id(to), msgId, 0);
    }

    private void sendFile(String filePath, MsgInfo info, OnSendMsgResultListener listener) {
        // The Package and CSSendMsg are queued with no body and no data. The file path is handed
        // to FileSendTask alongside them.
        Package packet = new Package(0, CMD.CMDCSSendMsg, AppConstants.loginHeader, null);
        executor.execute(new FileSendTask(channel, com, filePath, packet, new CSSendMsg(info, null), listener));
    }

    private void group(GRPCMD cmd, CSGroupOp op, OnSendMsgResultListener listener) throws Exception {
        // op is encoded into GroupPack.data, then send encodes the GroupPack into Package.body.
        // Example: joinGroup(42) yields GroupHead GROUPCSJOIN, 0, "", 1, 1 and a CSGroupOp with
        // grpId 42.
        send(CMD.CMDCSGroupOp, new GroupPack(new GroupHead(cmd, 0, "", 1, 1), PackageCodec.writeIce(com, op)), listener);
    }

    private void relation(CMD cmd, RelationInfoMsg msg, OnSendMsgResultListener listener) throws Exception {
        // Uses the same two-layer encoding. The inner RelationListOpHead carries the specific
        // relation CMD, while the outer Package says CMDCSFriendListOp.
        send(CMD.CMDCSFriendListOp, new RelationListOpPack(new RelationListOpHead(cmd, 0, ""), PackageCodec.writeIce(com, msg)), listener);
    }

    private void game(GDCMD cmd, String gameId, Object body, OnSendMsgResultListener listener) throws Exception {
        // body is passed to PackageCodec.writeIce as an Object, so CSGetRankList and
        // UserGameDetailData share this path. gameId goes into the head.
        send(CMD.CMDCSGameDataOp, new GameDataPack(new GameDataOpHead(cmd, 0, "", gameId), PackageCodec.writeIce(com, body)), listener);
    }

    private void send(CMD cmd, Object body, OnSendMsgResultListener listener) throws Exception {
        // Encoding happens here on the caller's thread and may throw. The channel is handed to the
        // queued PackageSendTask.
        Package packet = new Package(0, cmd, AppConstants.loginHeader, PackageCodec.writeIce(com, body));
        executor.execute(new PackageSendTask(channel, com, packet, listener));
    }
}
