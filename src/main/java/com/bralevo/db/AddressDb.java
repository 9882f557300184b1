package com.bralevo.db;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The number-region database (assets/address.db: dm_mobile, dm_area) in the app's databases
 * folder, copied there from the assets when absent.
 */
public class AddressDb {

    public static String path(Context context) {
        File file = context.getDatabasePath("address.db");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                InputStream in = context.getAssets().open("address.db");
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                Log.w("AddressDb", "address.db not copied: " + e);
                file.delete();
            }
        }
        return file.getPath();
    }
}
