/*
 * Tests the start flow: splash checks the server, stores the push app id and ad, starts services,
 * asks for permissions and routes to login, main or a web ad. Other tests edit the seeded "start"
 * replies to raise the client or shop-server version and check the update dialog, forced or not.
 * The guide screen and MainService round it out, covering dialing through ModuleManager and push
 * tags. Most results arrive asynchronously, so dialogs and cached values are polled.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.bralevo.MainService;
import com.bralevo.ModuleManager;
import com.bralevo.R;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.newcontact.ContactService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Backend;
import testing.BackendTest;
import testing.Wait;

/** Splash's checks and routing, the update prompts, the guide and the start flow's services. */
public class StartFlowTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The update check answers asynchronously, so this waits until a dialog exists and is showing
     * before returning it.
     */
    private Dialog shownDialog() {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashChecksTheServerAsksPermissionsThenOpensLoginWithoutAccount() throws Exception {
        // Cleared first so the wait below sees the id set by this run and not an earlier one.
        PushManager.appId = null;
        Activity splash = start(SplashActivity.class);
        opens(LoginActivity.class, nextStarted());
        Wait.until(() -> PushManager.appId != null && !UserDataCache.getSingle().getAdImageUrl().isEmpty());
        assertEquals("push-app-1001", PushManager.appId);
        // The ad is stored as an "image,link" pair in one string.
        assertEquals("http://127.0.0.1/ad.png,http://127.0.0.1/ad.html", UserDataCache.getSingle().getAdImageUrl());
        assertEquals("android", backend.callsTo("apisc/clientVersion").get(0).form.get("os"));
        assertEquals("1", backend.callsTo("api/updated").get(0).form.get("ver"));
        // Contact service is expected to start before MainService.
        assertEquals(ContactService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainForAnAccountOnceLoggedIn() throws Exception {
        login();
        // With a logged-in user and the first-run flag off, splash routes to main instead of the
        // guide or login.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).apply();
        UserDataCache.getSingle().setAdImageUrl("http://127.0.0.1/ad.png,http://127.0.0.1/ad.html");
        Activity splash = start(SplashActivity.class);
        splash.findViewById(R.id.iv_welcome).performClick();
        Intent ad = nextStarted();
        // A tap on the ad opens the link part first; main still follows.
        opens(WebViewActivity.class, ad);
        assertEquals("http://127.0.0.1/ad.html", ad.getStringExtra("url"));
        opens(MainActivity.class, nextStarted());
    }

    @Test
    public void splashMovesOnWhenTheUpdateCheckHasNoDataAndOpensAnAdWithoutLink() throws Exception {
        // An update reply with no data must not stall splash.
        backend.on("api/updated", form -> Backend.okNew(null));
        // An ad with nothing after the comma opens the web screen with an empty URL.
        UserDataCache.getSingle().setAdImageUrl("http://127.0.0.1/ad.png,");
        start(SplashActivity.class).findViewById(R.id.iv_welcome).performClick();
        assertEquals("", opens(WebViewActivity.class, nextStarted()).getStringExtra("url"));
        opens(LoginActivity.class, nextStarted());
    }

    @Test
    public void aNewerForcedClientVersionShowsTheUpdateWithoutCancel() throws Exception {
        JsonObject version = backend.seed("start").getAsJsonObject("clientVersion");
        version.addProperty("version", 2);
        // A newer client version marked forced hides the later button.
        version.addProperty("forced", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = shownDialog();
        assertEquals("新版本上线", ((TextView) dialog.findViewById(R.id.update_msg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_later).getVisibility());
        dialog.findViewById(R.id.update_now).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/huitong.apk", view.getDataString());
        // Pressing update only opens the package URL; a forced dialog stays up.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anUpdateOfTheShopServerIsOfferedAndDismissedWithSplash() throws Exception {
        // A newer shop-server version offers the update with a later button.
        backend.seed("start").getAsJsonObject("updated").addProperty("ver", 2);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = shownDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_later).getVisibility());
        // Destroying splash must dismiss its dialog too.
        splash.destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void guideOpensLogin() throws Exception {
        start(GuideActivity.class).findViewById(R.id.guide_start).performClick();
        opens(LoginActivity.class, nextStarted());
    }

    @Test
    public void mainServiceLogsTheDialModuleInAndPushKeepsTags() {
        login();
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        assertTrue(MainService.getInstance() != null);
        // An empty first argument and 10086 make the dial module refuse with a toast naming the
        // number.
        ModuleManager.getInstance().getDialCall().doCall(app, "", "10086");
        assertEquals("本机不能拨打网络电话 10086", toast());
        service.destroy();
        // Destroying the service clears the static instance.
        assertTrue(MainService.getInstance() == null);

        // The push module passes tags straight through to PushManager.tags.
        ModuleManager.getInstance().getPush().setTags(app, new String[]{"vip"});
        assertEquals(Arrays.asList("vip"), PushManager.tags);
    }
}
