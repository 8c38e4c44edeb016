/*
 * Holds a game's id, name and icon URL; fromJson fills the id and icon and leaves gameName for
 * subclasses to set.
 */
package com.alnevio.single.domain;

import com.alnevio.single.constant.AppConfig;
import com.alnevio.single.util.JsonUtils;
import com.alnevio.single.util.StringUtils;

import org.json.JSONObject;

/**
 * 用户游戏信息
 */
public class UserGame extends BaseModel {

    /**
     * 游戏ID
     */
    protected String gameId;

    /**
     * 游戏名
     */
    protected String gameName;

    /**
     * 游戏icon 地址
     */
    protected String iconUrl;

    public void fromJson(JSONObject json) {
        // A missing id gives "" rather than null.
        gameId = JsonUtils.optString(json, "id", "");
        // The default is null, so a missing or blank icon leaves iconUrl as it was; otherwise the
        // path is prefixed with AppConfig.urlPrefix.
        String path = JsonUtils.optString(json, "icon", null);
        if (!StringUtils.isBlank(path)) {
            iconUrl = AppConfig.urlPrefix + path;
        }
    }

    public String getGameName() {
        return gameName;
    }

}
