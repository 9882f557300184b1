/*
 * Starts the test backend, then runs the app from its launcher activity. Each screen is built with
 * setup, and settle lets queued and delayed main-looper work and backend replies finish; it also
 * picks up the next activity the screen started. Visible texts of the screen and of any showing
 * dialog are printed. The loop follows started screens until none is started or MAX_SCREENS is
 * reached, then renders the last screen's decor view to a PNG. The backend is stopped in a finally
 * block, so it ends even when a screen throws.
 */
package com.dalvorix.huitong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import backend.Backend;

/**
 * The start command (README): starts the app from its launcher activity under Robolectric, with the
 * backend stand-in running and the server setting pointing at it. It lets each screen's own messages
 * and requests run, prints what the screen shows, follows the screen it starts, and writes a PNG of
 * the last one to target/start/screen.png. Excluded from the test run; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Caps how many chained screens are followed, so a screen that keeps starting another cannot
     * loop forever.
     */
    private static final int MAX_SCREENS = 5;

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // Lists the activities that answer MAIN/LAUNCHER in this package, and the first one is
            // used; an empty list makes get(0) throw before any screen is built.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
            Intent next = launch.setClassName(app, found.get(0).activityInfo.name);
            Activity activity = null;
            for (int screen = 0; screen < MAX_SCREENS && next != null; screen++) {
                String name = next.getComponent().getClassName();
                System.out.println("== screen " + (screen + 1) + ": " + name);
                // setup drives the activity through create, start and resume, so its startup
                // requests are already sent when settle begins.
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next)
                        .setup().get();
                // Settle runs before print, so texts filled in by backend replies or delayed
                // messages appear in the output.
                next = settle(app);
                print(activity.getWindow().getDecorView(), "  ");
                // The latest dialog may belong to an earlier screen, so it is printed only while
                // still showing.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("  [dialog]");
                    print(dialog.getWindow().getDecorView(), "    ");
                }
            }
            if (activity != null) {
                writePng(activity.getWindow().getDecorView(), new File("target/start/screen.png"));
            }
        } finally {
            backend.stop();
        }
    }

    /** Runs the main looper (delayed messages included) while requests come back; the next screen started, if any. */
    private static Intent settle(Application app) throws InterruptedException {
        // Up to 40 rounds: each sleeps 50 ms of real time, so backend threads can answer, then
        // advances the paused main looper by 250 ms. That gives about 2 s of wall time and 10 s of
        // looper time in total.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // getNextStartedActivity removes intents from Robolectric's queue, so implicit intents
            // with no component are dropped and only an explicit screen is followed.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return started;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts inside a hidden
        // container are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as Button and EditText also match; empty texts are left out. Every depth
        // prints with the same indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void writePng(View view, File file) throws Exception {
        // A view that was never laid out has zero size, so 480 by 800 is used instead to give
        // createBitmap a valid size.
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== wrote " + file);
    }
}
