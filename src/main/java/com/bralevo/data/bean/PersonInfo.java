/*
 * Serializable call-record holder whose public string fields are set directly by callers. count
 * starts at 1, meaning a single record, and the two selection flags start false so list screens
 * can mark items.
 */
package com.bralevo.data.bean;

import java.io.Serializable;

public class PersonInfo implements Serializable {

    /**
     * 通话类型
     */
    public String type;
    /**
     * 通话时长
     */
    public String duration;
    /**
     * Name
     */
    public String name;
    /**
     * 日期
     */
    public String date;
    /**
     * 电话号码
     */
    public String number;

    public String ceolocation;
    /**
     * 默认为1，表示有一条记录
     */
    public int count = 1;
    /**
     * 该条记录是否是选中的
     */
    public boolean select_item = false;
    /**
     * 是否为全选
     */
    public boolean select_all = false;

    /**
     * These accessors only read or write the public flags, so field access and accessors share one
     * state.
     */
    public boolean isSelect_all() {
        return select_all;
    }

    public void setSelect_all(boolean select_all) {
        this.select_all = select_all;
    }

    public boolean isSelect_item() {
        return select_item;
    }

    public void setSelect_item(boolean select_item) {
        this.select_item = select_item;
    }

}
