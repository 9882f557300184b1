/*
 * Serializable model of the home-screen response: tab buttons, banners, marquee text, video and
 * other buttons, several URL rule lists, a base64 play icon and page script entries. Each value
 * sits in a public field that also has a plain getter and setter, so callers may read or write it
 * either way.
 */
package com.sollano.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a populated bean succeeds only if every element type held in these lists is
 * Serializable too.
 */
public class GetMainBean implements Serializable {
    public List<TopGroupBtnBean> top_group_btn;//顶部导航
    public List<TopBannerBean> top_banner;//广告
    public String led;//跑马灯
    public List<MovieBtnBean> movie_btn;//视频导航
    public List<OtherBtnBean> other_btn;//其他按钮
    public List<UrlListNeedPay2PlayBean> url_list_needpay2play;//需要调起流程的网址列表
    public String play_img_base64;//播放图标base64编码
    /**
     * None of the fields has a default, so any value not filled in stays null, and callers must
     * check before iterating.
     */
    public List<UrlListAutoPlayBean> url_list_autoplay;
    public List<UrlListNotLoadBean> url_list_notload;
    public List<UrlListNeed2PcWebBean> url_list_need2pcweb;
    public List<PageJsBean> page_js;

    /**
     * Getters return the stored list itself rather than a copy, so edits made through the returned
     * list change this bean.
     */
    public List<TopGroupBtnBean> getTop_group_btn() {
        return top_group_btn;
    }

    /**
     * Setters keep the caller's list reference as is, so later changes made by the caller show up
     * here too.
     */
    public void setTop_group_btn(List<TopGroupBtnBean> top_group_btn) {
        this.top_group_btn = top_group_btn;
    }

    public List<TopBannerBean> getTop_banner() {
        return top_banner;
    }

    public void setTop_banner(List<TopBannerBean> top_banner) {
        this.top_banner = top_banner;
    }

    public String getLed() {
        return led;
    }

    public void setLed(String led) {
        this.led = led;
    }

    public List<MovieBtnBean> getMovie_btn() {
        return movie_btn;
    }

    public void setMovie_btn(List<MovieBtnBean> movie_btn) {
        this.movie_btn = movie_btn;
    }

    public List<OtherBtnBean> getOther_btn() {
        return other_btn;
    }

    public void setOther_btn(List<OtherBtnBean> other_btn) {
        this.other_btn = other_btn;
    }

    public List<UrlListNeedPay2PlayBean> getUrl_list_needpay2play() {
        return url_list_needpay2play;
    }

    public void setUrl_list_needpay2play(List<UrlListNeedPay2PlayBean> url_list_needpay2play) {
        this.url_list_needpay2play = url_list_needpay2play;
    }

    public String getPlay_img_base64() {
        return play_img_base64;
    }

    /**
     * Kept as the encoded text; nothing in this class decodes or checks it.
     */
    public void setPlay_img_base64(String play_img_base64) {
        this.play_img_base64 = play_img_base64;
    }

    public List<UrlListAutoPlayBean> getUrl_list_autoplay() {
        return url_list_autoplay;
    }

    public void setUrl_list_autoplay(List<UrlListAutoPlayBean> url_list_autoplay) {
        this.url_list_autoplay = url_list_autoplay;
    }

    public List<UrlListNotLoadBean> getUrl_list_notload() {
        return url_list_notload;
    }

    public void setUrl_list_notload(List<UrlListNotLoadBean> url_list_notload) {
        this.url_list_notload = url_list_notload;
    }

    public List<UrlListNeed2PcWebBean> getUrl_list_need2pcweb() {
        return url_list_need2pcweb;
    }

    public void setUrl_list_need2pcweb(List<UrlListNeed2PcWebBean> url_list_need2pcweb) {
        this.url_list_need2pcweb = url_list_need2pcweb;
    }

    public List<PageJsBean> getPage_js() {
        return page_js;
    }

    public void setPage_js(List<PageJsBean> page_js) {
        this.page_js = page_js;
    }
}
