/*
 * Bean for one withdrawal row: an int id plus string fields for time, amount, status and message.
 */
package com.bralevo.data.bean;

/**
 * One withdrawal of the log; created is in seconds.
 */
public class WithdrawallogInfo {
    public int id;
    public String created;
    public String withdraw_money;
    public String apply_status;
    public String msg;
}
