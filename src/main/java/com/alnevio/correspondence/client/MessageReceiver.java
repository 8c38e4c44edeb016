/*
 * Runs the receive side of a client connection. run reads frames from the SocketChannel, each a
 * 4-byte -1 marker, a 4-byte length and a body, and passes each body to handlePackage.
 * handlePackage decodes the Ice package, decrypts head and body with a key chosen by encodeType,
 * and dispatches on the command to the push, group, relation-list and game-data handlers. Those
 * handlers decode their payloads with the shared communicator and report through the
 * MessageCallBackManager, while acknowledgement requests are re-framed and passed to the
 * AckSender. The channel and ack sender setters must be called before run starts, and clearing the
 * running flag (by stop or by a server error command) ends the loop.
 */
package com.alnevio.correspondence.client;

import static com.alnevio.correspondence.utils.Logger.log;

import Ice.Communicator;

import ZXIN.CMD;
import ZXIN.FGroupInfo;
import ZXIN.FriendInfo;
import ZXIN.GameDataOpHead;
import ZXIN.GameDataPack;
import ZXIN.GroupHead;
import ZXIN.GroupInfo;
import ZXIN.GroupMsg;
import ZXIN.GroupPack;
import ZXIN.Header;
import ZXIN.MSGTYPE;
import ZXIN.MsgInfo;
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
import ZXIN.STMTYPE;
import ZXIN.StreamData;
import ZXIN.StreamInfo;
import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.correspondence.interfaces.OnFileMessageListener;
import com.alnevio.correspondence.utils.CryptJni;
import com.alnevio.single.util.FileUtil;
import com.alnevio.correspondence.utils.PackageCodec;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.List;

/**
 * 接收消息的类
 */
public class MessageReceiver implements Runnable {

    /**
     * Loop condition for run. It is volatile so a stop call from another thread is seen at the
     * next loop check; handlePackage also clears it on key error, relogin and system error
     * commands.
     */
    private volatile boolean running = true;

    /**
     * Four-byte buffer reused for both the frame marker and the length field; it is cleared after
     * each use so the next int starts at position zero.
     */
    private ByteBuffer headerBuffer = ByteBuffer.allocate(4);

    private Selector selector;

    /**
     * Channel that frames are read from. run copies it into a local when it starts, so it must be
     * set before the thread starts, and later changes do not reach a running loop.
     */
    private SocketChannel socketChannel;

    /**
     * 发送响应包的处理类
     */
    private AckSender ackHandler;

    /**
     * 消息回调管理
     */
    private MessageCallBackManager callBackManager;

    /**
     * Ice communicator shared by every decodePackage and readIce call in this class.
     */
    private Communicator communicator;

    /**
     * Set to true together with clearing running when the server sends a relogin or system error
     * command; a key error stops the loop without setting it.
     */
    protected boolean needReLogin = false;

    /**
     * Only the communicator and callback manager are taken here; the channel, selector and ack
     * sender arrive through setters before run is used.
     */
    public MessageReceiver(Communicator communicator,MessageCallBackManager callBackManager) {
        this.communicator = communicator;
        this.callBackManager = callBackManager;
    }

