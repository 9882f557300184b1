/*
 * Getters only, and every field, item_type and prices included, is a String. So item_type is
 * compared as text such as "2", and prices are shown as given.
 */
package com.bralavik.bean;

/**
 * A catalogue item. item_type: 0 Taobao, 1 Tmall, 2 JD, 3 PDD.
 */
public class ItemsBean {
    private String item_id;
    private String master_image;
    private String title;
    private String item_type;
    private String old_price;
    private String coupon_price;

    public String getItem_id() {
        return item_id;
    }

    public String getMaster_image() {
        return master_image;
    }

    public String getTitle() {
        return title;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }
}
