/*
 * Holds one process-wide pair of module implementations, one for push messaging and one for dial
 * calls, and hands them out through getters. The singleton is built on first use of getInstance,
 * and its constructor installs the concrete implementations. The nested no-op classes are only the
 * field defaults before that.
 */
package com.bralevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralevo.lib.module.IDialCall;
import com.bralevo.lib.module.IPush;
import com.bralevo.push.BaiduPush;

import org.linphone.LinphoneDialCall;

public class ModuleManager {

    /**
     * Field initializers run before the constructor body. The constructor then replaces both no-op
     * defaults, so the getters return the concrete modules.
     */
    private IPush push = new EmptyPush();
    private IDialCall dialCall = new EmptyDialCall();

    /**
     * Holder class: the instance is created when getInstance first touches this class. JVM class
     * initialization makes that happen once, even across threads.
     */
    private static final class ContentInstance{
        public static ModuleManager instance = new ModuleManager();
    }

    private ModuleManager(){
        push = new BaiduPush();
        dialCall = new LinphoneDialCall();
    }

    public static ModuleManager getInstance(){
        return ContentInstance.instance;
    }

    public IPush getPush() {
        return push;
    }

    public IDialCall getDialCall() {
        return dialCall;
    }

    /**
     * Every method body is empty, so any call on this object has no effect.
     */
    private class EmptyPush implements IPush{
        public void appCreateInit(Context appContext){}
        public void uploadPushToken(){}

        @Override
        public void bind(Context context, String userId) {

        }

        @Override
        public void unBindForApp(Context context) {

        }

        @Override
        public void setTags(Context context, String[] tags) {

        }
    }

    public static class EmptyDialCall implements IDialCall{

        @Override
        public void init(Context appContext, Class<? extends Activity> callActivity) {

        }

        @Override
        public void doCall(Context appContext, String id, String anumber) {

        }

        @Override
        public void removeAccount(Context appContext) {

        }

        @Override
        public void login(Context appContext, String userid, String server_url, String username, String password) {

        }

        @Override
        public void exit() {

        }

        @Override
        public void onNewIntent(Intent intent, Class<? extends Activity> callActivity) {

        }

        @Override
        public void onCreate(Bundle savedInstanceState, Activity context) {

        }

        @Override
        public void onResume(Class<? extends Activity> callActivity) {

        }

    }
}
