/*
 * Serializable bean with no fields, so it carries no data of its own.
 */
package com.sollano.bean;

import java.io.Serializable;

public class GetWebBean implements Serializable {
}