    /**
     * 处理从服务器端发送的文件消息\大文件消息
     * 
     * @param p2pChatId
     * @param id
     * @param grpId
     * @param fromUuid
     * @param sendTime
     * @param body
     * @throws IOException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    private void handleStreamMessage(long p2pChatId, long id, long grpId, long fromUuid, long sendTime, byte[] body) throws IOException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The body is an Ice-encoded StreamData that holds the stream metadata and, for paged
        // transfers, this page's bytes.
        StreamData stream = new StreamData();
        PackageCodec.readIce(communicator,body, stream);

        StreamInfo streamInfo = stream.info;
        log("接收到的服务器的文件消息:" + streamInfo);
        STMTYPE streamType = streamInfo.type;
        short pageSeq = streamInfo.packSeq;
        List<OnFileMessageListener> listeners = callBackManager.fileMessageListeners;
        // A page sequence of zero means the whole file came in one message and takes the else
        // branch; any other value is the 1-based index of one page of a paged transfer.
        if (pageSeq != 0) {
            byte[] data = stream.data;
            short totalPages = streamInfo.packNum;
            // The name ties all pages of one transfer together: type, page count, and the hex
            // message, group and sender ids, with the type again as extension. Every page of a
            // transfer must build the same name, or the completeness check below cannot find its
            // sibling pages.
            StringBuilder builder = new StringBuilder();
            builder.append(streamType);
            // 分页总数
            builder.append("_" + totalPages);
            // 动态生成文件名称
            builder.append("_" + Long.toHexString(id));
            builder.append("_" + Long.toHexString(grpId));
            builder.append("_" + Long.toHexString(fromUuid));
            builder.append("." + streamType);
            String downloadUrl = streamInfo.fileUrl;

            // 临时文件的处理
            String fileName = builder.length() >= 127 ? builder.substring(builder.length() - 127, builder.length()) : builder.toString();

            // Files are grouped per chat under the cache path, using the chat id passed in, which
            // for push messages is the recipient id.
            String rootPath = AppConstants.cachePath + "/" + p2pChatId + "/";

            String tempPath = rootPath + fileName;

            // Each page goes into its own temp file suffixed with its sequence number, so pages
            // may arrive in any order; a repeated page reuses the same file name.
            File tempFile = new File(tempPath + "_" + pageSeq + ".temp");
            RandomAccessFile tempRandomAccessFile = null;
            RandomAccessFile randomAccessFile = null;
            try {
                FileUtil.createFile(tempFile.getAbsolutePath());
                // Mode rwd writes file content synchronously to storage before the completeness
                // check looks for the file.
                tempRandomAccessFile = new RandomAccessFile(tempFile, "rwd");
                tempRandomAccessFile.write(data);
                // Closed and nulled at once so the finally block does not close it a second time.
                tempRandomAccessFile.close();
                tempRandomAccessFile = null;
                // Progress comes from this page's index, not from the count of pages received:
                // page 3 of 8 gives 3/8*100 = 37.5, truncated to 37, even if pages 1 and 2 are
                // still missing.
                for (OnFileMessageListener listener : listeners) {
                    // 通知进度
                    listener.processMessageProgress(id, grpId, fromUuid, (int) (((float) pageSeq / totalPages) * 100));
                }

                // The transfer counts as complete only when temp files exist for every index from
                // 1 to totalPages; whichever page arrives last triggers the merge, and earlier
                // pages return without a completion callback.
                boolean isFinished = true;
                for (int i = 1; i <= totalPages; i++) {
                    File temp = new File(tempPath + "_" + i + ".temp");
                    if (!temp.exists()) {
                        isFinished = false;
                        break;
                    }
                }
                if (isFinished) {
                    // The merged file uses the temp path without a suffix and is written in index
                    // order, so content order follows sequence numbers, not arrival order.
                    randomAccessFile = new RandomAccessFile(tempPath, "rwd");
                    // 循环读取临时文件,并且将里面的内容写入目标文件中...
                    for (int i = 1; i <= totalPages; i++) {
                        File temp = new File(tempPath + "_" + i + ".temp");
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(temp);
                            // Each page is read into an array sized from the temp file's length.
                            byte[] tempBody = new byte[(int) temp.length()];
                            fis.read(tempBody);
                            randomAccessFile.write(tempBody);
                        } catch (Exception e) {
                            // 单个分片出错时跳过该分片
                        } finally {
                            if (fis != null) {
                                fis.close();
                            }
                            // Deleting in finally removes each page file even when its copy
                            // failed, so after a merge a late duplicate page finds the other pages
                            // missing.
                            temp.delete();
                        }
                    }
                    // Listeners get the merged file path and the server file URL taken from the
                    // stream info.
                    for (OnFileMessageListener listener : listeners) {
                        listener.processMessageFinished(id, grpId, fromUuid, tempPath, downloadUrl);
                    }
                } else {
                    return;
                }
            } finally {
                if (tempRandomAccessFile != null) {
                    tempRandomAccessFile.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            }
        } else {
            // 小文件的处理
            for (OnFileMessageListener listener : listeners) {
                // Single-message files are reported with type and send time only; the stream data
                // bytes are not written to disk on this path.
                listener.processMessage(id, grpId, fromUuid, streamType, sendTime);
            }
        }
    }

    /**
     * 处理从服务器端发送的群组修改消息
     * 
     * @param id
     * @param sendTime
     * @param msg
     */
    private void handleGroupNotify(long id,long sendTime, GroupMsg msg) {

        log("接收到组相关消息:" + msg);
        // Invites pass the push message id and the invited ids, while joins pass the group id with
        // the one joining user wrapped in a one-element array. Rename, image change and update all
        // become onGroupChanged with the group id, and other types are ignored.
        switch (msg.type) {
        case GROUPMSGINVITE:// 邀请群成员
            long[] members = msg.toIds;
            callBackManager.onGroupMembersAdded(id,sendTime,members, msg);
            break;
        case GROUPMSGEXIT:// 群成员退出群
            callBackManager.onGroupMemberExit(id,sendTime, msg);
            break;
        case GROUPMSGJOIN:// 同意入群
            long fromId = msg.fromId;
            long[] from = new long[] { fromId };
            callBackManager.onGroupMembersAdded(msg.grpId,sendTime, from, msg);
            break;
        case GROUPMSGRENAME:
            callBackManager.onGroupChanged(msg.grpId);
            break;
        case GROUPMSGCHGIMG:
            callBackManager.onGroupChanged(msg.grpId);
            break;
        case GROUPREMOVE://组被删除
            callBackManager.onGroupRemoved(msg.grpId);
            break;
        case GROUPUPDATE://组更新
            callBackManager.onGroupChanged(msg.grpId);
            break;
        default:
            break;
        }

    }
    
