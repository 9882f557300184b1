/*
 * msg and url are what the update prompt shows and opens. Any force value other than 1 is
 * optional.
 */
package com.bralavik.bean;

/**
 * An available update: force 1 means forced.
 */
public class UpDatedBean {
    private int force;
    private String msg;
    private String url;

    public int getForce() {
        return force;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
