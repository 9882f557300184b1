/*
 * Logs in through BackendTest, starts NewFindActivity and checks its banner, bulletin and two tile
 * grids. It maps every moduleselect value in the user's module list to the screen, dial intent,
 * share intent or dialog that tile should trigger. The helpers find a tile by its moduleselect in
 * user.module and click the same position in the grid, so the grid's order must match the list's.
 * Edits the test makes to the returned login bean reach the activity, either at the next click or
 * after an update_login_data broadcast.
 */
package com.calnevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bralevo.R;
import com.bralevo.activity.BusinessListActivity;
import com.bralevo.activity.FindMoreActivity;
import com.bralevo.activity.LotteryActivity;
import com.bralevo.activity.RechargeActivity;
import com.bralevo.activity.VipActivity;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Module;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.lib.util.EncryptionUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testing.BackendTest;

public class NewFindActivityTest extends BackendTest {

    private UserLoginBean user;
    private NewFindActivity activity;

    @Before
    public void setUp() {
        user = login();
    }

    private void start() {
        activity = start(NewFindActivity.class);
        // Runs main-looper work queued during start, so the grids and banner are bound before any
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the grid item at position and returns the next started intent, which is null when the
     * tile opens no screen.
     */
    private Intent tap(int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return next(activity);
    }

    /**
     * Takes the first tile whose moduleselect matches and fails with that value as the message if
     * there is none.
     */
    private Intent click(String moduleselect) {
        for (int i = 0; i < user.module.size(); i++) {
            if (user.module.get(i).moduleselect.equals(moduleselect)) {
                return tap(R.id.new_find_grid_view, i);
            }
        }
        throw new AssertionError(moduleselect);
    }

    /**
     * Compares the started component's class name, naming the module in the failure message.
     */
    private Intent opens(String moduleselect, Class<?> target) {
        Intent intent = click(moduleselect);
        assertEquals(moduleselect, target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsBannersBulletinAndTilesAndRebinds() {
        start();
        ViewGroup banners = activity.findViewById(R.id.new_find_banner);
        // The banner is a third of the screen height; for example, a 1920-pixel screen gives 640.
        assertEquals(GlobalData.getInstance().screenData.getScreenHeight() / 3, banners.getLayoutParams().height);
        ((ViewPager) banners.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/activity1.html", next(activity).getStringExtra("url"));
        assertEquals(user.app.bulletin, text(activity, R.id.new_find_text));

        // Position 2 of the life grid opens the web screen with its own title and URL extras.
        Intent jd = tap(R.id.new_find_my_life_grid_view, 2);
        assertEquals("京东", jd.getStringExtra("title"));
        assertEquals("https://www.jd.com", jd.getStringExtra("url"));

        GridView grid = activity.findViewById(R.id.new_find_grid_view);
        assertEquals(16, grid.getAdapter().getCount());
        // Dropping one module and broadcasting update_login_data rebinds the grid from 16 to 15
        // tiles without restarting the activity.
        user.module.remove(0);
        activity.sendBroadcast(new Intent("update_login_data"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, grid.getAdapter().getCount());
    }

    @Test
    public void eachModuleReachesItsTarget() {
        start();
        assertEquals("http://127.0.0.1/news.html", opens("url", WebViewActivity.class).getStringExtra("url"));
        assertEquals("http://127.0.0.1/pay.html", opens("voucherweb", WebViewActivity.class).getStringExtra("url"));
        assertEquals("http://127.0.0.1/shop.html", opens("shoponline", WebViewActivity.class).getStringExtra("url"));
        // With client_shop_url cleared, shoponline falls back to a different URL.
        user.app.client_shop_url = "";
        assertEquals("http://127.0.0.1/mall.html", opens("shoponline", WebViewActivity.class).getStringExtra("url"));
        // feedescribe builds its URL with a /sm/index/k/ segment.
        assertTrue(opens("feedescribe", WebViewActivity.class).getStringExtra("url").contains("/sm/index/k/"));
        opens("voucher", RechargeActivity.class);
        opens("lottery", LotteryActivity.class);
        opens("brilliantrec", FindMoreActivity.class);
        opens("adminlogin", ManagerStoreLoginActivity.class);
        opens("openvip", VipActivity.class);
        opens("feedback", FeedBackActivity.class);
        // mzacctnear passes type "0" under BusinessListActivity.KEY_TYPE.
        assertEquals("0", opens("mzacctnear", BusinessListActivity.class).getStringExtra(BusinessListActivity.KEY_TYPE));

        Intent dial = click("hotcall");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // friendrecommend starts an intent that wraps another under EXTRA_INTENT; the inner intent
        // carries the app's recommend_msg as its text.
        Intent share = click("friendrecommend").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(user.app.recommend_msg, share.getStringExtra(Intent.EXTRA_TEXT));

        // balance starts no screen; it shows an alert whose message holds the balance and an
        // expiry value.
        assertNull(click("balance"));
        String balance = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(balance, balance.contains("25.50") && balance.contains("2026-12-31"));
        // setwhere shows SettingsTabActivity's area-code dialog, no screen.
        assertNull(click("setwhere"));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.bralevo.R.string.dial_area_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void cdrUrlIsSigned() {
        start();
        // sign is the MD5 of the username segment, the device's unique sign and the manager key,
        // joined by commas. The URL then repeats k, username, aid and sign as path pairs.
        String k = GlobalData.getInstance().deviceData.getUniqueSign();
        String sign = EncryptionUtil.md5Encode("MTM4MDAwMDAwMDE," + k + ",manager-key-1001");
        assertEquals(backend.url() + "/sync/cdr/k/" + k + "/username/MTM4MDAwMDAwMDE/aid/1001/sign/" + sign,
                click("cdr").getStringExtra("url"));
    }

    @Test
    public void unknownModuleDoesNothing() {
        // A module with an unknown moduleselect is added before start so that it shows as a tile;
        // clicking it starts nothing and opens no dialog.
        Module module = new Module();
        module.moduleselect = "nosuch";
        user.module.add(module);
        start();
        assertNull(click("nosuch"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
