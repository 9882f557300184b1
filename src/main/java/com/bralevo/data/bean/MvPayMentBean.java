/*
 * Plain holder with one public string field and no logic.
 */
package com.bralevo.data.bean;

public class MvPayMentBean {

	/**
	 * 充值成功后用户的新的到期时间
	 */
	public String expdate;
}
