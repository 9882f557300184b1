/*
 * record_total arrives as a String, so it must be parsed before any arithmetic. item is null when
 * the reply lacks it.
 */
package com.bralavik.bean;

import java.util.List;

/**
 * A page of catalogue items and the total count.
 */
public class NewShopBean {
    private String record_total;
    private List<ItemBean> item;

    public String getRecord_total() {
        return record_total;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    /** One item of the page. */
    public static class ItemBean extends ItemsBean {
    }
}
