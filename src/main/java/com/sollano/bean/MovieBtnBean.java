package com.sollano.bean;

import java.io.Serializable;

public class MovieBtnBean implements Serializable {
    private String pic;
    private String label;
    private String url;
    private String id;

    public String getPic() {
        return pic;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
