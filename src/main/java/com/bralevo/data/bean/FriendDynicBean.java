/*
 * Serializable bean of one post and the files attached to it.
 */
package com.bralevo.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A merchant's post; created is in seconds.
 */
public class FriendDynicBean implements Serializable {
    public String praise_num;
    public String nickname;
    public String created;
    public String location;
    public String msg;
    public String avatar;
    public String user_id;
    /**
     * Starts as an empty list, so code that builds the bean itself can add to it at once; each
     * entry holds one thumbnail url.
     */
    public List<files> files = new ArrayList<files>();

    public static class files implements Serializable {
        public String thumbnails_phone;
    }
}
