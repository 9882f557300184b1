/*
 * UserDataCache saves this bean as JSON with Gson and reads it back, so these field names are also
 * the stored keys.
 */
package com.bralevo.data.bean;

/**
 * A merchant's pictures: standby (callimg), shop advert (header_ico), incoming call (dial_banner)
 * and brand (brand_ico) image urls.
 */
public class BusinessLoginInfo {
    public String callimg;
    public String header_ico;
    public String dial_banner;
    public String brand_ico;
}
