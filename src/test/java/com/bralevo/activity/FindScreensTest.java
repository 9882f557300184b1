package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.data.bean.FriendDynicBean;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;
import testing.FindUser;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class FindScreensTest {

    private Backend backend;
    private UserLoginBean user;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        user = FindUser.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static <A extends Activity> A start(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void toastUntil(final String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rechargeChecksTheFormAndIsUnpaidUntilPaid() {
        final RechargeActivity screen = start(RechargeActivity.class, null);
        View submit = screen.findViewById(R.id.recharge_submit);
        submit.performClick();
        assertEquals("卡号和密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.recharge_card_number)).setText("880000000001");
        ((EditText) screen.findViewById(R.id.recharge_card_password)).setText("135790");
        submit.performClick();
        toastUntil("支付未完成，充值失败");
        assertFalse(screen.isFinishing());

        backend.paid = true;
        submit.performClick();
        Wait.until(() -> "75.50".equals(UserDataCache.getSingle().getUserInfo().balance));
        assertTrue(screen.isFinishing());
        assertEquals(2, backend.callsTo("apisc/recharge").size());
    }

    @Test
    public void vipShowsStateAndOpensOnlyWhenPaid() {
        VipActivity screen = start(VipActivity.class, null);
        TextView state = screen.findViewById(R.id.vip_state);
        View open = screen.findViewById(R.id.vip_open);
        assertEquals("您还不是VIP会员", state.getText().toString());
        assertEquals("开通费用：10 金币", ((TextView) screen.findViewById(R.id.vip_cost)).getText().toString());
        open.performClick();
        toastUntil("支付未完成，开通失败");
        assertEquals("0", user.vip1);

        backend.paid = true;
        open.performClick();
        Wait.until(() -> "1".equals(user.vip1));
        assertEquals("您已是VIP会员", state.getText().toString());
        assertFalse(open.isEnabled());
    }

    @Test
    public void findMoreOpensTheProduct() {
        FindMoreActivity screen = start(FindMoreActivity.class, null);
        GridView grid = screen.findViewById(R.id.find_more_grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/product2.html", page.getStringExtra("url"));
    }

    @Test
    public void feedbackIsCheckedAndStored() {
        final FeedBackActivity screen = start(FeedBackActivity.class, null);
        screen.findViewById(R.id.feedback_submit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("通话有杂音");
        screen.findViewById(R.id.feedback_submit).performClick();
        Wait.until(screen::isFinishing);
        assertEquals("通话有杂音", backend.seed("find").getAsJsonArray("feedback").get(0)
                .getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void businessListShowsItsTypeAndOpensAPost() {
        BusinessListActivity screen = start(BusinessListActivity.class, new Intent()
                .putExtra(BusinessListActivity.KEY_TYPE, "0"));
        final ListView list = screen.findViewById(R.id.business_list);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("老街面馆", ((FriendDynicBean) details.getSerializableExtra("details")).nickname);
    }

    private BusinessDynamicDetailsActivity details(int images, String userId) {
        FriendDynicBean bean = new FriendDynicBean();
        bean.nickname = "汇通便利店";
        bean.created = "1718000000";
        bean.praise_num = "12";
        bean.user_id = userId;
        for (int i = 0; i < images; i++) {
            bean.files.add(new FriendDynicBean.files());
            bean.files.get(i).thumbnails_phone = "http://127.0.0.1/" + i + ".png";
        }
        return start(BusinessDynamicDetailsActivity.class, new Intent().putExtra("details", bean));
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void detailsShowThePostAndLayImagesOutByCount() {
        BusinessDynamicDetailsActivity one = details(1, "13800000001");
        assertEquals("12人赞", ((TextView) one.findViewById(R.id.friend_parise)).getText().toString());
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(1718000000000L)),
                ((TextView) one.findViewById(R.id.friend_time)).getText().toString());
        assertEquals(View.VISIBLE, visibility(one, R.id.friend_delete));
        assertEquals(View.GONE, visibility(one, R.id.rl3));
        assertEquals(View.VISIBLE, visibility(one, R.id.only_one_image));
        assertEquals(View.GONE, visibility(one, R.id.gv_images));

        assertEquals(View.GONE, visibility(details(0, "13800000001"), R.id.rl4));
        int[][] columns = {{2, 2}, {4, 2}, {3, 3}, {5, 3}};
        for (int[] c : columns) {
            BusinessDynamicDetailsActivity screen = details(c[0], "10001");
            assertEquals(View.GONE, visibility(screen, R.id.friend_delete));
            assertEquals(View.GONE, visibility(screen, R.id.only_one_image));
            assertEquals(c[1], ((GridView) screen.findViewById(R.id.gv_images)).getNumColumns());
        }
    }

    @Test
    public void aTappedImageOpensTheBrowserAtIt() {
        BusinessDynamicDetailsActivity screen = details(3, "10001");
        GridView grid = screen.findViewById(R.id.gv_images);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ImageBrowserActivity browser = start(ImageBrowserActivity.class, shadowOf(screen).getNextStartedActivity());
        ViewPager pager = (ViewPager) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
}
