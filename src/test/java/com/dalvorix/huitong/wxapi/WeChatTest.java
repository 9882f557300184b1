/*
 * Checks the WeChat callback screens and payment signing. WXEntryActivity turns share and pay
 * answers into toasts and finishes. WXPayEntryActivity shows the pay result and updates it when a
 * new answer arrives. TenpayHelper builds a signed PayReq from the pay configuration fetched after
 * login, and it fails instead of hanging when the app id cannot be registered.
 */
package com.dalvorix.huitong.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.dalvorix.huitong.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigInteger;
import java.security.MessageDigest;

import testing.BackendTest;
import testing.Wait;

public class WeChatTest extends BackendTest {

    /**
     * Builds the intent a WeChat answer arrives with: the answer type and the error code as
     * extras, addressed to the given screen.
     */
    private static Intent answer(Class<?> screen, int type, int code) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(WXAPIFactory.EXTRA_TYPE, type).putExtra(WXAPIFactory.EXTRA_ERR_CODE, code);
    }

    @Test
    public void entryToastsShareAndPayResultsAndFinishes() {
        // Each pair is {type, error code}: from the expected toasts, type 2 is a share and type 5
        // a payment, while 0 means success and -2 means cancel.
        int[][] answers = {{2, 0}, {2, -2}, {5, 0}};
        String[] toasts = {"分享成功", "分享取消", "支付成功"};
        for (int i = 0; i < answers.length; i++) {
            WXEntryActivity entry = start(WXEntryActivity.class, answer(WXEntryActivity.class, answers[i][0], answers[i][1]));
            assertEquals(toasts[i], toast());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void payEntryShowsThePayResult() {
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class,
                answer(WXPayEntryActivity.class, 5, -2)).setup();
        WXPayEntryActivity pay = controller.get();
        TextView message = pay.findViewById(R.id.alert_message);
        assertEquals("支付结果", text(pay, R.id.title));
        assertEquals("支付失败：您取消了当前支付。", message.getText().toString());
        // newIntent delivers a second answer to the running activity, and the same message view
        // must switch from the cancel text to the success text.
        controller.newIntent(answer(WXPayEntryActivity.class, 5, 0));
        assertEquals("支付成功。", message.getText().toString());
        pay.findViewById(R.id.alert_ok).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void tenpaySignsItsRequestWithTheStoredKey() throws Exception {
        login();
        // A one-element array lets the callback lambda record that the configuration request
        // finished.
        final boolean[] told = {false};
        TenpayHelper.requestWXConfig(result -> told[0] = true);
        Wait.until(() -> told[0]);
        // Stopping the backend here shows that requestTenPay needs no further request and uses the
        // configuration already stored.
        backend.stop();

        new TenpayHelper(RuntimeEnvironment.getApplication()).requestTenPay("wx-prepay-1");
        PayReq req = (PayReq) WXAPIFactory.lastReq;
        assertEquals("wx-pay-1001", req.appId);
        assertEquals("1900000001", req.partnerId);
        // Rebuilds the signed text: parameters in ascending key order joined with &, the fixed
        // package value Sign=WXPay, and the pay key appended last.
        String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid="
                + req.partnerId + "&prepayid=wx-prepay-1&timestamp=" + req.timeStamp + "&key=paykey1001";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
        // %032X prints the MD5 as 32 uppercase hex digits with leading zeros kept, which is the
        // form req.sign must match.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), req.sign);

        // An app id that cannot be registered fails the payment instead of retrying forever.
        UserDataCache.getSingle().getWXConfig().payconfig.wxappid = "";
        TenpayHelper unregistered = new TenpayHelper(RuntimeEnvironment.getApplication());
        // sent starts as true, so false after the join can only come from requestTenPay returning
        // false.
        boolean[] sent = {true};
        Thread pay = new Thread(() -> sent[0] = unregistered.requestTenPay("wx-prepay-2"));
        pay.setDaemon(true);
        pay.start();
        // The join waits at most 2 s, so a retry loop fails the assertion instead of blocking the
        // run; the daemon flag keeps a stuck thread from holding the JVM open.
        pay.join(2000);
        assertFalse(pay.isAlive());
        assertFalse(sent[0]);
    }
}
