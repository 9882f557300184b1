/*
 * keyword is the only field Gson writes to the saved history and reads back.
 */
package com.bralavik.bean;

/**
 * One searched keyword of the search history.
 */
public class SearchBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
