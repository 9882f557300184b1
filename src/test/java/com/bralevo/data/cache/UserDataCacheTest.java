/*
 * Puts an account and password into the UserDataCache singleton and calls refreshData against
 * BackendTest's backend. It then checks that the cached user info is replaced from the reply and
 * that "update_login_data" is broadcast. The reply arrives off the test thread, so the test polls
 * until the balance appears.
 */
package com.bralevo.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testing.BackendTest;

public class UserDataCacheTest extends BackendTest {

    @Test
    public void refreshDataReplacesTheUserInfoAndBroadcasts() throws Exception {
        UserDataCache cache = UserDataCache.getSingle();
        assertEquals("", cache.getAccount());
        cache.setAccount("13800000001");
        cache.setPassword("123456");

        Application app = RuntimeEnvironment.getApplication();
        cache.refreshData(app);
        // Polls at most 250 times with a 20 ms sleep (about five seconds), idling the main looper
        // each round so that callbacks posted there run, and stops once balance is set.
        for (int i = 0; i < 250 && cache.getUserInfo().balance == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("25.50", cache.getUserInfo().balance);
        assertEquals("4000000000", cache.getUserInfo().app.hotcall);
        assertEquals(2, cache.getUserInfo().banner.size());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is checked, so other broadcasts sent earlier do not
        // matter.
        assertTrue(!sent.isEmpty() && "update_login_data".equals(sent.get(sent.size() - 1).getAction()));
        // The password stored in the cache goes into the first login form unchanged.
        assertEquals("123456", backend.callsTo("apisc/login").get(0).form.get("password"));
    }
}
