/*
 * Serializable bean holding one configmsg string, exposed both as a public field and through a
 * getter and setter.
 */
package com.sollano.bean;

import java.io.Serializable;

public class PlayCheckBean implements Serializable {

    public String configmsg;

    public String getConfigmsg() {
        return configmsg;
    }

    public void setConfigmsg(String configmsg) {
        this.configmsg = configmsg;
    }
}
