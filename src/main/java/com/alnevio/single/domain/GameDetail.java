/*
 * Pairs a UserGameDetailData record with a position; the constructor replaces the default position
 * of 1, and only the position can be changed afterward.
 */
package com.alnevio.single.domain;

import ZXIN.UserGameDetailData;

public class GameDetail {
    private UserGameDetailData detailData;

    private int position = 1;

    public GameDetail(UserGameDetailData detailData, int position) {
        this.detailData = detailData;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public UserGameDetailData getDetailData() {
        return detailData;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
