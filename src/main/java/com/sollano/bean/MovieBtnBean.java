/*
 * Extends the banner's picture, label and url with a read-only id string.
 */
package com.sollano.bean;

/**
 * A movie grid button: a banner's picture, label and url, plus its id.
 */
public class MovieBtnBean extends TopBannerBean {
    private String id;

    public String getId() {
        return id;
    }
}
