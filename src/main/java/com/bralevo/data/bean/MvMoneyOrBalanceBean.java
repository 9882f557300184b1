/*
 * Plain response holder with two public string fields and no logic.
 */
package com.bralevo.data.bean;

/**
 * 点卡支付或者余额支付接口的返回数据
 */
public class MvMoneyOrBalanceBean {


    public String setid;
    /**
     * 返回的消息提示
     */
    public String mv_msg;
}
