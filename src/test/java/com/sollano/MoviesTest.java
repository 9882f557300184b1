/*
 * Covers the movie screens after a login in setUp. MoviesActivity builds three tabs from the
 * backend and opens its record, recharge and web pages. XWebViewActivity filters navigations,
 * injects markup into play pages, shows the free play button and handles history buttons.
 * DisplayActivity switches between parse lines. PlayRecordActivity pages records by twenty. Web
 * views are inspected through the platform WebView held as the first child of each X5 view, and
 * frame advances the main looper a little so posted work runs.
 */
package com.sollano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.cache.UserDataCache;
import com.google.gson.JsonArray;
import com.sollano.activity.DisplayActivity;
import com.sollano.activity.MoviesActivity;
import com.sollano.activity.PlayRechargeActivity;
import com.sollano.activity.PlayRecordActivity;
import com.sollano.activity.TestActivity;
import com.sollano.activity.XWebViewActivity;
import com.sollano.utils.GlideImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import testing.BackendTest;
import testing.Wait;

public class MoviesTest extends BackendTest {

    /**
     * TV is the site root the pages start from, and PLAY is a play page on that site.
     */
    private static final String TV = "https://m.tv.example/", PLAY = TV + "play/9";

    @Before
    public void setUp() {
        login();
    }

    /** The platform web view inside the X5 stand-in. */
    private static ShadowWebView web(Activity activity, int id) {
        // Takes the first child of the view with that id as a platform WebView and returns its
        // shadow, which records loads, reloads and the installed clients.
        return shadowOf((android.webkit.WebView) ((ViewGroup) activity.findViewById(id)).getChildAt(0));
    }

    private static void frame() {
        // Advances the paused main looper by 20 ms, running posted work and short delays without
        // waiting on the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static MoviesActivity movies() {
        MoviesActivity movies = start(MoviesActivity.class);
        TabLayout tabs = movies.findViewById(R.id.movies_tablayout);
        // Tabs are added only after the backend's reply, so every test that needs the stored page
        // configuration waits for all three.
        Wait.until(() -> tabs.getTabCount() == 3);
        return movies;
    }

    @Test
    public void moviesBuildsItsTabsAndPages() {
        MoviesActivity movies = movies();
        assertEquals("电视剧", ((TabLayout) movies.findViewById(R.id.movies_tablayout)).getTabAt(1).getText());
        movies.findViewById(R.id.movies_log_layout).performClick();
        opens(PlayRecordActivity.class, next(movies));
        movies.findViewById(R.id.movies_recharge_layout).performClick();
        opens(PlayRechargeActivity.class, next(movies));

        frame();
        assertEquals("影视会员可免费观看全网影片", text(movies, R.id.movies_main_led));
        GridView grid = movies.findViewById(R.id.movies_main_movie);
        // The grid item at position 1 opens the anime page with button id 12.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent open = opens(XWebViewActivity.class, next(movies));
        assertEquals(TV + "anime", open.getStringExtra("url"));
        assertEquals("12", open.getStringExtra("btn_id"));
        movies.findViewById(R.id.movies_main_banner).performClick();
        assertEquals("新片速递", opens(XWebViewActivity.class, next(movies)).getStringExtra("title"));

        ((ViewPager) movies.findViewById(R.id.movies_viewpager)).setCurrentItem(1);
        frame();
        ShadowWebView item = web(movies, R.id.movies_item_web_view);
        assertEquals(TV, item.getLastLoadedUrl());
        // A non-http app link is refused and leaves the last loaded URL unchanged, while a link on
        // the site is loaded.
        item.getWebViewClient().shouldOverrideUrlLoading(null, "youku://play?vid=1");
        assertEquals(TV, item.getLastLoadedUrl());
        item.getWebViewClient().shouldOverrideUrlLoading(null, TV + "2");
        assertEquals(TV + "2", item.getLastLoadedUrl());
        ProgressBar progress = movies.findViewById(R.id.movies_item_progress);
        item.getWebChromeClient().onProgressChanged(null, 40);
        assertEquals(40, progress.getProgress());
        // At 100 the bar is hidden, not just filled.
        item.getWebChromeClient().onProgressChanged(null, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Banner 1.x also takes resource ids as images.
        new GlideImageLoader().displayImage(movies, R.drawable.welcome_android, new ImageView(movies));
    }

    /** A page as the movie screens open it, after MoviesActivity stored the page configuration. */
    private XWebViewActivity xWeb(String url) {
        movies();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XWebViewActivity.class)
                .putExtra("title", "电影").putExtra("url", url).putExtra("btn_id", "11");
        return start(XWebViewActivity.class, intent);
    }

