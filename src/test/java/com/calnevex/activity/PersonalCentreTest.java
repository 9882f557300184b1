/*
 * Walks the account screens against MineTest's backend. These are the summary page with its
 * refresh and entries, settings with the hotline and logout, the about page's update check, and
 * wallet paging. It also covers the lottery with its VIP gate, and the merchant login, picture
 * pick and upload. Backend data is edited through user(), mine() or seed(...) before a screen
 * loads, so each test gets the reply it needs. Wait.until or looper idling lets asynchronous
 * replies land before the assertions run.
 */
package com.calnevex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.CallSettingActivity;
import com.bralevo.activity.FxActicity;
import com.bralevo.activity.LoginActivity;
import com.bralevo.activity.LotteryActivity;
import com.bralevo.activity.ValidateActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.activity.manager.ManagerUploadActivity;
import com.bralevo.activity.manager.SailsManagerActivity;
import com.bralevo.activity.manager.SelectPicActivity;
import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.push.PushMsgListActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import testing.MineTest;
import testing.Wait;

public class PersonalCentreTest extends MineTest {

    @Test
    public void newMoreShowsTheAccountRefreshesItAndOpensItsEntries() {
        NewMoreActivity more = start(NewMoreActivity.class);
        assertEquals("13800000001", text(more, R.id.new_more_user_name));
        Spanned balance = (Spanned) ((TextView) more.findViewById(R.id.new_more_user_balance)).getText();
        assertEquals("余额：25.50元", balance.toString());
        // The coloured span begins at index 3, right after the three-character label, so the
        // colour starts at the amount.
        assertEquals(3, balance.getSpanStart(balance.getSpans(0, 9, ForegroundColorSpan.class)[0]));

        // Changing the backend's user data before the click means the new balance appears only if
        // the refresh sends a fresh request.
        user().getAsJsonObject("data").addProperty("balance", "30.00");
        more.findViewById(R.id.new_more_refresh_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Wait.until(() -> "30.00".equals(UserDataCache.getSingle().getUserInfo().balance));
        // Once the refresh has landed, the progress dialog must close within 2.5 seconds of
        // simulated main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(dialog.isShowing());
        assertEquals("余额：30.00元", text(more, R.id.new_more_user_balance));

        // A broadcast push message is stored, and the system message list must show it as its last
        // entry.
        more.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", "话费已到账"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView messages = start(PushMsgListActivity.class, opens(PushMsgListActivity.class,
                click(more, R.id.new_more_system_message))).findViewById(R.id.push_list);
        assertEquals("话费已到账", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
        opens(FxActicity.class, click(more, R.id.new_more_distribution_center));
        opens(MyWalletActivity.class, click(more, R.id.new_more_my_wallet));
        // Account recharge passes the pay URL in the url extra.
        assertEquals("http://127.0.0.1/pay.html", click(more, R.id.new_more_account_recharge).getStringExtra("url"));
        opens(ManagerStoreLoginActivity.class, click(more, R.id.new_more_merchant_login));
        opens(SetActivity.class, click(more, R.id.new_more_set_layout));
    }

