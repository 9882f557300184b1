/*
 * Serializable, so a banner can be put into an Intent as an extra.
 */
package com.bralevo.data.bean;

import java.io.Serializable;

/**
 * A banner image (ico) and the page it opens (url).
 */
public class Banner implements Serializable {
    public String ico;
    public String url;
}
