/*
 * Serializable bean with three string fields.
 */
package com.bralevo.data.bean;

import java.io.Serializable;

/**
 * A recommended product: its name, picture and page.
 */
public class Productrec implements Serializable {
    public String name;
    public String img;
    public String url;
}
