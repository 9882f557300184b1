/*
 * One in-memory holder whose values last only as long as the process; phone starts as null and
 * time as 0.
 */
package com.bralevo.data.cache;

/**
 * The number and time of the last callback the server accepted.
 */
public class CallBackCache {

    private static final CallBackCache single = new CallBackCache();

    private String phone;
    private long time;

    public static CallBackCache getSingle() {
        return single;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Setting the phone does not touch time, so callers set both to keep them describing the same
     * callback.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
