/*
 * Tests the main tab screen: bottom-bar tab switching, the dial tab doubling as a dial pad toggle,
 * the user refresh, and caching of the callback tone. setUp grants phone-state permission, logs
 * in, gives the user a tone URL and routes that path to a stub reply, so every test starts with a
 * tone to fetch.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.lib.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Backend;
import testing.BackendTest;
import testing.Wait;

public class MainActivityTest extends BackendTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The cached file takes the last path segment, wait.mp3, as its name.
        login().app.callback_tones = "http://tones.example/tones/wait.mp3";
        // The stub body "tone" makes the downloaded file non-empty.
        backend.on("tones/wait.mp3", form -> Backend.ok("tone"));
    }

    @Test
    public void bottomBarSwitchesTabsTogglesTheDialPadAndRefreshesTheUser() {
        // The dial screen starts first so its pad view can be watched while the main screen
        // toggles it.
        View pad = start(DialActivity.class).findViewById(R.id.dial_pad);
        MainActivity main = start(MainActivity.class);
        TextView dial = main.findViewById(R.id.bottom_one_text);
        assertEquals("淘商城", main.getTabHost().getCurrentTabTag());
        assertEquals(main.getResources().getColor(R.color.main_color),
                ((TextView) main.findViewById(R.id.bottom_two_text)).getCurrentTextColor());

        main.findViewById(R.id.bottom_one_layout).performClick();
        assertEquals("拨号", main.getTabHost().getCurrentTabTag());
        assertEquals("拨号", dial.getText().toString());
        assertEquals(View.VISIBLE, pad.getVisibility());
        // Clicking the already selected dial tab hides the pad and relabels the tab as the call
        // log.
        main.findViewById(R.id.bottom_one_layout).performClick();
        assertEquals("通话记录", dial.getText().toString());
        assertEquals(View.GONE, pad.getVisibility());

        main.findViewById(R.id.bottom_four_layout).performClick();
        assertEquals("发现", main.getTabHost().getCurrentTabTag());
        // Leaving the dial tab resets its label to "拨号".
        assertEquals("拨号", dial.getText().toString());
        assertEquals(main.getResources().getColor(R.color.gray_A6),
                ((TextView) main.findViewById(R.id.bottom_two_text)).getCurrentTextColor());
        // By the end exactly three apisc/login calls are expected.
        Wait.until(() -> backend.callsTo("apisc/login").size() == 3);
    }

    @Test
    public void theCallbackToneIsDownloadedOnceOnResume() {
        Robolectric.buildActivity(MainActivity.class).setup();
        File tone = new File(BaseApplication.appContext.getCacheDir(), "wait.mp3");
        Wait.until(tone::exists);
        // A second resume finds the cached file, so the tone is fetched only once.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, backend.callsTo("tones/wait.mp3").size());
        assertTrue(tone.length() > 0);
    }
}
