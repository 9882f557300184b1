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
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.bralevo.DownloadFileAsync;
import com.bralevo.MainService;
import com.bralevo.ModuleManager;
import com.bralevo.R;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.newcontact.ContactService;
import com.bralevo.push.BaiduPush;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import backend.Backend;
import testing.Wait;

/** Splash's checks and routing, the update prompts, the guide and the start flow's services. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The next screen started (the permission request has no component), running the main looper's clock. */
    static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    static void login(String account) {
        UserDataCache.getSingle().setAccount(account);
        UserDataCache.getSingle().setPassword("123456");
    }

    private Dialog shownDialog() {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashChecksTheServerAsksPermissionsThenOpensLoginWithoutAccount() throws Exception {
        PushManager.appId = null;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Wait.until(() -> PushManager.appId != null && !UserDataCache.getSingle().getAdImageUrl().isEmpty());
        assertEquals("push-app-1001", PushManager.appId);
        assertEquals("http://127.0.0.1/ad.png,http://127.0.0.1/ad.html", UserDataCache.getSingle().getAdImageUrl());
        assertEquals("android", backend.callsTo("apisc/clientVersion").get(0).form.get("os"));
        assertEquals("1", backend.callsTo("api/updated").get(0).form.get("ver"));
        assertEquals(ContactService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainForAnAccountOnceLoggedIn() throws Exception {
        login("13800000001");
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).apply();
        UserDataCache.getSingle().setAdImageUrl("http://127.0.0.1/ad.png,http://127.0.0.1/ad.html");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.iv_welcome).hasOnClickListeners());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewerForcedClientVersionShowsTheUpdateWithoutCancel() throws Exception {
        JsonObject version = backend.seed("start").getAsJsonObject("clientVersion");
        version.addProperty("version", 2);
        version.addProperty("forced", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = shownDialog();
        assertEquals("新版本上线", ((TextView) dialog.findViewById(R.id.update_msg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_later).getVisibility());
        dialog.findViewById(R.id.update_now).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/huitong.apk", view.getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anUpdateOfTheShopServerIsOfferedAndDismissedWithSplash() throws Exception {
        backend.seed("start").getAsJsonObject("updated").addProperty("ver", 2);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = shownDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_later).getVisibility());
        splash.destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void guideOpensLogin() throws Exception {
        Robolectric.buildActivity(GuideActivity.class).setup().get().findViewById(R.id.guide_start).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainServiceLogsTheDialModuleInAndPushKeepsMessages() {
        login("13800000001");
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        assertTrue(MainService.getInstance() != null);
        ModuleManager.getInstance().getDialCall().doCall(app, "", "10086");
        assertEquals("本机不能拨打网络电话 10086", ShadowToast.getTextOfLatestToast());
        service.destroy();
        assertTrue(MainService.getInstance() == null);

        ModuleManager.getInstance().getPush().setTags(app, new String[]{"vip"});
        assertEquals(Arrays.asList("vip"), PushManager.tags);
        BaiduPush.onMessage("充值到账");
        assertTrue(BaiduPush.getMessages().contains("充值到账"));
    }
}
