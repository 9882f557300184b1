/*
 * One accessor over the match_number preferences, where each callee string is a key and its direct
 * number is the value.
 */
package com.bralevo.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.lib.BaseApplication;

/**
 * Numbers to dial directly for a callee when the callback server refuses the call, kept in the
 * preferences by callee.
 */
public class MatchNumberCall {

    private static final MatchNumberCall single = new MatchNumberCall();

    public static MatchNumberCall getSingle() {
        return single;
    }

    private SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences("match_number", Context.MODE_PRIVATE);
    }

    /** The matched number, "" when there is none. */
    public String getMatchNumber(String callee) {
        // The default keeps callers free of null checks; an empty result means no match is stored.
        return prefs().getString(callee, "");
    }

    public void setMatchNumber(String callee, String number) {
        // Setting a number again for the same callee replaces the previous one; apply writes in
        // the background.
        prefs().edit().putString(callee, number).apply();
    }
}
