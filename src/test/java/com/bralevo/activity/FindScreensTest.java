/*
 * Drives the find-section screens (recharge, VIP, the more-products grid, feedback, the business
 * list, post details and the image browser) against the stubbed backend that BackendTest provides.
 * Each test starts a screen, clicks or fills its views, then checks the toast, the next intent,
 * view state or the calls the backend recorded. The backend's paid flag decides whether a
 * payment-dependent action succeeds, so tests flip it between two clicks on the same screen.
 * Results of asynchronous requests are polled with Wait.until rather than read at once.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.data.bean.FriendDynicBean;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import testing.BackendTest;
import testing.Wait;

public class FindScreensTest extends BackendTest {

    /**
     * The VIP test polls vip1 on this very object, so it expects the screen to update the
     * logged-in user in place.
     */
    private UserLoginBean user;

    @Before
    public void setUp() {
        // Runs before every test, so each screen starts with a logged-in user.
        user = login();
    }

    @Test
    public void rechargeChecksTheFormAndIsUnpaidUntilPaid() {
        final RechargeActivity screen = start(RechargeActivity.class);
        View submit = screen.findViewById(R.id.recharge_submit);
        // Both fields are empty here, so the form check must stop this click with a toast; the
        // final count of two recharge calls shows it sent no request.
        submit.performClick();
        assertEquals("卡号和密码不能为空", toast());
        fill(screen, R.id.recharge_submit, new int[]{R.id.recharge_card_number, R.id.recharge_card_password},
                "880000000001", "135790");
        // With backend.paid still false the request goes out but is refused, and the screen must
        // stay open.
        waitForToast("支付未完成，充值失败");
        assertFalse(screen.isFinishing());

        // Flipping paid lets the same card details succeed on the next click of the same button.
        backend.paid = true;
        submit.performClick();
        // The balance reaches the cache after an asynchronous reply, so it is polled rather than
        // read once.
        Wait.until(() -> "75.50".equals(UserDataCache.getSingle().getUserInfo().balance));
        assertTrue(screen.isFinishing());
        // Two calls: the unpaid attempt and the paid one; the empty submit added none.
        assertEquals(2, backend.callsTo("apisc/recharge").size());
    }

    @Test
    public void vipShowsStateAndOpensOnlyWhenPaid() {
        VipActivity screen = start(VipActivity.class);
        TextView state = screen.findViewById(R.id.vip_state);
        View open = screen.findViewById(R.id.vip_open);
        assertEquals("您还不是VIP会员", state.getText().toString());
        assertEquals("开通费用：10 金币", text(screen, R.id.vip_cost));
        open.performClick();
        waitForToast("支付未完成，开通失败");
        // A refused payment must leave vip1 at "0".
        assertEquals("0", user.vip1);

        backend.paid = true;
        open.performClick();
        Wait.until(() -> "1".equals(user.vip1));
        assertEquals("您已是VIP会员", state.getText().toString());
        // Once VIP, the open button is disabled so the fee cannot be charged twice.
        assertFalse(open.isEnabled());
    }

    @Test
    public void findMoreOpensTheProduct() {
        FindMoreActivity screen = start(FindMoreActivity.class);
        GridView grid = screen.findViewById(R.id.find_more_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second product, so its page URL ends in product2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("http://127.0.0.1/product2.html", opens(WebViewActivity.class, next(screen)).getStringExtra("url"));
    }

    @Test
    public void feedbackIsCheckedAndStored() {
        final FeedBackActivity screen = start(FeedBackActivity.class);
        screen.findViewById(R.id.feedback_submit).performClick();
        assertEquals("反馈内容不能为空", toast());
        fill(screen, R.id.feedback_submit, new int[]{R.id.feedback_content}, "通话有杂音");
        // The screen finishes only after the feedback is stored, so waiting for that orders the
        // seed read after the write.
        Wait.until(screen::isFinishing);
        assertEquals("通话有杂音", backend.seed("find").getAsJsonArray("feedback").get(0)
                .getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void businessListShowsItsTypeAndOpensAPost() {
        // KEY_TYPE "0" picks the list type; the backend holds two posts of that type.
        BusinessListActivity screen = start(BusinessListActivity.class, new Intent()
                .putExtra(BusinessListActivity.KEY_TYPE, "0"));
        final ListView list = screen.findViewById(R.id.business_list);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The tapped post travels to the next screen whole, as the Serializable "details" extra.
        assertEquals("老街面馆", ((FriendDynicBean) next(screen).getSerializableExtra("details")).nickname);
    }

    /**
     * Builds a post with the given number of thumbnail-only images and owner id, then opens the
     * details screen on it.
     */
    private BusinessDynamicDetailsActivity details(int images, String userId) {
        FriendDynicBean bean = new FriendDynicBean();
        bean.nickname = "汇通便利店";
        // created is in seconds: the time check formats 1718000000 × 1000 ms.
        bean.created = "1718000000";
        bean.praise_num = "12";
        bean.user_id = userId;
        for (int i = 0; i < images; i++) {
            bean.files.add(new FriendDynicBean.files());
            bean.files.get(i).thumbnails_phone = "http://127.0.0.1/" + i + ".png";
        }
        return start(BusinessDynamicDetailsActivity.class, new Intent().putExtra("details", bean));
    }

    @Test
    public void detailsShowThePostAndLayImagesOutByCount() {
        // With owner "13800000001" the delete button shows; with "10001" below it stays hidden.
        BusinessDynamicDetailsActivity one = details(1, "13800000001");
        assertEquals("12人赞", text(one, R.id.friend_parise));
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(1718000000000L)), text(one, R.id.friend_time));
        assertEquals(View.VISIBLE, shown(one, R.id.friend_delete));
        assertEquals(View.GONE, shown(one, R.id.rl3));
        assertEquals(View.VISIBLE, shown(one, R.id.only_one_image));
        assertEquals(View.GONE, shown(one, R.id.gv_images));

        // A post with no images hides the rl4 row entirely.
        assertEquals(View.GONE, shown(details(0, "13800000001"), R.id.rl4));
        // Pairs of {image count, expected grid columns}: 2 and 4 images give 2 columns, 3 and 5
        // give 3.
        int[][] columns = {{2, 2}, {4, 2}, {3, 3}, {5, 3}};
        for (int[] c : columns) {
            BusinessDynamicDetailsActivity screen = details(c[0], "10001");
            assertEquals(View.GONE, shown(screen, R.id.friend_delete));
            assertEquals(View.GONE, shown(screen, R.id.only_one_image));
            assertEquals(c[1], ((GridView) screen.findViewById(R.id.gv_images)).getNumColumns());
        }
    }

    @Test
    public void aTappedImageOpensTheBrowserAtIt() {
        BusinessDynamicDetailsActivity screen = details(3, "10001");
        GridView grid = screen.findViewById(R.id.gv_images);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // The intent from the tapped image is started directly, so the browser receives exactly
        // what the details screen sent.
        ImageBrowserActivity browser = start(ImageBrowserActivity.class, next(screen));
        // The pager is the first child of the content view, so the browser sets its layout without
        // a pager id.
        ViewPager pager = (ViewPager) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager holds all 3 images but opens on the tapped one, position 2.
        assertEquals(2, pager.getCurrentItem());
    }
}
