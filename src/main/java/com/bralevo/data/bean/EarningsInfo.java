/*
 * Bean for one log row; only id is an int, while the time and money amounts are strings.
 */
package com.bralevo.data.bean;

/**
 * One reward of the share earnings log; created is in seconds.
 */
public class EarningsInfo {
    public int id;
    public String pay_username;
    public String created;
    public String pay_money;
    public String reward_money;
}