    @Test
    public void setOpensItsScreensDialsTheHotlineAndLogsOut() {
        SetActivity set = start(SetActivity.class);
        opens(CallSettingActivity.class, click(set, R.id.set_dialup_settings));
        opens(ValidateActivity.class, click(set, R.id.set_account_certification));
        opens(AboutUsActivity.class, click(set, R.id.set_about_us));

        set.findViewById(R.id.set_hot_line).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4000000000", ((TextView) dialog.findViewById(R.id.hot_line_content)).getText().toString());
        dialog.findViewById(R.id.hot_line_confirm).performClick();
        Intent dial = next(set);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // Stores a userInfo preference so that logout can be seen removing it; afterwards the
        // default "none" comes back.
        PreferenceUtils.setPrefString(set, "userInfo", "{}");
        Intent login = click(set, R.id.set_exit_logon);
        opens(LoginActivity.class, login);
        // Logout starts the login screen in a new task that clears the old one, so back cannot
        // return to the signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", UserDataCache.getSingle().getAccount());
        assertEquals("none", PreferenceUtils.getPrefString(set, "userInfo", "none"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void aboutUsOpensTheSiteAndChecksForAnUpdate() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals("http://127.0.0.1/", click(about, R.id.about_us_official_website_layout).getStringExtra("url"));
        Wait.until(() -> "已经是最新版本".equals(text(about, R.id.about_us_check_update_text)));
        // Bumping ver in the start seed makes a second about page report a newer version, where
        // the first reported it was current.
        backend.seed("start").getAsJsonObject("updated").addProperty("ver", 2);
        AboutUsActivity again = start(AboutUsActivity.class);
        Wait.until(() -> "有新版本".equals(text(again, R.id.about_us_check_update_text)));
    }

    @Test
    public void walletPagesThePayLogAndLoadsMoreOnlyAfterAFullPage() throws Exception {
        // Repeats the first entry until the pay log holds 22, so pages of 10 come back as 10, 10
        // and 2.
        JsonArray log = mine().getAsJsonArray("paylog");
        while (log.size() < 22) {
            log.add(log.get(0));
        }
        RecyclerView recycler = start(MyWalletActivity.class).findViewById(R.id.my_wallet_recycler_view);
        Wait.until(() -> recycler.getAdapter().getItemCount() == 10);
        View first = recycler.getChildAt(0);
        assertEquals("赠送金额￥20.00", ((TextView) first.findViewById(R.id.my_wallet_balance)).getText().toString());
        assertEquals("2026-01-03到期", ((TextView) first.findViewById(R.id.my_wallet_time)).getText().toString());
        // Each scroll to the bottom loads the next page, growing the list from 10 to 20 and then
        // to 22.
        for (int count : new int[]{20, 22}) {
            recycler.scrollBy(0, 10000);
            Wait.until(() -> recycler.getAdapter().getItemCount() == count);
        }
        assertEquals("3", backend.callsTo("need4/mzpaylog").get(2).form.get("page"));
        // The last page held 2 entries, fewer than 10, and the call count staying at 3 shows that
        // scrolling to the end again requests no fourth page.
        recycler.scrollBy(0, -10);
        recycler.scrollBy(0, 10000);
        // Gives any stray request time to start and runs queued main-looper work before the calls
        // are counted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, backend.callsTo("need4/mzpaylog").size());
    }

    @Test
    public void lotteryDrawsWhileDrawsAreLeftAndLinksItsRecords() {
        // With two draws left, the loop draws first with startLottery and then with tryagain.
        backend.seed("mine").getAsJsonObject("lottery").addProperty("times", 2);
        LotteryActivity lottery = start(LotteryActivity.class);
        Wait.until(() -> text(lottery, R.id.lotterydesc).startsWith("每天3次"));
        TextView card = lottery.findViewById(R.id.rubbler);
        // Each draw fills the card with one of the seeded prizes. An ACTION_UP on the card then
        // switches the buttons: tryagain shows while draws remain, and next shows once none are
        // left.
        for (int left = 1; left >= 0; left--) {
            card.setText("");
            lottery.findViewById(left == 1 ? R.id.startLottery : R.id.tryagain).performClick();
            Wait.until(() -> card.getText().length() > 0);
            assertTrue(backend.seed("mine").getAsJsonObject("lottery").get("prizes").toString().contains(card.getText()));
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(left > 0 ? View.VISIBLE : View.GONE, shown(lottery, R.id.tryagain));
            assertEquals(left > 0 ? View.GONE : View.VISIBLE, shown(lottery, R.id.next));
        }
        assertEquals(View.GONE, shown(lottery, R.id.startLottery));
        // The records link is signed with the MD5 of the account, aid and manager key joined by
        // commas.
        assertEquals(backend.url() + "/sync/mylotterylogs/aid/1001/account/13800000001/sign/"
                        + EncryptionUtil.md5Encode("13800000001,1001,manager-key-1001"),
                click(lottery, R.id.title_right_button).getStringExtra("url"));
        lottery.findViewById(R.id.next).performClick();
        assertTrue(lottery.isFinishing());
    }

    /**
     * Waits for a dialog newer than before whose text view exists, checks that it asks for VIP,
     * and returns it.
     */
    private static Dialog vipDialog(Dialog before) {
        Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("需要开通VIP才能抽奖。", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        return dialog;
    }

    @Test
    public void lotteryNeedsVipWhichOpensOnlyWhenPaid() {
        // With openvip set to "1", the lottery asks for VIP on start; the backend is unpaid, so
        // confirming fails and vip1 stays "0".
        backend.seed("mine").getAsJsonObject("lottery").addProperty("openvip", "1");
        start(LotteryActivity.class);
        Dialog gate = vipDialog(null);
        gate.findViewById(R.id.dialog_button_ok).performClick();
        waitForToast("支付未完成，开通失败");
        assertEquals("0", UserDataCache.getSingle().getUserInfo().vip1);

        // The server refuses the draw (2026) of a user the app wrongly takes for a VIP.
        UserDataCache.getSingle().getUserInfo().vip1 = "1";
        LotteryActivity lottery = start(LotteryActivity.class);
        Wait.until(() -> !text(lottery, R.id.lotterydesc).isEmpty());
        lottery.findViewById(R.id.startLottery).performClick();
        Dialog refused = vipDialog(gate);
        // Marking the backend as paid makes the next VIP purchase succeed, after which the same
        // draw goes through and startLottery hides.
        backend.paid = true;
        refused.findViewById(R.id.dialog_button_ok).performClick();
        waitForToast("开通VIP会员成功, 可以抽奖了。");
        lottery.findViewById(R.id.startLottery).performClick();
        Wait.until(() -> shown(lottery, R.id.startLottery) == View.GONE);
    }

    @Test
    public void merchantLogsInPicksAPictureAndUploadsIt() throws Exception {
        ManagerStoreLoginActivity login = start(ManagerStoreLoginActivity.class);
        // Field ids in the order fill() uses them: account first, then password.
        int[] fields = {R.id.mz_name, R.id.mz_password};
        fill(login, R.id.mz_login, fields, "", "");
        assertEquals("请输入商家账号。", toast());
        fill(login, R.id.mz_login, fields, "mz1001", "");
        assertEquals("请输入密码。", toast());
        // A wrong password reaches the backend and is refused with a toast; the right one then
        // moves on to the upload screen and stores the merchant account.
        fill(login, R.id.mz_login, fields, "mz1001", "123456");
        waitForToast("商家账号或密码错误");
        fill(login, R.id.mz_login, fields, "mz1001", "654321");
        opens(ManagerUploadActivity.class, started(login));
        assertEquals("mz1001", UserDataCache.getSingle().getMzAccount());

        ManagerUploadActivity upload = start(ManagerUploadActivity.class);
        // Choosing the waiting picture starts SelectPicActivity, which in turn asks for a gallery
        // pick for a result.
        Intent pick = click(upload, R.id.select_waiting);
        SelectPicActivity select = start(SelectPicActivity.class, pick);
        Intent gallery = shadowOf(select).getNextStartedActivityForResult().intent;
        // Writes a real 300×200 PNG into the cache directory and returns its file URI as the
        // gallery result; SelectPicActivity must answer with a photo_path to a non-empty file.
        File png = new File(select.getCacheDir(), "picked.png");
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent picked = shadowOf(select).getResultIntent();
        assertTrue(new File(picked.getStringExtra("photo_path")).length() > 0);

        // Feeds that answer back to the upload screen, whose preview ends up with equal width and
        // height although the source was 300×200.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, picked);
        Bitmap preview = ((BitmapDrawable) ((ImageView) upload.findViewById(R.id.image_waiting)).getDrawable()).getBitmap();
        assertEquals(preview.getWidth(), preview.getHeight());
        click(upload, R.id.manager_upload);
        waitForToast("图片上传成功");
        Map<String, String> form = backend.callsTo("apisc/uploadagentimgshop").get(0).form;
        // Only the waiting picture was chosen, and brand_ico is sent empty.
        assertEquals("", form.get("brand_ico"));
        BusinessLoginInfo info = UserDataCache.getSingle().getBusinessLoginInfo();
        // After the upload, callimg points under the backend's shopimg folder for mz1001.
        assertTrue(info.callimg.startsWith(backend.url() + "/shopimg/mz1001/callimg-"));
        assertEquals("http://127.0.0.1/mz1001/brand.png", info.brand_ico);

        opens(SailsManagerActivity.class, click(upload, R.id.manager_join));
        // The call button on the sales screen dials the same hotline number shown in settings.
        assertEquals("tel:4000000000", click(start(SailsManagerActivity.class), R.id.sails_call).getDataString());
    }
}
