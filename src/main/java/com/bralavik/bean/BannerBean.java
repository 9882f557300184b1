/*
 * Getters only, so instances come from parsed replies; all three values are strings.
 */
package com.bralavik.bean;

/**
 * A shop banner: its image, and what a tap does (click_class "url" or "view") with url.
 */
public class BannerBean {
    private String pic;
    private String click_class;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getClick_class() {
        return click_class;
    }

    public String getUrl() {
        return url;
    }
}
