/*
 * Hands each start command to T9Service and finishes right away, since the load runs elsewhere.
 */
package com.bralevo.newcontact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bralevo.service.T9Service;

/** Has T9Service load the phone's contacts (it loads off the main thread and broadcasts "MY_ACTION"). */
public class ContactService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        T9Service.getInstance().queryContactAll();
        // Stops only if startId is the newest start; a killed service is not restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
