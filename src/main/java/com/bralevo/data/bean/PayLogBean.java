package com.bralevo.data.bean;

/**
 * 充值明细Bean
 * 
 * 1.操作时间（created字段）；2.操作方式（modetype字段）；3.帐户（username字段）；4.操作金额（balance字段）
 * ；5.操作状态（isrollback字段）
 * 
 */
public class PayLogBean {

	/**
	 * 充值流水号
	 */
	public String id;
	/**
	 * 用户ID
	 */
	public String user_id;
	/**
	 * 充值用户的AgentID
	 */
	public String agent_id;
	/**
	 * 充值方式
	 */
	public String modetype;
	/**
	 * 是否进行了冲正
	 */
	public String isrollback;
	/**
	 * 充值卡名称
	 */
	public String cardname;
	/**
	 * 充值卡卡密
	 */
	public String cardpass;
	/**
	 * 充值时间
	 */
	public String created;
	/**
	 * 充值是所用的IP
	 */
	public String ip;
	/**
	 * 充值金额
	 */
	public String balance;
	/**
	 * 充值用户名
	 */
	public String username;
	/**
	 * VoipAgentID
	 */
	public String voip_agentid;
}
