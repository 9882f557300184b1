package com.bralevo.data.bean;

/**
 * 开通ＶＩＰ时接口的ＪＳＯＮ类
 */
public class MvPayOrBalanceBean {
	
	
	/**
	 * 返回的提示消息
	 */
	public String msg;
}
