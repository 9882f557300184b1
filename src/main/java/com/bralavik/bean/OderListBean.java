package com.bralavik.bean;

/**
 * An order row.
 */
public class OderListBean {
    private String item_id;

    public String getItem_id() {
        return item_id;
    }
}
