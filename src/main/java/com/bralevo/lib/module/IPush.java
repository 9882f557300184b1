/*
 * Declares push setup at app creation, token upload, binding to and unbinding from a user, and
 * setting tags.
 */
package com.bralevo.lib.module;

import android.content.Context;

/** The push module ModuleManager hands out. */
public interface IPush {
    void appCreateInit(Context appContext);

    void uploadPushToken();

    void bind(Context context, String userId);

    void unBindForApp(Context context);

    void setTags(Context context, String[] tags);
}
