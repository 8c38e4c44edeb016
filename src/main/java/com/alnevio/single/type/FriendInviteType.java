/*
 * Friend-invite event kinds keyed by integer codes 0 to 5, convertible both ways.
 */
package com.alnevio.single.type;

public enum FriendInviteType {
	/** 邀请 */
	FRIEND_INVITE(0),
	/** 拒绝好友请求 */
	FRIEND_INVITE_REFUSE(1),
	/** 同意好友请求 */
	FRIEND_INVITE_AGREE(2),
	FRIEND_INVITE_LOG(3),
	/** 被对方拒绝了好友请求 */
	FRIEND_INVITE_REFUSED(4),
	/** 对方同意了好友请求 */
	FRIEND_INVITE_AGREED(5);

	/**
	 * Any unmatched code, such as 7, falls back to FRIEND_INVITE, so it reads the same as code 0.
	 */
	public static FriendInviteType fromCode(int code) {
		for (FriendInviteType friendInviteType : FriendInviteType.copyValues()){
			if (friendInviteType.code == code) {
				return friendInviteType;
			}
		}
		// 默认返回
		return FriendInviteType.FRIEND_INVITE;
	}

	private int code;

	private FriendInviteType(int code) {
		this.code = code;
	}

	public static FriendInviteType[] copyValues() {
		return values().clone();
	}

	public int getCode() {
		return code;
	}
}
