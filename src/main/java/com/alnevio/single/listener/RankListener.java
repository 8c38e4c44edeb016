package com.alnevio.single.listener;

/**
 * Receives a rank number as a long value.
 */
public interface RankListener {

    void onRank(long rankNO);
}
