/*
 * Holds one play-record row: its title, created text, url and button id, all readable through
 * getters only.
 */
package com.sollano.bean;

import java.io.Serializable;

/**
 * A play-record row.
 */
public class GetPlayLogBean implements Serializable {
    private String title;
    private String created;
    private String url;
    private String btn_id;

    public String getTitle() {
        return title;
    }

    public String getCreated() {
        return created;
    }

    public String getUrl() {
        return url;
    }

    public String getBtn_id() {
        return btn_id;
    }
}
