/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.bralevo;

public final class Manifest {
    public static final class permission {
        public static final String huitong = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.dalvorix.huitong";
    }
}
