/*
 * Tests MessageSqLiteHelper's friend-invite inbox and GlobalDataManager's settings against the
 * real SQLite database under Robolectric. Each test starts from freshSession(7), because the shown
 * assertions tie the inbox rows to the session user's id.
 */
package com.alnevio.single.database;

import static com.alnevio.single.SocialTestSupport.freshSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.Message;
import com.alnevio.single.type.FriendInviteType;
import com.alnevio.single.type.MessageType;
import com.alnevio.single.util.GlobalDataManager;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The friend-invite inbox and the global settings in social.db. */
@RunWith(RobolectricTestRunner.class)
public class MessageSqLiteHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a friend-invite Message whose subtype code is carried in reservedInt. The sender id
     * becomes both the from-user id and the content "from N". msgId is the key by which saving
     * again updates a row.
     */
    private static Message invite(long msgId, int from, FriendInviteType type, boolean read, long time) {
        Message m = new Message(MessageType.FRIEND_INVITE, "from " + from, read, from, true, time, true);
        m.setMsgId(msgId);
        m.setReservedInt(type.getCode());
        return m;
    }

    @Test
    public void inboxSavesUpdatesListsCountsAndMarksRead() throws Exception {
        SdkSession session = freshSession(7);
        MessageSqLiteHelper db = new MessageSqLiteHelper(app);
        db.saveMessage(invite(101, 12, FriendInviteType.FRIEND_INVITE, false, 1000));
        // onMessage is exercised as a second way to store an incoming invite, next to saveMessage.
        db.onMessage(invite(102, 13, FriendInviteType.FRIEND_INVITE, false, 2000));
        db.saveMessage(invite(103, 14, FriendInviteType.FRIEND_INVITE_AGREE, false, 3000));
        db.saveMessage(invite(104, 15, FriendInviteType.FRIEND_INVITE_LOG, true, 4000));
        // Only unread invites of subtype FRIEND_INVITE count; a sent invite is found by its log.
        assertEquals(2, db.countUnreadInvites());
        // Message 104 is a read FRIEND_INVITE_LOG row for user 15, which is enough for
        // hasInviteFrom(15). Message 101 from user 12 is a received invite and does not count.
        assertTrue(db.hasInviteFrom(15));
        assertFalse(db.hasInviteFrom(12));

        // The same id updates the row in place.
        Message again = invite(101, 12, FriendInviteType.FRIEND_INVITE, true, 5000);
        again.setContent("changed");
        db.saveMessage(again);
        // Re-saving 101 with time 5000 makes it the newest of the four rows, and getFirst returns
        // it, so the list is ordered newest first.
        LinkedList list = db.getInviteMessages();
        assertEquals(4, list.size());
        Message newest = (Message) list.getFirst();
        assertEquals(101, newest.getMsgId());
        assertEquals("changed", newest.getContent());
        assertEquals(FriendInviteType.FRIEND_INVITE.getCode(), newest.getReservedInt());
        // The unread count falls from 2 to 1 because 101 is now read and 102 is still unread.
        assertEquals(1, db.countUnreadInvites());

        // Rows belong to the session's user.
        session.getUser().setSdkUserId(8);
        assertEquals(0, db.getInviteMessages().size());
        assertEquals(0, db.countUnreadInvites());
        // User 7 is restored so that markInvitesRead acts on this user's rows.
        session.getUser().setSdkUserId(7);

        db.markInvitesRead();
        assertEquals(0, db.countUnreadInvites());
        db.close();
    }

    @Test
    public void globalSettingReadsTheNewestRow() throws Exception {
        freshSession(7);
        GlobalDataManager settings = GlobalDataManager.getInstance(app);
        // With no row stored yet, the supplied default true comes back.
        assertTrue(settings.getBoolean("isFirstRun", true));
        // Flag 0 is OPEN_READWRITE, so the file can be written directly here.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("social.db").getPath(), null, 0);
        String insert = "insert into t_global_data(key, m_boolean, data_type) values (?, ?, 1)";
        // Two rows for the same key are inserted, 1 then 0. The later 0 is the newest row, so the
        // read below must give false.
        raw.execSQL(insert, new Object[]{"isFirstRun", 1});
        raw.execSQL(insert, new Object[]{"isFirstRun", 0});
        raw.close();
        // The settings object was created before the inserts, yet it returns the new row's value,
        // so the result is not the default the first call saw.
        assertFalse(settings.getBoolean("isFirstRun", true));
    }
}