    @Test
    public void xWebFiltersNavigationsInjectsOnMatchingPagesAndNavigates() {
        XWebViewActivity page = xWeb(TV);
        ShadowWebView web = web(page, R.id.xweb_view_web_view);
        WebViewClient client = web.getWebViewClient();
        // Ad hosts, app schemes and the site's own PlayVideo path are all refused, so the page
        // stays on TV after each one.
        for (String url : new String[]{"https://ads.example/x", "baidubox://v", "openapp.jdmobile://1", "bilibili://video/2", TV + "PlayVideo?id=3"}) {
            client.shouldOverrideUrlLoading(null, url);
            assertEquals(TV, web.getLastLoadedUrl());
        }
        // Opening the page sends one playcheck request.
        Wait.until(() -> backend.callsTo("api/playcheck").size() == 1);

        View free = page.findViewById(R.id.web_bottom_free_play);
        // On a play page, finishing the load injects the image markup through a javascript: URL
        // and shows the free play button; any other page hides the button.
        client.onPageFinished(null, PLAY);
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:document.body.insertAdjacentHTML("));
        assertTrue(web.getLastLoadedUrl().contains("<img src=\"iVBORw0KGgo=\">"));
        assertEquals(View.VISIBLE, free.getVisibility());
        client.onPageFinished(null, TV + "list");
        assertEquals(View.GONE, free.getVisibility());

        // History ends on TV + "b", so back shows "a", forward returns to "b", and the home button
        // goes to TV.
        for (String url : new String[]{TV, TV + "a", TV + "b"}) {
            web.pushEntryToHistory(url);
        }
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.xweb_view_web_view);
        int[] buttons = {R.id.web_bottom_back, R.id.web_bottom_forward, R.id.web_bottom_back_home};
        String[] shown = {TV + "a", TV + "b", TV};
        for (int i = 0; i < 3; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals(shown[i], x5.getUrl());
        }
        page.findViewById(R.id.web_bottom_refresh).performClick();
        assertEquals(1, web.getReloadInvocations());

        ProgressBar progress = page.findViewById(R.id.xweb_view_progress);
        // The order matters: 100 hides the bar, and a later 30 shows it again.
        for (int percent : new int[]{100, 30}) {
            web.getWebChromeClient().onProgressChanged(null, percent);
        }
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void freePlayOpensTheDisplayDirectlyOrAfterThePrompt() {
        XWebViewActivity page = xWeb(PLAY);
        web(page, R.id.xweb_view_web_view).getWebViewClient().onPageFinished(null, PLAY);
        page.findViewById(R.id.web_bottom_free_play).performClick();
        Intent display = opens(DisplayActivity.class, started(page));
        assertEquals(PLAY, display.getStringExtra("url"));
        assertEquals("11", display.getStringExtra("btn_id"));
        assertEquals(PLAY, backend.callsTo("api/playcheck").get(0).form.get("url"));

        UserDataCache.getSingle().setAccount("13800000002");
        page.findViewById(R.id.web_bottom_free_play).performClick();
        Dialog prompt = dialogWith(R.id.dialog_prompt_msg);
        assertTrue(((TextView) prompt.findViewById(R.id.dialog_prompt_msg)).getText().toString().contains("会员"));
        assertNull(next(page));
        prompt.findViewById(R.id.dialog_prompt_look).performClick();
        opens(DisplayActivity.class, next(page));
    }

    @Test
    public void displayPlaysTheLinesOfTheConfiguration() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class)
                .putExtra("url", PLAY).putExtra("title", "第9集").putExtra("btn_id", "11");
        ActivityController<DisplayActivity> controller = Robolectric.buildActivity(DisplayActivity.class, intent).setup();
        DisplayActivity display = controller.get();
        ShadowWebView web = web(display, R.id.display_web_view);
        // The first line loads its address with the play URL appended, and loading waits on the
        // configuration, hence the poll.
        Wait.until(() -> ("https://jx1.example/?url=" + PLAY).equals(web.getLastLoadedUrl()));
        TextView one = display.findViewById(R.id.display_line_one), three = display.findViewById(R.id.display_line_three);
        three.performClick();
        assertEquals("https://jx3.example/?url=" + PLAY, web.getLastLoadedUrl());
        // The chosen line is colored main_blue and the others gray_74.
        assertEquals(display.getColor(R.color.main_blue), three.getCurrentTextColor());
        assertEquals(display.getColor(R.color.gray_74), one.getCurrentTextColor());
        display.findViewById(R.id.right_image_refresh).performClick();
        assertEquals(1, web.getReloadInvocations());
        controller.destroy();
        // Destroying the activity also destroys its web view.
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void playRecordPagesByTwentyRefreshesAndOpensARecord() {
        // Adds 24 copies of the first seeded record, making 25, so page 1 holds 20 and page 2 the
        // remaining 5.
        JsonArray log = backend.seed("movies").getAsJsonObject("playlog").getAsJsonArray("13800000001");
        for (int i = 2; i <= 25; i++) {
            log.add(log.get(0));
        }
        PlayRecordActivity records = start(PlayRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.play_record_recycler_view);
        Wait.until(() -> list.getAdapter().getItemCount() == 20);
        View pull = records.findViewById(R.id.play_record_refresh_layout);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A drag from y 0 to y 600 pulls the refresh layout far enough to reload; the second
            // request replaces the list, so the count stays 20.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
        }
        Wait.until(() -> backend.callsTo("api/getplaylog").size() == 2 && list.getAdapter().getItemCount() == 20);
        // Scrolling to the end asks for page 2 (the third call) and appends 5; the next scroll
        // asks for page 3 (the fourth call).
        list.scrollBy(0, 100000);
        Wait.until(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("2", backend.callsTo("api/getplaylog").get(2).form.get("page"));
        list.scrollBy(0, 100000);
        Wait.until(() -> backend.callsTo("api/getplaylog").size() == 4);
        assertEquals("3", backend.callsTo("api/getplaylog").get(3).form.get("page"));
        // The list is scrolled back and the looper advanced so the first holder is bound before it
        // is clicked.
        list.scrollToPosition(0);
        frame();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TV + "play/1", opens(XWebViewActivity.class, next(records)).getStringExtra("url"));
    }

    @Test
    public void testActivityAddsItsThreeTabs() {
        TestActivity test = start(TestActivity.class);
        TabLayout tabs = test.findViewById(R.id.test_tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("设置", tabs.getTabAt(2).getText());
    }
}
