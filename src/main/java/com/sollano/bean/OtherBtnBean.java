package com.sollano.bean;

/**
 * A button of the other grid; the same fields as a movie button.
 */
public class OtherBtnBean extends MovieBtnBean {
}
