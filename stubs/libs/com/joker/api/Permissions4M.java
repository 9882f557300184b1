// Stand-in for Permissions4M (com.joker): asks for an activity's @PermissionsRequestSync permissions
// one after another and reports each answer to its @PermissionsGranted / @PermissionsDenied method.
// Reads the annotations by reflection (no annotation processor).
package com.joker.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.joker.annotation.PermissionsDenied;
import com.joker.annotation.PermissionsGranted;
import com.joker.annotation.PermissionsRequestSync;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

public class Permissions4M {

    /** The request under way per activity, waiting for the answer to its code. */
    private static final Map<Activity, Permissions4M> WAITING = new WeakHashMap<Activity, Permissions4M>();

    private final Activity activity;
    private String[] permissions = new String[0];
    private int[] codes = new int[0];
    private int index;

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    /** Feeds in the answer to a request; grantResults holds the one permission asked with that code. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        Permissions4M request = WAITING.get(activity);
        if (request == null || request.index >= request.codes.length || request.codes[request.index] != requestCode) {
            return;
        }
        WAITING.remove(activity);
        request.index++;
        request.report(requestCode, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        request.askNext();
    }

    public void requestSync() {
        PermissionsRequestSync sync = activity.getClass().getAnnotation(PermissionsRequestSync.class);
        if (sync != null) {
            permissions = sync.permission();
            codes = sync.value();
        }
        index = 0;
        askNext();
    }

    /** A permission already held is reported granted without asking. */
    private void askNext() {
        while (index < permissions.length) {
            if (ContextCompat.checkSelfPermission(activity, permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                WAITING.put(activity, this);
                ActivityCompat.requestPermissions(activity, new String[]{permissions[index]}, codes[index]);
                return;
            }
            report(codes[index++], true);
        }
    }

    private void report(int code, boolean granted) {
        for (Method m : activity.getClass().getMethods()) {
            PermissionsGranted g = m.getAnnotation(PermissionsGranted.class);
            PermissionsDenied d = m.getAnnotation(PermissionsDenied.class);
            int[] handled = granted ? (g == null ? null : g.value()) : (d == null ? null : d.value());
            if (handled == null) {
                continue;
            }
            for (int c : handled) {
                if (c == code) {
                    try {
                        m.invoke(activity, code);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
