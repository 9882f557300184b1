/*
 * Tests the login screen and the code-verification screen against the stubbed backend. submitLogin
 * types an account and password and presses login; validate opens the code screen with the number,
 * type and prompt extras that a code-needing login sends, then enters a code. Assertions check the
 * next started activity, the user cache, shared preferences and the form fields the backend
 * recorded. Account 13800000001 logs straight in, while 13800000002 needs a code.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.MainService;
import com.bralevo.R;
import com.bralevo.data.cache.UserDataCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testing.BackendTest;
import testing.Wait;

/** Login (success, wrong password, a code needed) and the code screen. */
public class LoginFlowTest extends BackendTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the login screen so a caller can still inspect it after submitting.
     */
    private Activity submitLogin(String account, String password) {
        Activity login = start(LoginActivity.class);
        fill(login, R.id.login_button, new int[]{R.id.login_account, R.id.login_password}, account, password);
        return login;
    }

    private Activity validate(String code) {
        // Primes the cached password that a real first login step would have stored before this
        // screen opens.
        UserDataCache.getSingle().setPassword("123456");
        Intent intent = new Intent(app, ValidateActivity.class).putExtra("number", "13800000002")
                .putExtra("type", "1").putExtra("prompt", "请输入验证码");
        Activity validate = start(ValidateActivity.class, intent);
        fill(validate, R.id.button_sure, new int[]{R.id.edit_validate}, code);
        return validate;
    }

    @Test
    public void loginStoresTheUserAndOpensMain() throws Exception {
        submitLogin("13800000001", "123456");
        opens(MainActivity.class, nextStarted());
        UserDataCache cache = UserDataCache.getSingle();
        assertEquals("13800000001", cache.getAccount());
        assertEquals("10001", cache.getUserInfo().user_id);
        // The user info is stored as JSON text; the "led" key is what the shop screen later shows
        // as its banner text.
        assertTrue(PreferenceUtils.getPrefString(app, "userInfo", "").contains("\"led\""));
        // A successful login clears the first-run flag, which splash uses for routing.
        assertFalse(app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertEquals(MainService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        submitLogin("13800000001", "654321");
        waitForToast("用户名或密码错误");
        // A refused login must leave no account in the cache.
        assertEquals("", UserDataCache.getSingle().getAccount());
    }

    @Test
    public void aLoginThatNeedsACodeOpensValidate() throws Exception {
        submitLogin("13800000002", "123456");
        Intent started = nextStarted();
        opens(ValidateActivity.class, started);
        assertEquals("13800000002", started.getStringExtra("number"));
        assertEquals("1", started.getStringExtra("type"));
        assertEquals("请输入发送到 13800000002 的验证码", started.getStringExtra("prompt"));
    }

    @Test
    public void theRightCodeVerifiesAndLogsIn() throws Exception {
        Activity validate = validate("2468");
        opens(MainActivity.class, nextStarted());
        // The second step sends mode "1", matching the type extra the screen was given.
        assertEquals("1", backend.callsTo("apisc/loginStep2").get(0).form.get("mode"));
        assertEquals("13800000002", UserDataCache.getSingle().getAccount());
        assertTrue(validate.isFinishing());
    }

    @Test
    public void validateChecksTheCodeResendsAndGoesBackToLogin() throws Exception {
        Activity validate = validate("");
        // An empty code is refused by a toast, and the error label shows the prompt extra.
        assertEquals("请输入验证码。", toast());
        assertEquals("请输入验证码", text(validate, R.id.err_lable));
        fill(validate, R.id.button_sure, new int[]{R.id.edit_validate}, "1");
        // One digit is outside the 2 to 10 length range.
        assertEquals("请输入2-10位的验证码。", toast());
        validate.findViewById(R.id.button_replaylisten).performClick();
        Wait.until(() -> backend.callsTo("apisc/reloadcodebylogin").size() == 1);
        // Neither refused code reached loginStep2; only the resend made a call.
        assertTrue(backend.callsTo("apisc/loginStep2").isEmpty());
        validate.onBackPressed();
        opens(LoginActivity.class, nextStarted());
    }
}
