package com.alnevio.single.listener;

/**
 * Receives the id of a user who was just invited.
 */
public interface RankListener {

    void onRank(long userId);
}
