/*
 * Stores and reads friend-invite and other messages in the t_message table, scoped to the user
 * held by SdkSession. Methods that filter or write by owner read that user id at call time, so
 * SdkSession must already hold a user. saveMessage is the write entry point and picks insert or
 * updateMessage by message id, while readMessage rebuilds Message objects for the list query.
 * Exceptions are caught inside each method and turned into a default result such as 0, false or
 * the list built so far.
 */
package com.alnevio.single.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;

import com.alnevio.correspondence.utils.Utils;
import com.alnevio.single.type.FriendInviteType;
import com.alnevio.single.type.MessageType;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.Message;
import com.alnevio.single.util.StringUtils;
import com.alnevio.single.util.TimeFormatter;

import java.io.File;
import java.util.LinkedList;

/**
 * 消息存储。
 *
 */
public class MessageSqLiteHelper extends SqLiteBaseDao {

    /**
     * The base constructor opens the shared database, so the helper is usable once this returns.
     */
    public MessageSqLiteHelper(Context context) {
        super(context);
    }

    /**
     * Maps one t_message row to a Message. The cursor must already be on a row. The display
     * time is computed against the current clock at read time.
     */
    private Message readMessage(Cursor cursor) {
        Message msg = new Message();
        msg.setFromUserId(cursor.getInt(cursor.getColumnIndex("t_from_user_id")));

        MessageType type = MessageType.fromCode(cursor.getInt(cursor.getColumnIndex("t_type")));
        msg.setMessageType(type);
        String msgContent = cursor.getString(cursor.getColumnIndex("t_content"));
        msg.setContent(msgContent);
        msg.setTitle(cursor.getString(cursor.getColumnIndex("t_title")));
        String reserved = cursor.getString(cursor.getColumnIndex("t_reserved"));
        msg.setReserved(reserved);
        // When a voice row has no stored duration, the duration is measured from the file path
        // kept in t_content. The result is set only on the returned object and is not written
        // back, so the file is read again on every load.
        if (type == MessageType.VOICE && StringUtils.isEmpty(reserved)) {
            reserved = formatVoiceDuration(new File(msgContent));
            msg.setReserved(reserved);
        }
        long time = cursor.getLong(cursor.getColumnIndex("t_data"));
        msg.setTime(time);
        msg.setMsgId(cursor.getLong(cursor.getColumnIndex("t_msg_id")));
        msg.setShowTime(TimeFormatter.formatRelativeTime(System.currentTimeMillis(), time));
        msg.setRead(cursor.getInt(cursor.getColumnIndex("t_isread")) == 1);
        msg.setOneSelf(cursor.getInt(cursor.getColumnIndex("t_isonself")) == 1);
        msg.setStatus(cursor.getInt(cursor.getColumnIndex("t_status")));
        msg.setFromGroupId(cursor.getLong(cursor.getColumnIndex("t_from_group_id")));
        msg.setSingleRead(cursor.getInt(cursor.getColumnIndex("t_is_single_read")) == 1);
        msg.setReservedInt(cursor.getInt(cursor.getColumnIndex("t_reserved_int")));
        return msg;
    }