    /**
     * 处理接收到的关系链相关的消息
     * @param id 
     * @param sendTime 
     * @param relationInfoMsg
     */
    private void handleFriendNotify(long id, long sendTime, RelationInfoMsg relationInfoMsg){
        log("接收到好友关系链的相关消息:"+relationInfoMsg);
        // Only accepted, invite and refused notices reach callbacks, each with the push message id
        // and the send time in milliseconds; other relation types are dropped.
        switch (relationInfoMsg.type) {
        case FriendMsgAccepted:
            callBackManager.onFriendAccepted(id, sendTime,relationInfoMsg);
            break;
        case FriendMsgInvite:
            callBackManager.onFriendInvite(id, sendTime,relationInfoMsg);
            break;
        case FriendMsgRefused:
            callBackManager.onFriendRefused(id, sendTime,relationInfoMsg);
            break;
        default:
            break;
        }
    }

    /**
     * 处理从服务器端发送的群相关的消息
     * 
     * @param pack
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    private void handleGroupResponse(GroupPack pack) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        GroupHead head = pack.head;
        log("接收到的服务器的组相关消息:" + head);
        byte[] body = pack.data;
        int code = head.retCode;
        String error = head.retString;

        // Group list replies can span several packs, and the last one has seqNo equal to seqCnt;
        // e.g. pack 2 of 3 gives false and pack 3 of 3 gives true. The flag is passed on so the
        // callback can tell the final pack.
        boolean isFinish = head.seqNo == head.seqCnt;
        // For each command the callback gets null on success (retCode zero) and the header's
        // retString otherwise; only create, list and single-query replies carry a body to decode.
        switch (head.grpCmd) {
        case GROUPSCCREATE:// 创建组
            SCGroupCreate grp = new SCGroupCreate();
            // The body is decoded before the code is checked, so a failed create still reports
            // whatever group id the body holds.
            PackageCodec.readIce(this.communicator,body, grp);
            long grpId = grp.grpId;
            if (code == 0) {
                log("创建一个组 组id[" + grpId + "]");
                callBackManager.onCreateGroupCallBack(grpId, null);
            } else {
                log("创建一个组失败  组id[" + grpId + "]");
                callBackManager.onCreateGroupCallBack(grpId, error);
            }
            break;
        case GROUPSCQUERY:// 获取组列表
            SCGroupQuery query = new SCGroupQuery();
            PackageCodec.readIce(this.communicator,body, query);
            if (code == 0) {
                GroupInfo[] list = query.grpInfoList;
                log("获取组列表成功" + Arrays.toString(list));
                callBackManager.onQueryGroupListCallBack(list, query.md5Str, null, isFinish);
            } else {
                log("获取组列表失败");
                // On failure no list or md5 is passed, but the finished flag still is.
                callBackManager.onQueryGroupListCallBack(null, null, error, isFinish);
            }
            break;
        case GROUPSCQUERYSINGLE:// 获取单个组
            SCGroupQuerySingle querySingle = new SCGroupQuerySingle();
            PackageCodec.readIce(this.communicator,body, querySingle);
            String md5Str = querySingle.md5Str;
            GroupInfo groupInfo = querySingle.grpInfo;
            if (code == 0) {
                // groupInfo is dereferenced for its id on both paths, so a single-query body must
                // carry a group even when the code reports an error.
                callBackManager.onQueryGroupCallBack(groupInfo, md5Str, groupInfo.grpId, null);
            } else {
                callBackManager.onQueryGroupCallBack(groupInfo, md5Str, groupInfo.grpId, error);
            }
            break;
        case GROUPSCINVITE:// 邀请
            if (code == 0) {
                log("发送组邀请成功");
                callBackManager.onInviteGroupCallBack(null);
            } else {
                log("发送组邀请失败");
                callBackManager.onInviteGroupCallBack(error);
            }
            break;
        case GROUPSCJOIN:// 加入组
            if (code == 0) {
                log("加入组成功");
                callBackManager.onJoinGroupCallBack(null);
            } else {
                log("加入组失败\t" + error);
                callBackManager.onJoinGroupCallBack(error);
            }
            break;
        case GROUPSCEXIT:// 退出组
            if (code == 0) {
                log("退出组成功");
                callBackManager.onExitGroupCallBack(null);
            } else {
                log("退出组失败");
                callBackManager.onExitGroupCallBack(error);
            }
            break;
        case GROUPSCRENAME:// 更名
            if (code == 0) {
                log("更名成功！");
                callBackManager.onRenameGroupCallBack(null);
            } else {
                log("更名失败\t" + error);
                callBackManager.onRenameGroupCallBack(error);
            }
            break;
        case GROUPSCKICK:// 踢人
            if (code == 0) {
                log("踢人成功！");
                callBackManager.onKickCallBack(null);
            } else {
                log("踢人失败\t" + error);
                callBackManager.onKickCallBack(error);
            }
            break;
        case GROUPSCCHGIMG:// 改变组头像
            if (code == 0) {
                log("组头像更改成功！");
                callBackManager.onChangeGroupImageCallBack(null);
            } else {
                log("组头像更改失败\t" + error);
                callBackManager.onChangeGroupImageCallBack(error);
            }
            break;
        default:
            break;
        }

    }

    /**
     * 处理服务器端发送的推送消息
     * 
     * @param pack
     * @throws IOException 
     * @throws InvocationTargetException 
     * @throws NoSuchMethodException 
     * @throws IllegalAccessException 
     */
    private void handlePushMessage(SCPushMsg pack) throws IOException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MsgInfo info = pack.info;

