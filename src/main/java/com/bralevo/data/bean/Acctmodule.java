package com.bralevo.data.bean;

import java.io.Serializable;

/**
 * An entry of the provider's service menu (no fields are read).
 */
public class Acctmodule implements Serializable {
}
