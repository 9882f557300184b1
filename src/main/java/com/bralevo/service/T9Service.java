/*
 * queryContactAll queues a load on one background thread; the load reads every phone row from the
 * contacts provider, folds rows into one ContactInfo per contact id, stores the result under the
 * instance lock and only then sends the broadcast, so receivers that call getContactListAll see
 * the new list. Readers get the stored list itself, and an empty list until the first load in this
 * application finishes.
 */
package com.bralevo.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.bralevo.activity.contact.CharacterParser;
import com.bralevo.data.bean.ContactInfo;
import com.bralevo.lib.BaseApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The phone's contacts: loaded from the contacts provider off the main thread and kept here; each
 * finished load is announced with the "MY_ACTION" broadcast.
 */
public class T9Service {

    private static final T9Service instance = new T9Service();

    /** One load at a time, so the last one asked for is the one kept. */
    private static final Executor loader = Executors.newSingleThreadExecutor();

    private List<ContactInfo> contacts = new ArrayList<ContactInfo>();
    /**
     * The application context the stored list was loaded with; getContactListAll answers with an
     * empty list when it differs from the current one.
     */
    private Context loadedFor;

    public static T9Service getInstance() {
        return instance;
    }

    public void queryContactAll() {
        final Context context = BaseApplication.appContext;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                keep(context, load(context));
                context.sendBroadcast(new Intent("MY_ACTION"));
            }
        });
    }

    private synchronized void keep(Context context, List<ContactInfo> list) {
        loadedFor = context;
        contacts = list;
    }

    /** The contacts of the last load in this application (a new application is a new process). */
    public synchronized List<ContactInfo> getContactListAll() {
        if (loadedFor != BaseApplication.appContext) {
            keep(BaseApplication.appContext, new ArrayList<ContactInfo>());
        }
        return contacts;
    }

    /** One ContactInfo per contact with all its numbers, its pinyin and its section letter. */
    private static List<ContactInfo> load(Context context) {
        // Keyed by contact id in cursor order, so each contact appears once, where its first
        // number appears.
        Map<Long, ContactInfo> byId = new LinkedHashMap<Long, ContactInfo>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            CharacterParser parser = CharacterParser.getInstance();
            while (cursor.moveToNext()) {
                String number = cursor.getString(2);
                ContactInfo info = byId.get(cursor.getLong(0));
                if (info == null) {
                    info = new ContactInfo();
                    // A contact without a display name is named by its number.
                    info.name = cursor.getString(1) == null ? number : cursor.getString(1);
                    info.phone = number;
                    info.pinyin = parser.getSelling(info.name);
                    // Section letter from the first pinyin character: pinyin starting with 'z'
                    // gives "Z", one starting with a digit gives "#".
                    String first = info.pinyin.isEmpty() ? "#" : info.pinyin.substring(0, 1).toUpperCase();
                    info.sortLetters = first.matches("[A-Z]") ? first : "#";
                    byId.put(cursor.getLong(0), info);
                }
                // The first number is both phone and the first entry here; a contact with two rows
                // ends up with two entries.
                info.numberList.add(number);
            }
            cursor.close();
        }
        return new ArrayList<ContactInfo>(byId.values());
    }
}
