/*
 * Queues a reload on T9Service and returns without waiting for it.
 */
package com.bralevo.util;

import android.content.Context;

import com.bralevo.service.T9Service;

/**
 * 刷新联系人数据: the new list arrives with the "MY_ACTION" broadcast.
 */
public class SystemContactUtils {

    public static void refreshContectList(Context context) {
        T9Service.getInstance().queryContactAll();
    }
}
