/*
 * Pairs a url with a script string, both read-only; nothing here compares urls or runs the script.
 */
package com.sollano.bean;

import java.io.Serializable;

/**
 * Script to inject into pages whose url matches.
 */
public class PageJsBean implements Serializable {
    private String url;
    private String js;

    public String getUrl() {
        return url;
    }

    public String getJs() {
        return js;
    }
}
