/*
 * Tests the distribution centre screens against the user's backend data, which the tests read and
 * change through mine(). It covers the balance and its tiles, the paged earnings, withdrawal and
 * team lists, sharing and saving the QR picture, the withdrawal gate, the bank and Alipay forms,
 * and a withdrawal request. Several tests change mine() before start, so the screen loads the
 * changed data.
 */
package com.bralevo.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bralevo.R;
import com.bralevo.activity.share.ShareActivity;
import com.bralevo.activity.view.xlistview.XListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import testing.Lists;
import testing.MineTest;
import testing.Wait;

public class DistributionCentreTest extends MineTest {

    @Test
    public void fxShowsTheBalanceAndOpensTilesRechargeAndWithdrawal() {
        FxActicity fx = start(FxActicity.class);
        // The name line shows the user's phone, and the balance arrives after a load, formatted as
        // ￥88.50.
        assertEquals("13800000001", text(fx, R.id.distribution_center_user_name));
        Wait.until(() -> "￥88.50".equals(text(fx, R.id.distribution_center_put_forward_balance)));
        GridView grid = fx.findViewById(R.id.gridview);
        Class<?>[] tiles = {RecomdSetActivity.class, FxListAcitvity.class, WithdrawalLogActivity.class,
                MyShareGroupAcitity.class, FxShareActivity.class, WebViewActivity.class};
        Intent tile = null;
        // Taps the six grid tiles in order, and each must open the class at the same index; tile
        // keeps the last intent.
        for (int i = 0; i < tiles.length; i++) {
            grid.performItemClick(null, i, i);
            opens(tiles[i], tile = next(fx));
        }
        // The last tile opens the help page under the backend's url with appid 1001, and recharge
        // opens a fixed pay page.
        assertEquals(backend.url() + "/share/help?appid=1001", tile.getStringExtra("url"));
        assertEquals("http://127.0.0.1/pay.html", click(fx, R.id.distribution_center_recharge_layout).getStringExtra("url"));
        opens(WithdrawalActivity.class, click(fx, R.id.distribution_center_put_forward));
    }

    /** Scrolls to the list's end; true when its load-more footer shows (it then loads). */
    private static boolean loadMore(XListView list) {
        Lists.layout(list);
        for (int i = 0; i < 3; i++) {
            list.scrollListBy(10000);
        }
        // The last child wraps the footer. Its first child is kept so that its visibility can be
        // read after the idle scroll event, which is what starts a load.
        View footer = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return footer.getVisibility() == View.VISIBLE;
    }

    /** Two rows past a page: the full page lets it load more, the short one ends it. */
    private XListView pages(Class<? extends Activity> screen, String path, String key, int page) {
        // Each copy of the first row gets an id equal to the list's new size, so the ids stay
        // distinct.
        JsonArray rows = mine().getAsJsonArray(key);
        while (rows.size() < page + 2) {
            JsonObject row = rows.get(0).getAsJsonObject().deepCopy();
            row.addProperty("id", rows.size() + 1);
            rows.add(row);
        }
        XListView list = start(screen).findViewById(R.id.listFx);
        // The first request returns exactly one page; the second call, the load-more request,
        // fetches the two extra rows and sends minid 3.
        Wait.until(() -> list.getAdapter().getCount() == page);
        assertTrue(loadMore(list));
        Wait.until(() -> list.getAdapter().getCount() == page + 2);
        assertEquals("3", backend.callsTo(path).get(1).form.get("minid"));
        // A page holding only two rows ends the list, so the footer is no longer shown.
        assertFalse(loadMore(list));
        return list;
    }

    @Test
    public void earningsWithdrawalsAndTeamPageByMinId() {
        // Page sizes differ per list: 20 rewards, 14 withdrawals and 20 team members.
        assertEquals("10.00", Lists.text(pages(FxListAcitvity.class, "share/RewardLog", "rewards", 20), 0, R.id.tvMoney2));
        XListView withdrawals = pages(WithdrawalLogActivity.class, "share/withdrawlog", "withdraws", 14);
        assertEquals("2026-01-03", Lists.text(withdrawals, 0, R.id.tvTime));
        // Tapping a withdrawal shows a toast with its bank, card number and status.
        withdrawals.performItemClick(null, 1, 0);
        assertEquals("提现到工商银行北京海淀支行 6222020200112233445，等待审核", toast());
        assertEquals("13900000003", Lists.text(pages(MyShareGroupAcitity.class, "share/team", "team", 20), 0, android.R.id.text1));
    }

