/*
 * Bean with an int version number; forced is a string, so it is compared as text.
 */
package com.bralevo.data.bean;

/**
 * The newest app version; forced "1" means the update is required.
 */
public class VersionInfo {
    public int version;
    public String forced;
    public String msg;
    public String url;
}
