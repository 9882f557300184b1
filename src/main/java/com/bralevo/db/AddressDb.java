/*
 * Returns the path of address.db in the databases folder, copying it from the assets on first use;
 * later calls find the file and return the path at once.
 */
package com.bralevo.db;

import android.content.Context;
import android.util.Log;

import com.bralevo.DownloadFileAsync;

import java.io.File;
import java.io.IOException;

/**
 * The number-region database (assets/address.db: dm_mobile, dm_area) in the app's databases
 * folder, copied there from the assets when absent.
 */
public class AddressDb {

    public static String path(Context context) {
        File file = context.getDatabasePath("address.db");
        if (!file.exists()) {
            // The databases folder may not exist yet on a fresh install, so it is created before
            // the copy.
            file.getParentFile().mkdirs();
            try {
                DownloadFileAsync.save(context.getAssets().open("address.db"), file);
            } catch (IOException e) {
                Log.w("AddressDb", "address.db not copied: " + e);
                // A failed copy removes any partial file, so the next call tries again; the path
                // is returned either way.
                file.delete();
            }
        }
        return file.getPath();
    }
}
