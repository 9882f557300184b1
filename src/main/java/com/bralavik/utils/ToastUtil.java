package com.bralavik.utils;

/**
 * The shop code's name for com.bralevo.lib.util.ToastUtil.
 */
public class ToastUtil extends com.bralevo.lib.util.ToastUtil {
}
