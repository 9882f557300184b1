/*
 * Holds a picture, a label and a url as read-only strings; MovieBtnBean and OtherBtnBean inherit
 * all three.
 */
package com.sollano.bean;

import java.io.Serializable;

public class TopBannerBean implements Serializable {
    private String pic;
    private String label;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
