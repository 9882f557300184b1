/*
 * One string field, so the balance is held as text rather than as a number.
 */
package com.bralevo.data.bean;

/**
 * The share account: its balance that can be withdrawn.
 */
public class FxData {
    public String share_balance;
}
