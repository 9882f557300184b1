package com.bralevo.activity;

import static com.bralevo.activity.StartFlowTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.MainService;
import com.bralevo.R;
import com.bralevo.data.cache.UserDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import testing.Wait;

/** Login (success, wrong password, a code needed) and the code screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private Activity submitLogin(String account, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private Activity validate(String code) {
        UserDataCache.getSingle().setPassword("123456");
        Intent intent = new Intent(app, ValidateActivity.class).putExtra("number", "13800000002")
                .putExtra("type", "1").putExtra("prompt", "请输入验证码");
        Activity validate = Robolectric.buildActivity(ValidateActivity.class, intent).setup().get();
        type(validate, R.id.edit_validate, code);
        validate.findViewById(R.id.button_sure).performClick();
        return validate;
    }

    @Test
    public void loginStoresTheUserAndOpensMain() throws Exception {
        submitLogin("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        UserDataCache cache = UserDataCache.getSingle();
        assertEquals("13800000001", cache.getAccount());
        assertEquals("10001", cache.getUserInfo().user_id);
        assertTrue(PreferenceUtils.getPrefString(app, "userInfo", "").contains("\"led\""));
        assertFalse(app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertEquals(MainService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        submitLogin("13800000001", "654321");
        Wait.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", UserDataCache.getSingle().getAccount());
    }

    @Test
    public void aLoginThatNeedsACodeOpensValidate() throws Exception {
        submitLogin("13800000002", "123456");
        Intent started = nextStarted();
        assertEquals(ValidateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13800000002", started.getStringExtra("number"));
        assertEquals("1", started.getStringExtra("type"));
        assertEquals("请输入发送到 13800000002 的验证码", started.getStringExtra("prompt"));
    }

    @Test
    public void theRightCodeVerifiesAndLogsIn() throws Exception {
        Activity validate = validate("2468");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", backend.callsTo("apisc/loginStep2").get(0).form.get("mode"));
        assertEquals("13800000002", UserDataCache.getSingle().getAccount());
        assertTrue(validate.isFinishing());
    }

    @Test
    public void validateChecksTheCodeResendsAndGoesBackToLogin() throws Exception {
        Activity validate = validate("");
        assertEquals("请输入验证码。", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入验证码", ((TextView) validate.findViewById(R.id.err_lable)).getText().toString());
        type(validate, R.id.edit_validate, "1");
        validate.findViewById(R.id.button_sure).performClick();
        assertEquals("请输入2-10位的验证码。", ShadowToast.getTextOfLatestToast());
        validate.findViewById(R.id.button_replaylisten).performClick();
        Wait.until(() -> backend.callsTo("apisc/reloadcodebylogin").size() == 1);
        assertTrue(backend.callsTo("apisc/loginStep2").isEmpty());
        validate.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
