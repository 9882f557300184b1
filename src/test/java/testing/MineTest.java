package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Base of the personal centre's screen tests: the backend running and user 13800000001 logged in. */
public abstract class MineTest {

    protected Backend backend;

    @Before
    public void logIn() throws Exception {
        backend = Backend.start();
        UserDataCache cache = UserDataCache.getSingle();
        cache.setAccount("13800000001");
        cache.setPassword("123456");
        cache.setUserInfo(new Gson().fromJson(user().get("data"), UserLoginBean.class));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected JsonObject user() {
        return backend.seed("users").getAsJsonObject("13800000001");
    }

    protected JsonObject mine() {
        return backend.seed("mine").getAsJsonObject("accounts").getAsJsonObject("13800000001");
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void fill(Activity form, int button, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(button).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start another one and gives its intent. */
    protected static Intent started(final Activity activity) {
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void opens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
