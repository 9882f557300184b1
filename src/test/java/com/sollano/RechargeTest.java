/*
 * Covers PlayRechargeActivity, started after a login for each test. The card form checks its
 * fields and reports success only once the backend marks the payment paid, clearing the card
 * number on success. The package list moves its checked background on click, spaces items by 2,
 * reports a short balance, and after confirmation sends the selected package id with a phone-bill
 * payment.
 */
package com.sollano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.R;
import com.sollano.activity.PlayRechargeActivity;

import org.junit.Before;
import org.junit.Test;

import testing.BackendTest;
import testing.Wait;

public class RechargeTest extends BackendTest {

    /**
     * Each test gets a fresh activity from setUp.
     */
    private PlayRechargeActivity recharge;

    @Before
    public void setUp() {
        login();
        recharge = start(PlayRechargeActivity.class);
    }

    @Test
    public void cardRechargeChecksItsFieldsAndPaysOnlyWhenPaid() {
        EditText number = recharge.findViewById(R.id.card_recharge_card_number);
        EditText password = recharge.findViewById(R.id.card_recharge_card_psword);
        View start = recharge.findViewById(R.id.card_recharge_start_recharge);
        // With both fields empty, the card number is checked first.
        start.performClick();
        assertEquals("请输入充值卡卡号", toast());
        number.setText("C1001");
        password.setText("P1001");
        start.performClick();
        // While the backend reports the payment as unpaid, recharge fails and the entered number
        // is kept.
        waitForToast("支付未完成，充值失败");
        assertEquals("C1001", number.getText().toString());

        backend.paid = true;
        start.performClick();
        waitForToast("充值成功");
        // After a paid result, the number field is cleared.
        assertEquals("", number.getText().toString());
    }

    /**
     * Returns the resource id the item image's background was created from, which tells the
     * checked state from the normal one.
     */
    private int background(RecyclerView list, int position) {
        View image = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fragment_more_recharge_image);
        return shadowOf(image.getBackground()).getCreatedFromResId();
    }

    @Test
    public void moreRechargeMovesTheCheckAndConfirmsAnUnpaidPayment() {
        // The package list is built only after the second radio button is chosen, so the test
        // waits for the recycler view and then for its two items.
        recharge.findViewById(R.id.twoRadioButton).performClick();
        Wait.until(() -> recharge.findViewById(R.id.more_recharge_recycler_view) != null);
        RecyclerView list = recharge.findViewById(R.id.more_recharge_recycler_view);
        Wait.until(() -> list.getChildCount() == 2);
        // The first package starts checked.
        assertEquals(R.mipmap.fragment_more_recharge_image_checked, background(list, 0));
        Rect spacing = new Rect();
        list.getLayoutManager().calculateItemDecorationsForChild(list.getChildAt(0), spacing);
        // Each item gets 2 on every side.
        assertEquals(new Rect(2, 2, 2, 2), spacing);

        // Clicking the second item moves the check to it and clears the first.
        list.getChildAt(1).performClick();
        Wait.until(() -> background(list, 1) == R.mipmap.fragment_more_recharge_image_checked);
        assertEquals(R.mipmap.fragment_more_recharge_image_normal, background(list, 0));

        recharge.findViewById(R.id.more_recharge_money_recharge).performClick();
        waitForToast("余额不足");
        // Phone-bill payment asks for confirmation first, naming the selected package's price and
        // period.
        recharge.findViewById(R.id.more_recharge_phone_recharge).performClick();
        Dialog confirm = dialogWith(R.id.more_recharge_content);
        assertEquals("确定使用话费支付50元开通季卡吗？",
                ((TextView) confirm.findViewById(R.id.more_recharge_content)).getText().toString());
        confirm.findViewById(R.id.more_recharge_confirm).performClick();
        waitForToast("支付未完成，开通失败");
        // The payment request names the selected package by setid 2.
        assertEquals("2", backend.callsTo("need2/mvpaybalance").get(0).form.get("setid"));
    }
}