    @Test
    public void fxShareCopiesSharesThroughWeChatAndSavesTheQrPicture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes a 40 by 40 PNG to the cache dir and stores its file uri as the user's qrcode, so
        // sharing and saving work on a real image.
        File qr = new File(app.getCacheDir(), "qr.png");
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(qr));
        mine().addProperty("qrcode", Uri.fromFile(qr).toString());
        FxShareActivity share = start(FxShareActivity.class);
        String url = backend.url() + "/share/reg?from=13800000001";
        Wait.until(() -> url.equals(text(share, R.id.shareUrl)));
        click(share, R.id.fx_copy);
        assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        // Sharing starts ShareActivity with the link and the QR uri, and that screen is then
        // started from the same intent to test the timeline button.
        share.findViewById(R.id.fx_share).performClick();
        Intent sharing = started(share);
        opens(ShareActivity.class, sharing);
        assertEquals(url, sharing.getStringExtra("share_url"));
        assertEquals(Uri.fromFile(qr).toString(), sharing.getStringExtra("share_img"));
        // ShareActivity: the link goes to the WeChat stand-in, which is never installed.
        click(start(ShareActivity.class, sharing), R.id.share_timeline);
        assertEquals("wx-share-1001", WXAPIFactory.registeredAppId);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(url, req.message.mediaObject.webpageUrl);
        assertEquals("未安装微信，无法分享。", toast());

        // The first save only requests READ_EXTERNAL_STORAGE. After the grant, the second save
        // toasts 保存成功 and ends with a media-scan broadcast for a non-empty file.
        click(share, R.id.save_picture);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(share).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(share, R.id.save_picture);
        waitForToast("保存成功");
        List<Intent> sent = shadowOf(share.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }

    /** Opens the withdrawal screen on the balance given and taps 提现. */
    private WithdrawalActivity withdraw(String balance) {
        // The balance is set before start, so the screen reads it on its first load.
        mine().addProperty("share_balance", balance);
        WithdrawalActivity screen = start(WithdrawalActivity.class);
        Wait.until(() -> balance.equals(text(screen, R.id.withdrawals_blance_four)));
        click(screen, R.id.btWithdrawal);
        return screen;
    }

    @Test
    public void withdrawalNeedsABalanceThenACard() {
        withdraw("0.00");
        assertEquals("您没有可提现的余额。", toast());
        // With the bank list emptied, a balance of 88.50 sends the user to add a card. Restoring
        // the saved list lets the same balance open the withdrawal form.
        JsonArray banks = mine().getAsJsonArray("banks");
        mine().add("banks", new JsonArray());
        opens(RecomdSetActivity.class, started(withdraw("88.50")));
        assertEquals("您需要先添加银行卡。", toast());
        mine().add("banks", banks);
        opens(MyWithdrawalActivity.class, started(withdraw("88.50")));
    }

    @Test
    public void bankAccountsAreListedAddedAndEditedThroughCheckedForms() {
        RecomdSetActivity accounts = start(RecomdSetActivity.class);
        ListView list = accounts.findViewById(R.id.bank_list);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // Row 0 opens the Alipay editor and row 1 the bank editor; the intent for row 1 is kept so
        // that card can be edited.
        list.performItemClick(null, 0, 0);
        opens(AlipayEditActivity.class, next(accounts));
        list.performItemClick(null, 1, 1);
        Intent edit = next(accounts);
        opens(BankEditActivity.class, edit);
        opens(BankEditActivity.class, click(accounts, R.id.add_bank));
        opens(AlipayEditActivity.class, click(accounts, R.id.add_alipay));

        int[] bankIds = {R.id.et_bank_num, R.id.et_bank_username, R.id.et_bank};
        BankEditActivity bank = start(BankEditActivity.class, edit);
        assertEquals("6222020200112233445", text(bank, R.id.et_bank_num));
        // Resubmitting the prefilled card with a new address updates the first bank in the
        // backend, and the toast reads 添加成功 for an edit too.
        fill(bank, R.id.submit, bankIds, "6222020200112233445", "张三", "工商银行北京朝阳支行");
        Wait.until(bank::isFinishing);
        assertEquals("添加成功。", toast());
        assertEquals("工商银行北京朝阳支行", mine().getAsJsonArray("banks").get(0).getAsJsonObject().get("bank_openadd").getAsString());

        BankEditActivity add = start(BankEditActivity.class);
        // Each step fills one more field. The number must be 16 or 19 digits, so the 17-digit
        // number is refused and the 16-digit one moves on to the name check, then to the address
        // check.
        String[][] refused = {{"", "", "", "请填写银行卡卡号。"}, {"62220202001122334", "", "", "请填写(16或19)位的银行卡卡号。"},
                {"6222020200112233", "", "", "请填写银行卡姓名。"}, {"6222020200112233", "李四", "", "请填写开户行地址。"}};
        for (String[] step : refused) {
            fill(add, R.id.submit, bankIds, step[0], step[1], step[2]);
            assertEquals(step[3], toast());
        }
        fill(add, R.id.submit, bankIds, "6222020200112233", "李四", "建设银行");
        Wait.until(add::isFinishing);

        int[] alipayIds = {R.id.et_alipay_account, R.id.et_real_name};
        AlipayEditActivity alipay = start(AlipayEditActivity.class);
        // The Alipay form checks the account before the real name.
        fill(alipay, R.id.submit, alipayIds, "", "");
        assertEquals("请填写支付宝账号。", toast());
        fill(alipay, R.id.submit, alipayIds, "lisi@example.com", "");
        assertEquals("请填写支付宝认证姓名。", toast());
        fill(alipay, R.id.submit, alipayIds, "lisi@example.com", "李四");
        Wait.until(alipay::isFinishing);

        // The reloaded list holds 4 accounts: the two seeded plus the new card and the new Alipay
        // account, with an Alipay entry first.
        ListView reloaded = start(RecomdSetActivity.class).findViewById(R.id.bank_list);
        Wait.until(() -> reloaded.getAdapter().getCount() == 4);
        assertEquals("支付宝", ((RecomdSetActivity.FxBankInfo) reloaded.getAdapter().getItem(0)).bank_openadd);
    }

    @Test
    public void myWithdrawalRefusesBadAmountsAndLowersTheBalance() {
        MyWithdrawalActivity form = start(MyWithdrawalActivity.class);
        Spinner banks = form.findViewById(R.id.withdrawal_bank);
        Wait.until(() -> text(form, R.id.withdrawal_balance).endsWith("￥88.50") && banks.getCount() == 2);
        int[] money = {R.id.withdrawal_money};
        // Refused in turn: an empty amount, a non-number, and 88.51, one cent over the balance.
        String[][] refused = {{"", "请输入提现金额。"}, {"abc", "请输入正确的提现金额。"}, {"88.51", "提现金额不能超过可提现余额。"}};
        for (String[] step : refused) {
            fill(form, R.id.withdrawal_submit, money, step[0]);
            assertEquals(step[1], toast());
        }
        // Withdrawing 8.5 with the second spinner entry sends bankid 1 and lowers the balance to
        // 88.50 - 8.5 = 80.00; the log keeps the amount as typed, 8.5.
        banks.setSelection(1);
        fill(form, R.id.withdrawal_submit, money, "8.5");
        Wait.until(form::isFinishing);
        assertEquals("提现申请已提交。", toast());
        assertEquals("1", backend.callsTo("share/withdraw").get(0).form.get("bankid"));
        assertEquals("80.00", mine().get("share_balance").getAsString());
        JsonArray log = mine().getAsJsonArray("withdraws");
        assertEquals("8.5", log.get(log.size() - 1).getAsJsonObject().get("withdraw_money").getAsString());
    }
}
