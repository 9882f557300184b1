/*
 * Uses an activity annotated for a synchronous permission round, with handlers that record each
 * answer by request code. requestSync asks for only the first permission. Forwarding each result
 * through Permissions4M calls the granted or denied handler and then triggers the next request, so
 * the answers must arrive in code order.
 */
package com.joker.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.joker.annotation.PermissionsDenied;
import com.joker.annotation.PermissionsGranted;
import com.joker.annotation.PermissionsRequestSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** SplashActivity's permission round: each answer reaches the method for its code, then the next is asked. */
@RunWith(RobolectricTestRunner.class)
public class Permissions4MTest {

    /**
     * Permissions pair with codes by position: CAMERA with 3 and READ_CONTACTS with 5.
     */
    @PermissionsRequestSync(permission = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS},
            value = {3, 5})
    public static class AskingActivity extends Activity {
        final List<String> answers = new ArrayList<String>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Without this forwarding, the library never learns the answer, so no handler is
            // called and the next permission is never asked for.
            Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        }

        // Receives the request code, so one method serves both permissions.
        @PermissionsGranted({3, 5})
        public void granted(int code) {
            answers.add("granted " + code);
        }

        @PermissionsDenied({3, 5})
        public void denied(int code) {
            answers.add("denied " + code);
        }
    }

    @Test
    public void asksInTurnAndReportsEachAnswer() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // Only CAMERA with code 3 is requested here; READ_CONTACTS follows only after code 3 has
        // been answered.
        Permissions4M.get(activity).requestSync();
        assertEquals(3, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(5, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, shadow.getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[granted 3, denied 5]", activity.answers.toString());
    }
}
