/*
 * All fields are Strings. created is what OderAdapter hands to DateUtils.timess, so it must parse
 * as a long.
 */
package com.bralavik.bean;

/**
 * An order row: the item bought, its title, image, price paid and the order time (seconds).
 */
public class OderListBean {
    private String item_id;
    private String title;
    private String master_image;
    /**
     * Shown through shop_price.
     */
    private String price;
    private String created;

    public String getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMaster_image() {
        return master_image;
    }

    public String getPrice() {
        return price;
    }

    public String getCreated() {
        return created;
    }
}
