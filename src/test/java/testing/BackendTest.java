/*
 * Gives every subclass a new backend for each test, plus helpers that start activities with
 * Robolectric and read what they did: started intents, view texts and visibility, toasts and
 * dialogs. The helpers next, click, started and nextStarted each take one intent off a
 * started-activity queue, so a test's calls must match, in order, the screens it expects. login()
 * fills the user cache directly from the backend's seed and skips the login screen.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/** Base of the tests that need the backend stand-in (running for each test) and the screen helpers they share. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * A new instance for each test, so callsTo only lists requests made during the current test.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        // JUnit runs this even when the test fails, so the server is stopped before the next test
        // starts another.
        backend.stop();
    }

    /** Logs user 13800000001 in with its data from the backend's seed; gives the live user data. */
    protected UserLoginBean login() {
        UserDataCache cache = UserDataCache.getSingle();
        cache.setAccount("13800000001");
        cache.setPassword("123456");
        // Only the cache is filled and no login request is sent, so callsTo records none for this
        // login.
        cache.setUserInfo(new Gson().fromJson(backend.seed("users").getAsJsonObject("13800000001").get("data"),
                UserLoginBean.class));
        return cache.getUserInfo();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen started last. */
    protected static Intent next(Activity activity) {
        // Takes the intent off the shadow's queue, so a second call gives the intent after it, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the view and gives the screen it started. */
    protected static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    /** Waits for the activity to start another one and gives its intent. */
    protected static Intent started(final Activity activity) {
        // peek leaves the intent queued, so next can then take the same one.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity);
    }

    /** The next screen the app started (the permission request has no component), running the main looper's clock. */
    protected static Intent nextStarted() throws InterruptedException {
        // At most 250 rounds, each advancing the main looper's clock by 100 ms and sleeping 20 ms
        // of real time for background threads. That is about 25 s of looper time and 5 s of real
        // time before it fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are taken off the queue and dropped, so a later call
            // does not see them.
            if (started != null && started.getComponent() != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    protected static Intent opens(Class<?> screen, Intent started) {
        // Only the class name is compared. An intent with no component throws NullPointerException
        // here.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Types the values into the fields and clicks the button. */
    protected static void fill(Activity form, int button, int[] fields, String... values) {
        // fields[i] receives values[i]. values needs at least as many entries as fields, or this
        // throws ArrayIndexOutOfBoundsException; any extra values are ignored.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(button).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int shown(Activity activity, int id) {
        // Gives View.VISIBLE, INVISIBLE or GONE, for comparison with those constants.
        return activity.findViewById(id).getVisibility();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) {
        // Only the latest toast is compared, so a matching toast followed by another one does not
        // end the wait.
        Wait.until(() -> text.equals(toast()));
    }

    /** Waits for a dialog holding the view and gives it. */
    protected static Dialog dialogWith(final int id) {
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }
}
