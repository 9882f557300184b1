/*
 * Nested beans whose lowercase class names match their field names; both start non-null when the
 * bean is built with new, so their fields can be read without a null check.
 */
package com.bralevo.data.bean;

/**
 * The WeChat share and pay configuration.
 */
public class WXConfig {
    public wxshare_config wxshare_config = new wxshare_config();
    public payconfig payconfig = new payconfig();

    public static class wxshare_config {
        public String wxshare_appid;
    }

    public static class payconfig {
        public String wxappid;
        public String wxmchid;
        public String wxkey;
    }
}
