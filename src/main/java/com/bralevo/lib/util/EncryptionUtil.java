/*
 * Static helpers: verifyConfig checks the resource strings listed in CONFIG, md5Encode hashes text
 * to hex, and bralevoEncode turns an account into a path-safe string. verifyConfig only logs, so
 * start-up goes on with empty settings.
 */
package com.bralevo.lib.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bralevo.R;
import com.bralevo.lib.BaseApplication;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 signatures, the account's URL-safe form, and the start-up check of the app's configuration.
 */
public class EncryptionUtil {

    /**
     * Adding a resource id to this array brings it into the start-up check.
     */
    private static final int[] CONFIG = {R.string.api_domain, R.string.appid, R.string.app_key,
            R.string.main_manager_key, R.string.diy4, R.string.diy5, R.string.movies_id, R.string.movies_key};

    /** Logs each configuration string that is empty. */
    public static void verifyConfig() {
        for (int id : CONFIG) {
            if (TextUtils.isEmpty(BaseApplication.appContext.getString(id))) {
                // The log names the resource entry rather than its numeric id.
                Log.e("EncryptionUtil", "missing config: " + BaseApplication.appContext.getResources().getResourceEntryName(id));
            }
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops bytes above 127 from sign-extending, so byte -1 prints
                // as "ff"; the sixteen digest bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** The account as a URL path segment: URL-safe Base64 of its UTF-8 bytes, without padding. */
    public static String bralevoEncode(String rawAccount) {
        // Example: "ab" encodes to "YWI" where standard Base64 gives "YWI="; '+' and '/' become
        // '-' and '_', and no line breaks are added.
        return Base64.encodeToString(rawAccount.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
