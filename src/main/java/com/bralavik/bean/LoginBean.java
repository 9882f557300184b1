/*
 * Empty outer holder; only the nested AppConfigBean and its led string carry data.
 */
package com.bralavik.bean;

/**
 * The login data kept in the "userInfo" preference; only its app configuration is read.
 */
public class LoginBean {

    public static class AppConfigBean {
        private String led;

        public String getLed() {
            return led;
        }
    }
}
