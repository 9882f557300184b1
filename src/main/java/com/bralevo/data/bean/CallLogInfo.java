/*
 * Serializable bean holding a call's name and number as strings.
 */
package com.bralevo.data.bean;

import java.io.Serializable;

/**
 * One call of the call log.
 */
public class CallLogInfo implements Serializable {
    public String name;
    public String number;
}
