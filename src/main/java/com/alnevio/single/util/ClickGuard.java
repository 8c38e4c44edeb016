/*
 * Reports a click as repeated when it comes within 600 ms of the previous one, using a single
 * static timestamp shared by every caller.
 */
package com.alnevio.single.util;

/**
 * 防重复点击
 * 
 */
public class ClickGuard {

    private static long lastClickTime;
    
    /**判断是否是快速点击
     * @return true 连续点击 false 不是连续点击
     */
    public static boolean isFastClick() {
        boolean result = false;
        long time = System.currentTimeMillis();
        long timeDur = time - lastClickTime;
        // Both branches store the new time, so taps 500 ms apart keep reporting fast clicks
        // indefinitely.
        if (timeDur < 600) {
            result = true;
            lastClickTime = time;
        } else {
            lastClickTime = time;
        }
        return result;
    }
}
