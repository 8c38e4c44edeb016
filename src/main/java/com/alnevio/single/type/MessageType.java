/*
 * Message kinds keyed by integer codes 0 to 7 and 9; no constant uses 8.
 */
package com.alnevio.single.type;

public enum MessageType {

    /** 文本消息 */
    TEXT(0),

    /** 语音消息 */
    VOICE(1),

    /** 图片消息 */
    PIC(2),

    /** 压缩包 */
    ZIP(3),

    /** 系统消息 */
    SYS(4),

    NEWF(5),

    /** 踢人 */
    KICK(6),

    /** 加好友 */
    FRIEND_INVITE(7),

    /** 加群 */
    GROUP_INVITE(9);

    /**
     * Unmatched codes, including 8, return TEXT, so they can't be told apart from code 0.
     */
    public static MessageType fromCode(int code) {
        for (MessageType messageType : MessageType.copyValues()) {
            if (messageType.code == code) {
                return messageType;
            }
        }
        return MessageType.TEXT;
    }

    private int code;

    private MessageType(int code) {
        this.code = code;
    }

    public static MessageType[] copyValues() {
        return values().clone();
    }

    public int getCode() {
        return code;
    }
}
