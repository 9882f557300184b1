/*
 * Serializable type with no fields, so an instance carries only its type.
 */
package com.sollano.bean;

import java.io.Serializable;

public class UrlListNeed2PcWebBean implements Serializable {
}
