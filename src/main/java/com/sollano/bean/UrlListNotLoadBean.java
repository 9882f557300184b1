/*
 * Holds a single url string, read through its getter only.
 */
package com.sollano.bean;

import java.io.Serializable;

/**
 * A url the movie pages must not load.
 */
public class UrlListNotLoadBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
