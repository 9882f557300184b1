/*
 * Plain getter and setter pairs, no checks; both fields start at 0 and null.
 */
package com.calnevex.bean;

/**
 * A 我的生活 tile: its image resource and name.
 */
public class MyLifeBean {
    private int img;
    private String name;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
