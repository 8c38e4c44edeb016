/*
 * Carries one message: its type, title and text, read flags, sender user and group, playback flag,
 * reserved extras and a status code that starts at 1. The timestamp and its display text travel
 * together: the full constructor and setTime both derive showTime from the given time against the
 * current clock, while setShowTime replaces only the text. toString prints every field for
 * logging.
 */
package com.alnevio.single.domain;

import com.alnevio.single.type.MessageType;
import com.alnevio.single.util.TimeFormatter;

/**
 * 消息类
 */
public class Message {

    private long msgId;

    private MessageType messageType;

    private String title;

    private String content;

    /**
     * read and singleRead are kept as separate flags and both start false; setting one leaves the
     * other unchanged.
     */
    private boolean read = false;

    private boolean singleRead = false;

    /**
     * Sender group and user both default to 0 when not given.
     */
    private long fromGroupId = 0;

    private int fromUserId = 0;

    private boolean oneSelf;

    private boolean playing = false;

    private String showTime;
    /**
     * Stays -1 on an object built with the no-arg constructor until setTime is called, and
     * showTime stays null in that case.
     */
    private long time = -1;

    private String reserved = "";

    private int reservedInt = 0;

    /**
     * 消息状态
     */
    private int status = 1;

    public Message() {
        super();
    }

    /**
     * Does not set msgId, title, fromGroupId or the reserved fields; they keep their defaults
     * until their setters run.
     */
    public Message(MessageType messageType, String content, boolean read, int fromUserId, boolean oneSelf, long time, boolean singleRead) {
        super();
        this.messageType = messageType;
        this.content = content;
        this.read = read;
        this.fromUserId = fromUserId;
        this.oneSelf = oneSelf;
        this.singleRead = singleRead;
        this.time = time;
        // showTime is computed once here, so it describes the age at construction, not when the
        // message is later displayed.
        this.showTime = TimeFormatter.formatRelativeTime(System.currentTimeMillis(), time);
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public long getMsgId() {
        return msgId;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * 获取消息状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置消息状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        // Recomputes showTime from the new time against the current clock, replacing any text set
        // earlier through setShowTime.
        this.showTime = TimeFormatter.formatRelativeTime(System.currentTimeMillis(), time);
        this.time = time;
    }

    /**
     * Changes only the display text, so it can disagree with time until setTime runs again.
     */
    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setOneSelf(boolean oneSelf) {
        this.oneSelf = oneSelf;
    }

    public long getTime() {
        return time;
    }

    public String getShowTime() {
        return showTime;
    }

    public boolean isOneSelf() {
        return oneSelf;
    }

    public int getReservedInt() {
        return reservedInt;
    }

    public void setReservedInt(int reservedInt) {
        this.reservedInt = reservedInt;
    }

    public void setFromGroupId(long fromGroupId) {
        this.fromGroupId = fromGroupId;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public long getFromGroupId() {
        return fromGroupId;
    }

    public String getReserved() {
        return reserved;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSingleRead(boolean singleRead) {
        this.singleRead = singleRead;
    }

    @Override
    public String toString() {
        // Boolean fields appear under is-prefixed labels such as isRead and isOneSelf.
        return "Message [msgId=" + msgId + ", messageType=" + messageType + ", title=" + title +

                ", content=" + content + ", isRead=" + read +
                ", isSingleRead=" + singleRead + ", fromGroupId=" + fromGroupId + ", fromUserId=" + fromUserId + ", isOneSelf=" + oneSelf +

                ", isPlaying=" + playing +

                ", showTime=" + showTime + ", time=" + time + ", reserved=" + reserved + ", reservedInt=" + reservedInt + ", status=" + status +
                "]";
    }

}