    /**
     * Counts the current user's unread friend-invite rows whose t_reserved_int equals the
     * FRIEND_INVITE subtype. An error while querying gives 0.
     */
    public int countUnreadInvites() {
        int result = 0;
        Cursor cursor = null;
        try {
            cursor = query("t_message",
                    null,
                    "t_user_id = ? and t_type = ? and t_isread = 0 and t_reserved_int=?",
                    new String[]{String.valueOf(SdkSession.getInstance().getUser().getUserId()),
                            String.valueOf(MessageType.FRIEND_INVITE.getCode()),
                            String.valueOf(FriendInviteType.FRIEND_INVITE.getCode())
                    }, null, null, null);
            // Only the row count is needed, so the cursor is never moved.
            result = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 计算声音的长度
     *
     * @param file 声音文件
     * @return 返回 ：2″
     */
    public String formatVoiceDuration(File file) {
        // Stays 0 if the file cannot be prepared, which produces the text 0″.
        int duration = 0;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            duration = player.getDuration();
        } catch (Exception e) {
        } finally {
            player.release();
        }

        // Integer division keeps whole seconds only. For example, 2500 ms gives 2″ and 59999 ms
        // gives 59″.
        int i = Math.round(duration / 1000);
        String s = i + "″";
        // Durations are capped and floored for display. 75000 ms shows 60″, and 800 ms shows 1″
        // rather than 0″.
        if (duration >= 60 * 1000) {
            s = 60 + "″";
        } else if (duration > 0 && duration <= 1000) {
            s = 1 + "″";
        }
        return s;
    }

    /**
     * 查询所有的邀请消息
     */
    public LinkedList getInviteMessages() {
        LinkedList<Message> result = new LinkedList<Message>();
        Cursor cursor = null;
        try {
            // Returns invite rows of every subtype for the current user, not only unread ones.
            cursor = query("t_message", null,
                    "t_user_id = ? and t_type=?",
                    new String[]{String.valueOf(SdkSession.getInstance().getUser().getUserId()),
                            String.valueOf(MessageType.FRIEND_INVITE.getCode())
                    }, null, null, "t_data asc");
            while (cursor.moveToNext()) {
                Message message = readMessage(cursor);
                // Rows arrive oldest first by t_data, so adding each to the front leaves the
                // newest message first in the list.
                result.addFirst(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Synchronized so two calls on this instance cannot both pass the exists check for the same id
     * and then both insert.
     */
    public synchronized void saveMessage(Message message) {
        try {
            int userId = SdkSession.getInstance().getUser().getUserId();
            ContentValues values = new ContentValues();
            long msgId = message.getMsgId();
            // A zero or negative id means the message has no id yet, so one is generated from the
            // user id.
            if (msgId <= 0) {
                msgId = Utils.createMsgID(userId);
            }
            // An id already in the table switches to updateMessage, which rewrites only its own
            // subset of columns and leaves type, sender and group as stored.
            if (existsMessage(msgId)) {
                updateMessage(message);
                return;
            }
            // The chosen id is written back to the caller's object, so after an insert the caller
            // can refer to the stored row.
            message.setMsgId(msgId);
            values.put("t_msg_id", message.getMsgId());
            values.put("t_type", message.getMessageType().getCode());
            values.put("t_content", message.getContent());
            values.put("t_from_user_id", message.getFromUserId());
            values.put("t_user_id", userId);
            // Booleans are stored as 1 or 0, which is what readMessage compares against.
            values.put("t_isread", message.isRead());
            values.put("t_isonself", message.isOneSelf());
            values.put("t_status", message.getStatus());
            values.put("t_from_group_id", message.getFromGroupId());
            values.put("t_reserved", message.getReserved());
            values.put("t_reserved_int", message.getReservedInt());
            values.put("t_title", message.getTitle());
            long time = message.getTime();
            // A time of -1 means "now", so the row is stamped with the current clock in
            // milliseconds.
            values.put("t_data", time == -1 ? System.currentTimeMillis() : time);
            database.insert("t_message", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Incoming messages take the same insert-or-update path as locally created ones.
     */
    public void onMessage(Message message) {
        saveMessage(message);
    }

    /**
     * 是否有这个发来的邀请
     */
    public boolean hasInviteFrom(int fromUserId) {
        Cursor cursor = null;
        try {
            // Matches only the FRIEND_INVITE_LOG subtype from the given sender, unlike
            // countUnreadInvites, which counts the FRIEND_INVITE subtype.
            cursor = query("t_message", null,
                    "t_user_id = ? and t_type=? and t_reserved_int=? and t_from_user_id=?",
                    new String[]{String.valueOf(SdkSession.getInstance().getUser().getUserId()),
                            String.valueOf(MessageType.FRIEND_INVITE.getCode()),
                            String.valueOf(FriendInviteType.FRIEND_INVITE_LOG.getCode()),
                            String.valueOf(fromUserId)
                    }, null, null, "t_data asc");
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * 是否存在消息
     */
    public boolean existsMessage(long msgId) {
        Cursor cursor = null;
        int count;
        try {
            // t_msg_id is the table's primary key, so the lookup is not limited to the current
            // user.
            cursor = query("t_message", null, "t_msg_id=?", new String[]{"" + msgId}, null, null, null);
            count = cursor.getCount();
            if (count > 0) {
                return true;
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also returned when the query throws, so a failed lookup looks like an absent message.
        return false;

    }

    /**
     * Only rows matching the current user, the message's sender and its id are changed. A sender
     * that differs from the stored one changes nothing, and the method returns false.
     */
    public boolean updateMessage(Message message) {
        try {
            ContentValues values = new ContentValues();
            values.put("t_status", message.getStatus());
            values.put("t_content", message.getContent());
            values.put("t_reserved", message.getReserved());
            values.put("t_reserved_int", message.getReservedInt());
            // The same -1 rule as saveMessage: a time of -1 is replaced by the current clock.
            values.put("t_data", message.getTime() == -1 ? System.currentTimeMillis() : message.getTime());
            values.put("t_title", message.getTitle());
            values.put("t_isread", message.isRead());
            long ret = database.update("t_message", values,
                    "t_user_id = ? and t_from_user_id = ? and t_msg_id = ?",
                    new String[]{"" + SdkSession.getInstance().getUser().getUserId(), "" + message.getFromUserId(), "" + message.getMsgId()});
            return ret > 0;
        } catch (Exception e) {
        }

        return false;
    }

    public boolean markInvitesRead() {
        boolean result = false;
        try {
            // Marks every friend-invite row of the current user read, whatever its subtype.
            String sql = "update t_message set t_isread=1 where t_user_id=" + SdkSession.getInstance().getUser().getUserId() + " and t_type=" + MessageType.FRIEND_INVITE.getCode();
            database.execSQL(sql);
            // Set once the statement runs, even if no row matched.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除消息
     */
    public boolean deleteMessage(long msgId) {
        try {
            // The delete is keyed on the id alone, so it is not limited to the current user.
            long ret = database.delete("t_message", "t_msg_id = ?", new String[]{"" + msgId});
            return ret > 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 把状态为0的消息的状态置为2
     */
    public boolean resetUnsentStatus() {
        try {
            ContentValues values = new ContentValues();
            // Moves every row with status 0 to status 2, for all users. The method returns true if
            // at least one row changed.
            values.put("t_status", 2);
            long ret = database.update("t_message",
                    values,
                    "t_status = ?",
                    new String[]{"0"});
            return (ret > 0);
        } catch (Exception e) {
        }

        return false;
    }
}
