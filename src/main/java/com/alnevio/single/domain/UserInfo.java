/*
 * Holds one user's profile: id, nickname, signature, gender, area, age, VIP flag and avatar URL.
 * fromJson overwrites every field but headUrl from a server JSON object, using -1 for missing
 * numbers, "" for missing text and null for a missing area. headUrl changes only when the head
 * value looks like a file path, and setters let callers adjust any field afterward.
 */
package com.alnevio.single.domain;

import com.alnevio.single.constant.AppConfig;
import com.alnevio.single.util.JsonUtils;
import com.alnevio.single.util.StringUtils;

import org.json.JSONObject;

/**
 * 用户模型 每一个用户拥有的信息
 */
public class UserInfo extends BaseModel {

    /**
     * 用户ID
     */
    private int userId;

    /**
     * 用户昵称.
     */
    private String nickName;

    /**
     * 用户签名.
     */
    private String signature;

    /**
     * 用户性别
     */
    private int gender = -1;

    /**
     * 用户所在地区
     */
    private String area = null;

    /**
     * 用户年龄
     */
    private int age = -1;

    /**
     * 用户的vip标记.
     */
    private boolean vip = false;

    /**
     * 用户头像的显示地址
     */
    private String headUrl = "";

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSignature(String signature) {
        this.signature = signature;

    }

    public void fromJson(JSONObject json) {
        signature = JsonUtils.optString(json, "signature", "");
        // The id comes from the sdkUserPriId key; a missing or unreadable value gives -1.
        userId = JsonUtils.optInt(json, "sdkUserPriId", -1);
        nickName = JsonUtils.optString(json, "nickName", "");

        String userLogo = JsonUtils.optString(json, "head", "");
        // Only a non-blank head that contains a dot is accepted, so "img/a.png" becomes urlPrefix
        // + "img/a.png" while "abc" leaves headUrl at its previous value, "" on a fresh object.
        if (!StringUtils.isBlank(userLogo) && userLogo.lastIndexOf(".") != -1) {
            headUrl = AppConfig.urlPrefix + userLogo;
        }

        gender = JsonUtils.optInt(json, "gender", -1);
        age = JsonUtils.optInt(json, "age", -1);
        area = JsonUtils.optString(json, "area", null);

        // Only the value 1 sets vip; 0, 2 or a missing key all give false.
        int v = JsonUtils.optInt(json, "vip", 0);
        if (v == 1) {
            vip = true;
        } else {
            vip = false;
        }
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isVip() {
        return vip;
    }

    public int getAge() {
        return age;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public String getArea() {
        return area;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setArea(String area) {
        this.area = area;
    }

}
