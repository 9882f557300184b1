package com.bralavik.bean;

/**
 * The share configuration reply (no member is read).
 */
public class GetShareConfigBean {
}
