/*
 * Plain holder with one field; name is null until set.
 */
package com.calnevex.bean;

/**
 * A tab's title.
 */
public class TabLayoutBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
