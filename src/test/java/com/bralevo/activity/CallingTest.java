/*
 * Places calls from the call settings screen in each call mode and exercises the callback screen.
 * It covers number clean-up, the area code, the status line following the phone state, and the
 * fallbacks when a callback fails. In-app dials are read from LinphoneDialCall.calls, and backend
 * requests from backend.callsTo.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bralevo.R;
import com.bralevo.data.cache.CallBackCache;
import com.bralevo.data.cache.MatchNumberCall;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.service.T9Service;
import com.bralevo.util.ContactUtil;

import org.junit.Before;
import org.junit.Test;
import org.linphone.LinphoneDialCall;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.BackendTest;
import testing.Phone;
import testing.Wait;

public class CallingTest extends BackendTest {

    private CallSettingActivity settings;

    /**
     * Every test starts logged in, with no recorded calls and the settings screen open; call()
     * passes that screen's radio group to LinphoneHelper.
     */
    @Before
    public void setUp() {
        login();
        LinphoneDialCall.calls.clear();
        settings = start(CallSettingActivity.class);
    }

    /**
     * Mode 0 leaves the checked radio as it is; any other value is a radio id that is clicked
     * first. Returns the next started intent, or null when the call was placed without starting
     * one.
     */
    private Intent call(int mode) {
        if (mode != 0) {
            settings.findViewById(mode).performClick();
        }
        LinphoneHelper.call(settings.findViewById(R.id.rg_calltype), "13800138000", "张三");
        return next(settings);
    }

    private static CallBackActivity callBack(String phone) {
        return start(CallBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), CallBackActivity.class)
                .putExtra("phone", phone));
    }

    @Test
    public void eachCallSettingPlacesTheCallItsWay() {
        // Default direct mode dials in-app: it starts no intent and records the number in
        // LinphoneDialCall.calls.
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_default_direct)).isChecked());
        assertEquals(null, call(0));
        assertEquals("13800138000", LinphoneDialCall.calls.get(0));

        assertEquals("13800138000", call(R.id.radio_default_callback).getStringExtra(CallBackActivity.KEY_PHONENUMBER));

        // Smart dial opens the callback screen while a network is up. With no active network, the
        // same mode, kept by call(0), starts a system ACTION_CALL instead.
        opens(CallBackActivity.class, call(R.id.radio_smart_dial));
        ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent offline = call(0);
        assertEquals(Intent.ACTION_CALL, offline.getAction());
        assertEquals("tel:13800138000", offline.getDataString());

        // Own-choice mode first shows a dialog and starts nothing. Item 1 picks the callback
        // screen, and item 0 dials in-app, which brings the recorded calls to 2 together with the
        // earlier direct call.
        assertEquals(null, call(R.id.radio_yourself_choice));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        opens(CallBackActivity.class, next(settings));
        call(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, LinphoneDialCall.calls.size());
    }

    @Test
    public void callBackSucceedsAndFollowsTheCallState() {
        // The contact is stored with spaces, and the test waits until it can be found by the bare
        // number.
        Phone.install();
        Phone.contact("张三", "138 0013 8000");
        T9Service.getInstance().queryContactAll();
        Wait.until(() -> "张三".equals(ContactUtil.getContactNameByNumber("13800138000")));

        // The +86 prefix, the spaces and the dashes are dropped, so the screen shows and requests
        // 13800138000 and finds the name 张三.
        final CallBackActivity a = callBack("+86 138-0013-8000");
        assertEquals("13800138000", text(a, R.id.call_phonenum));
        assertEquals("张三", text(a, R.id.name));
        Wait.until(() -> text(a, R.id.textViewStatus).startsWith("呼叫成功"));
        assertEquals("13800138000", CallBackCache.getSingle().getPhone());
        assertEquals("13800138000", backend.callsTo("apisc/callback").get(0).form.get("callnum"));

        // OFFHOOK clears the status line, and IDLE closes the screen. The looper is idled so each
        // broadcast is handled before the check.
        Intent state = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        a.sendBroadcast(state.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(a, R.id.textViewStatus));
        a.sendBroadcast(state.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void numberRulesAndTheAreaCode() {
        // A six-digit number is refused: the screen finishes without sending a request.
        assertTrue(callBack("123456").isFinishing());
        // Saving 0755 as the area code makes the 8-digit 12345678 dial as 0755 + 12345678 =
        // 075512345678, and that is the only callback request recorded.
        SettingsTabActivity.showUpdateAreaCode(settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("0755");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final CallBackActivity a = callBack("12345678");
        assertEquals("075512345678", text(a, R.id.call_phonenum));
        Wait.until(() -> !text(a, R.id.textViewStatus).isEmpty());
        assertEquals(1, backend.callsTo("apisc/callback").size());
    }

    @Test
    public void refusedCallsFallBackToTheMatchedNumberOrShowTheServersMessage() {
        // A number with a stored match falls back to it: the refused callback finishes the screen
        // and starts a tel: intent for 075583838383.
        MatchNumberCall.getSingle().setMatchNumber("4008123123", "075583838383");
        final CallBackActivity refused = callBack("4008123123");
        Wait.until(() -> refused.isFinishing());
        assertEquals("tel:075583838383", next(refused).getDataString());

        // With a wrong stored password, the server's message replaces the status text.
        UserDataCache.getSingle().setPassword("wrong");
        final CallBackActivity failed = callBack("13800138000");
        Wait.until(() -> "用户名或密码错误".equals(text(failed, R.id.textViewStatus)));
    }
}