        MSGTYPE msgType = info.type;
        long grpId = info.groupId;

        long fromId = info.fromId.uuid;
        long toId = info.toId.uuid;
        //为了保证ID的唯一性 生成一个具有唯一性的整数
        long id = info.msgId+toId+fromId+grpId;
        // The id is the sum of message, recipient, sender and group ids, made non-negative here;
        // e.g. msgId 10, toId 200, fromId 300 and grpId 0 give 510.
        id = Math.abs(id);
        // Server time is in seconds; multiplying by 1000L in long arithmetic gives milliseconds,
        // e.g. 1500 becomes 1,500,000.
        long sendTime = info.sendTime*1000L;
        log("接收到的服务器的推送消息:" + pack);

        byte[] body = pack.data;
        switch (msgType) {
        case MSGSTRING:// 普通字符串
            // Text bodies are raw UTF-8 bytes, not Ice-encoded structures.
            callBackManager.onTextMessage(id,grpId, fromId, new String(body, "UTF-8"), sendTime);
            break;
        case MSGSTREAM:// 流消息
            // The recipient id is passed as the chat id that names the cache folder for stream
            // pages.
            handleStreamMessage(toId,id,grpId, fromId,sendTime, body);
            break;
        case MSGGRPNTF:// 组通知
            // Group and relation notices carry Ice-encoded structures, which are decoded with the
            // shared communicator before dispatch.
            GroupMsg groupMsg = new GroupMsg();
            PackageCodec.readIce(this.communicator, body, groupMsg);
            handleGroupNotify(id,sendTime,groupMsg);
            break;
        case MSGSYSNTF:// 系统通知
            // System and dynamic notices pass only the time; their bodies are not read.
            callBackManager.onSystemNotify(sendTime);
            break;
        case MSGDNMCNTF:
            callBackManager.onDynamicNotify(sendTime);
            break;
        case MSGNETFRIENDNTF:// 关系链通知
            RelationInfoMsg relationInfo = new RelationInfoMsg();
            PackageCodec.readIce(this.communicator,body, relationInfo);
            handleFriendNotify(id,sendTime,relationInfo);
            break;
        default:
            break;
        }

    }

    /**
     * 处理从服务器端发送的打包好的数据
     * 
     * @param buffer
     * @throws IOException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     */
    private void handlePackage(ByteBuffer buffer) throws IOException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The buffer holds one frame body without its marker and length. decodePackage may return
        // null, and in that case the frame is only logged.
        ZXIN.Package pack = PackageCodec.decodePackage(this.communicator,buffer);
        log("接收到的服务器的消息:" + pack);
        if (pack != null) {
            // 解密头部数据...
            int encodeType = pack.encodeType;
            // encodeType selects the decryption key: 2 and 1 use their configured keys, and any
            // other value leaves key null, so head and body are used as received.
            byte[] key = null;
            if (encodeType == 2) {
                key = AppConstants.ENCODE_TYPE2_KEY;
            } else if (encodeType == 1) {
                key = AppConstants.ENCODE_TYPE1_KEY;
            }
            byte[] head = pack.head;
            // Head and body are decrypted separately, each over its full length.
            if (key != null && head != null) {
                head = CryptJni.decryptV2(key, head, head.length);
            }
            // If the package has no head, h keeps its default values, so the code and error read
            // below come from an empty Header.
            Header h = new Header();
            if (head != null) {
                PackageCodec.readIce(this.communicator,head, h);
            }
            // 解密body数据
            byte[] body = pack.body;
            if (key != null && body != null) {
                body = CryptJni.decryptV2(key, body, body.length);
            }
            int code = h.retCode;
            String error = h.retStr;
            CMD cmd = pack.command;
            // A package without a command skips dispatch entirely.
            if (cmd != null) {

                switch (cmd) {
                case CMDCSAckMsg:// 收到一个需要响应的请求
                	log("接收到CMDCSAckMsg包转发给服务器...");
                    // 首先告诉相关的类发送响应包
                    int limit =  buffer.limit();
               		ByteBuffer ackFrame = ByteBuffer.allocate(limit+8);
               		 ackFrame.putInt(-1);
               		 ackFrame.putInt(limit+4);
               		 ackFrame.put(buffer.array());
               		 ackFrame.flip();
                    // ackHandler is dereferenced here, so setAckHandler must be called before any
                    // ack request frame arrives.
                    ackHandler.sendAck(ackFrame, pack, new EmptySendListener(this));
                    break;

                case CMDSCLogin:// 登陆返回包
                    SCLogin login = null;
                    // The login body is decoded only on success; on failure the callback gets null
                    // plus the header error.
                    if (code == 0) {// 成功、
                        login = new SCLogin();
                        PackageCodec.readIce(this.communicator,body, login);
                    }
                    callBackManager.onLoginCallBack(login, error);
                    break;
                case CMDSCSendMsg:// 消息发送反馈包
                    SCSendMsg sendMsg = new SCSendMsg();
                    PackageCodec.readIce(this.communicator,body, sendMsg);
                    long msgId = sendMsg.msgId;
                    if (code == 0) {
                        // The reply time is the header's current time in seconds converted to
                        // milliseconds, and it is passed on both success and failure.
                        callBackManager.onSendMessageCallBack(msgId, null, h.currTime*1000L);
                    } else {
                        callBackManager.onSendMessageCallBack(msgId, error, h.currTime*1000L);
                    }
                    break;
                case CMDSCPushMsg:// 消息推送包
                    SCPushMsg pushMsg = new SCPushMsg();
                    PackageCodec.readIce(this.communicator,body, pushMsg);
                    handlePushMessage(pushMsg);
                    break;
                case CMDSCGroupOp:// 群操作反馈包
                    GroupPack groupPack = new GroupPack();
                    PackageCodec.readIce(this.communicator,body, groupPack);
                    handleGroupResponse(groupPack);
                    break;
                    
                    
                case CMDSCFriendListOp:// 好友关系链操作相关反馈包(邀请好友/添加好友/加入黑名单等等)
                    RelationListOpPack relationListOpPack = new RelationListOpPack();
                    PackageCodec.readIce(this.communicator,body, relationListOpPack);
                    handleRelationListResponse(relationListOpPack);
                    break;
                    

                case CMDSCGameDataOp:// 游戏数据更新操作反馈包(游戏名称,游戏积分)
                	GameDataPack gameDataPack = new GameDataPack();
                	PackageCodec.readIce(this.communicator, body, gameDataPack);
                	handleGameDataResponse(gameDataPack);
                	break;

                // Clearing running makes run leave its loop after this frame and close the
                // channel. A key error does not request a relogin, while the relogin and system
                // error commands do.
                case CMDSCKeyError:// 加密或解密密钥错误
                    running = false;
                    break;
                case CMDSCReLogin:// 收到服务器的重新登陆包
                    running = false;
                    needReLogin = true;
                    break;
                case CMDSCSysError:// 服务器程序出错
                    running = false;
                    needReLogin = true;
                    break;
                default:
                    break;
                }
            }

        }

    }
    
    /**
     * 停止接收消息的线程
     */
    public void stop(){
    	// Takes effect at the next check of the loop in run, after any read or sleep in progress
    	// returns.
    	running = false;
    }

    /**
     * 处理游戏数据操作相关的消息
     * @param msg
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public void handleGameDataResponse(GameDataPack msg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
    	GameDataOpHead head = msg.head;
    	log("接收到的服务器的游戏数据相关消息:"+head);
    	int code = head.retCode;
    	String error = head.retString;
    	byte[] data = msg.data;
    	String gameId = head.gameId;
    	// Update replies carry no body. Rank list replies decode their body before the code is
    	// checked, and the recommended-player reply decodes it only on success.
    	switch (head.gameCmd) {
    	
		case GDSCUPDATEGAMEDATA:
			if(code==0){
				log("更新用户游戏信息成功！");
				callBackManager.onUpdateGameDataCallBack(null);
			}else{
				log("更新用户游戏信息失败！");
				callBackManager.onUpdateGameDataCallBack(error);
			}
			break;
		case GDSCGETFRDRANKLIST://获取好友排行
			SCGetRankList friendRankList = new SCGetRankList();
			PackageCodec.readIce(communicator, data, friendRankList);
			if(code==0){
				log("获取好友排行成功！");
				UserGameDetailData[] userDataSeq = friendRankList.userDataSeq;
				long selfRank = friendRankList.selfRank;
				callBackManager.onFriendRankListCallBack(userDataSeq, selfRank, null);
			}else{
				log("获取好友排行失败！");
				// Failures pass a null list and a rank of zero.
				callBackManager.onFriendRankListCallBack(null, 0, error);
			}
			break;
		case GDSCGETGAMERANKLIST://获取全服排行
			SCGetGameRankList gameRankList = new SCGetGameRankList();
			PackageCodec.readIce(communicator, data, gameRankList);
			if(code==0){
				log("获取全服排行成功！");
				UserGameDetailData[] userDataSeq = gameRankList.userDataSeq;
				long selfRank = gameRankList.selfRank;
				callBackManager.onGameRankListCallBack(userDataSeq, selfRank, null);
			}else{
				log("获取全服排行失败！");
				callBackManager.onGameRankListCallBack(null, 0,error);
			}
			break;
		case GDSCRCMDFRD://获取推荐列表(同游戏用户和全平台用户)
			boolean isWholePlatform = false;
			// gameId 为空表示全平台
			if(gameId.equals("")){
				isWholePlatform = true;
			}
			
			// Success and failure are both routed by isWholePlatform, so the platform and
			// same-game queries each get their own callback with either data or the error.
			if(code==0){
				SCGetRCMDFrd rcmdFrd = new SCGetRCMDFrd();
				PackageCodec.readIce(communicator, data, rcmdFrd);
				UserGameDetailData[] userDataSeq = rcmdFrd.userDataSeq;
				if(isWholePlatform){
					log("获取全平台玩家成功！"+rcmdFrd);
					callBackManager.onPlatformPlayersCallBack(userDataSeq, null);
				}else{
					log("获取同游戏玩家成功！"+rcmdFrd);
					callBackManager.onGamePlayersCallBack(userDataSeq, null);
				}
			}else{
				if(isWholePlatform){
					log("获取全平台玩家失败！");
					callBackManager.onPlatformPlayersCallBack(null,error);
				}else{
					log("获取同游戏玩家失败！");
					callBackManager.onGamePlayersCallBack(null,error);
				}
			}
			break;
		default:
			break;
		}
    	
    }
    
    
    /**
     * 处理和好友关系链有关的消息
     * @param msg
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public void handleRelationListResponse(RelationListOpPack msg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
    	RelationListOpHead head = msg.head;
    	log("接收到的服务器的好友相关消息:"+ head);
    	int code = head.retCode;
    	String error = head.retStr;
    	byte[] data = msg.data;
    	// Every command reports null on success and the header's retStr on failure; only the
    	// relation list query decodes data, and only when the code is zero.
    	switch (head.command) {
		case CMDSCInviteFriend://邀请好友
			if(code==0){
				log("邀请好友成功！");
				callBackManager.onInviteFriendCallBack(null);
			}else{
				log("邀请好友失败\t"+error);
				callBackManager.onInviteFriendCallBack(error);
			}
			break;
		case CMDSCDoAddFriend://添加好友
			if(code==0){
				log("添加好友成功！");
				callBackManager.onAddFriendCallBack(null);
			}else{
				log("添加好友失败\t"+error);
				callBackManager.onAddFriendCallBack(error);
			}
			break;
		case CMDSCRefuseFriend://拒绝添加好友
			if(code==0){
				log("决绝添加好友成功！");
				callBackManager.onRefuseFriendCallBack(null);
			}else{
				log("拒绝添加好友失败\t"+error);
				callBackManager.onRefuseFriendCallBack(error);
			}
			break;
		case CMDSCAdd2BlackList://添加到好友黑名单
			if(code==0){
				log("添加好友到黑名单成功！");
				callBackManager.onAddToBlackListCallBack(null);
			}else{
				log("添加好友到黑名单失败\t"+error);
				callBackManager.onAddToBlackListCallBack(error);
			}
			break;
		case CMDSCDelFriend://删除好友
			if(code==0){
				log("删除好友成功！");
				callBackManager.onDeleteFriendCallBack(null);
			}else{
				log("删除好友失败\t"+error);
				callBackManager.onDeleteFriendCallBack(error);
			}
			break;
		case CMDSCDelFromBlackList://从黑名单中删除好友
			if(code==0){
				log("从黑名单中删除好友成功！");
				callBackManager.onRemoveFromBlackListCallBack(null);
			}else{
				log("从黑名单中删除好友失败\t"+error);
				callBackManager.onRemoveFromBlackListCallBack(error);
			}
			break;
		case CMDSCQueryRelationList://查询好友列表响应
			if(code==0){
				log("查询好友列表信息成功！");
				SCRelationListQuery relationListQuery = new SCRelationListQuery();
				PackageCodec.readIce(communicator, data, relationListQuery);
				long[] blackList = relationListQuery.blackList;
				FriendInfo[] friendInfos = relationListQuery.FriendSeq;
				FGroupInfo[] groupInfoList = relationListQuery.GroupSeq;
				callBackManager.onRelationListCallBack(blackList,friendInfos,groupInfoList,null);
			}else{
				log("查询好友列表信息失败\t"+error);
				// A failed query passes null for the blacklist, friends and groups.
				callBackManager.onRelationListCallBack(null, null, null, error);
			}
			break;
		default:
			break;
		}
    }

    /**
     * 设置发送ACK响应包的handler
     * 
     * @param handler
     */
    public void setAckHandler(AckSender handler) {
        // Must be set before the first ack request frame is handled.
        this.ackHandler = handler;
    }

    /**
     * 设置Selector
     * 
     * @param selector
     */
    public void setSelector(Selector selector) {
        this.selector = selector;
    }

    /**
     * 设置SocketChannel
     * 
     * @param socketChannel
     */
    public void setSocketChannel(SocketChannel socketChannel) {
        // Must be called before the thread runs, since run reads the field only once.
        this.socketChannel = socketChannel;
    }

    @Override
    public void run() {
        // Copied once so the loop and the finally block work on the same channel.
        SocketChannel sc = this.socketChannel;
        // Exceptions thrown outside the inner try, such as from the first read of each pass, end
        // the thread.
        try {
            while(running){
                // Reads up to four marker bytes; a return of zero means no data is available yet.
                int num = sc.read(headerBuffer);
                // -1 说明连接已断开
                if(num == -1){
                    break;
                }
                // Closed channels and I/O errors end the loop. Any other exception, such as a
                // decode or callback error, is logged and reading continues with the next frame.
                try {
                    if(num==0){
                        // With no data the thread sleeps 5 ms and polls again instead of spinning.
                        Thread.sleep(5);
                    }else{
                        // Completes a partial marker. End of stream in the middle of the marker is
                        // raised as EOFException, and the IOException handler then stops the loop.
                        while (headerBuffer.hasRemaining()) {
                            if (sc.read(headerBuffer) == -1) {
                                throw new EOFException();
                            }
                        }
                        // Rewinds so the int is read from the start; clear then readies the buffer
                        // for the length field.
                        headerBuffer.position(0);
                        // 获取头部
                        int flag = headerBuffer.getInt();
                        headerBuffer.clear();
                        // Any marker other than -1 is logged and no length or body is read, so the
                        // next pass reads the following four bytes as a new marker.
                        if(flag==-1){
                            int lengthRead = 0;
                            // Reads the four-byte length field, stopping early only if the stream
                            // ends.
                            while (lengthRead != -1 && headerBuffer.hasRemaining()) {
                                lengthRead = sc.read(headerBuffer);
                            }
                            if(lengthRead!=-1){
                                headerBuffer.position(0);
                                int length = headerBuffer.getInt();
                                headerBuffer.clear();
                                // The length field counts its own four bytes, so the body is
                                // length minus 4; e.g. a field of 104 gives a 100-byte body. A
                                // result of zero or less is logged and no body is read.
                                length = length - 4;
                                if(length > 0){
                                    ByteBuffer buffer = ByteBuffer.allocate(length);
                                    // The body is read to its full size before decoding, so
                                    // handlePackage gets one complete frame body.
                                    while (buffer.hasRemaining()) {
                                        if (sc.read(buffer) == -1) {
                                            throw new EOFException();
                                        }
                                    }
                                    buffer.position(0);
                                    handlePackage(buffer);
                                    buffer.clear();
                                }else{
                                    log("buffer长度不正确\t"+length);
                                }
                            }else{
                                log("读取buffer长度出错");
                            }
                        }else{
                            log("读取占位符失败:"+flag);
                        }
                    }
                } catch (ClosedChannelException e) {
                    e.printStackTrace();
                    log("接收消息过程中出错" + e.getMessage());
                    running = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    log("接收消息过程中出错" + e.getMessage());
                    running = false;
                } catch (Exception e) {
                    log("在接收消息的线程中发生错误:" + e.getMessage() + "接收消息会继续运行....");
                }
                // Resets the header buffer for the next marker, whichever branch ran.
                headerBuffer.clear();
            }
        } catch (Exception e) {
        	log("接收消息失败"+e.getMessage());
            e.printStackTrace();
        } finally{
        	try {
        		// The channel is closed whenever the loop ends, including after stop and after key
        		// error, relogin or system error commands.
        		if (sc != null && sc.isOpen()) {
                    sc.close();
                }
			} catch (Exception e) {
				// 关闭失败时忽略
			}
        }
        log("接收消息的线程停止...");
    }
    
}
