/*
 * Describes an SDK account by numeric id, login name and password. The no-arg constructor starts
 * with id 0 and empty strings, only the id can be changed afterward, and getUserId returns the
 * same id as getSdkUserId.
 */
package com.alnevio.single.domain;

/**
 * SDK用户对象
 */
public class SdkUser extends BaseModel {

    /**
     * 用户ID
     */
    private int sdkUserId;

    /**
     * 登录用户的帐号名称
     */
    private String loginName;

    /**
     * 登录用户的帐号密码
     */
    private String password;

    public SdkUser() {
        super();
        sdkUserId = 0;
        loginName = "";
        password = "";
    }

    public int getSdkUserId() {
        return sdkUserId;
    }

    public int getUserId() {
        return sdkUserId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setSdkUserId(int sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "Session [sdkUserId=" + sdkUserId + ", loginName=" + loginName + ", password=" + password + "]";
    }

}
