/*
 * Pairs a timestamp fixed at construction with an on/off flag that can be switched later through
 * setEnabled.
 */
package com.alnevio.single.domain;

/**
 * 时间戳标识
 */
public class TimestampFlag {

    private long timestamp;
    private boolean enabled = false;

    public TimestampFlag(long timestamp, boolean enabled) {
        super();
        this.timestamp = timestamp;
        this.enabled = enabled;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
