/*
 * Serializable bean for one tile: its name, image, action selector and url.
 */
package com.bralevo.data.bean;

import java.io.Serializable;

/**
 * A tile of the find screen; moduleselect says what a tap does.
 */
public class Module implements Serializable {
    public String name;
    public String img;
    public String moduleselect;
    public String url;
}
