/*
 * onCreate publishes the instance and initialises the dial module with CallActivity as its call
 * screen. Every start command logs in again if an account is cached, using siphost:sipport from
 * the cached user as the server. START_STICKY asks the system to recreate the service after it is
 * killed. The login then repeats through onStartCommand, which never reads the intent.
 */
package com.bralevo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bralevo.activity.CallActivity;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.module.IDialCall;

/** Logs the dial module in with the cached user each time it is started; getInstance() is null unless it runs. */
public class MainService extends Service {

    private static MainService instance;

    public static MainService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ModuleManager.getInstance().getDialCall().init(getApplicationContext(), CallActivity.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UserDataCache cache = UserDataCache.getSingle();
        if (!TextUtils.isEmpty(cache.getAccount())) {
            UserLoginBean user = cache.getUserInfo();
            IDialCall dialCall = ModuleManager.getInstance().getDialCall();
            dialCall.login(getApplicationContext(), user.user_id, user.siphost + ":" + user.sipport,
                    cache.getAccount(), cache.getPassword());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared so getInstance does not return a destroyed service.
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
