/*
 * Runs under Robolectric and covers small standalone pieces: the StringUtils validators and JSON
 * type check, the sdk screen's three button bindings, and the phone type labels of ContactInfo. It
 * also checks how SpacesItemDecoration spaces children under grid, linear and staggered layout
 * managers. The one RecyclerView of four plain TextView items is reused, and the offsets helper
 * swaps in each manager and lays the list out again before reading one child's insets.
 */
package com.calnevex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.bean.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void stringUtilsRules() {
        assertTrue(StringUtils.isMobileNO("15912345678"));
        // Both numbers have eleven digits and differ only in the third one, so the rule looks at
        // the prefix and not only the length.
        assertFalse(StringUtils.isMobileNO("15412345678"));
        assertTrue(StringUtils.isPwd("abc123"));
        // By default an underscore makes the password invalid; passing false as the second
        // argument accepts the same text.
        assertFalse(StringUtils.isPwd("abc_123"));
        assertTrue(StringUtils.isPwd("abc_123", false));
        assertTrue(StringUtils.isAuthCode("1234"));
        assertTrue(StringUtils.isNumber("12.5"));
        // A trailing dot with no fraction digits is rejected, and isNumeric rejects any decimal
        // point at all.
        assertFalse(StringUtils.isNumber("12."));
        assertFalse(StringUtils.isNumeric("12.5"));
        assertEquals(StringUtils.JSON_TYPE.JSON_TYPE_OBJECT, StringUtils.getJSONType("{\"a\":1}"));
        // An empty string is classed as an error, not as an object or an array.
        assertEquals(StringUtils.JSON_TYPE.JSON_TYPE_ERROR, StringUtils.getJSONType(""));
        // The maximum is taken by numeric value and the original spelling is returned: as text "9"
        // would sort highest, but as numbers 099 is 99, which beats 10 and 9.
        assertEquals("099", StringUtils.getMax(Arrays.asList("9", "099", "10")));
    }

    @Test
    public void sdkScreenBindsItsThreeButtons() {
        com.lzy.sdk.MainActivity sdk = Robolectric.buildActivity(com.lzy.sdk.MainActivity.class).setup().get();
        for (int id : new int[]{R.id.sdk_button_one, R.id.sdk_button_two, R.id.sdk_button_three}) {
            // View.performClick returns true only when an OnClickListener was attached, so each
            // assertion proves that button got a listener during setup.
            assertTrue(sdk.findViewById(id).performClick());
        }
    }

    @Test
    public void phoneTypeNames() {
        ContactInfo info = new ContactInfo();
        info.type = Phone.TYPE_MOBILE;
        assertEquals("手机", info.getPhoneTypeNameById());
        info.type = Phone.TYPE_MAIN;
        // Any type without its own label, such as TYPE_MAIN, falls back to 未知.
        assertEquals("未知", info.getPhoneTypeNameById());
    }

    /**
     * Sets the manager, then measures and lays out the list at an exact 480 by 800 so that
     * children exist, and asks the manager for the decoration insets of the child at that index.
     */
    private static Rect offsets(RecyclerView list, RecyclerView.LayoutManager manager, int child) {
        list.setLayoutManager(manager);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        Rect rect = new Rect();
        manager.calculateItemDecorationsForChild(list.getChildAt(child), rect);
        return rect;
    }

    @Test
    public void entrustsSpaceGridsListsAndStaggeredGrids() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 4;
            }
        });
        list.addItemDecoration(new SpacesItemDecoration(30, 10, 0));
        // A grid of 3: only the first row is spaced above; 4 gaps of 30 are shared by the 3 cells.
        assertEquals(new Rect(10, 10, 30, 10), offsets(list, new GridLayoutManager(app, 3), 2));
        // Child 3 starts the second row in column 0, so it takes left 30 and right 10; like column
        // 2 (10 plus 30), its two sides sum to 40, which is 120 divided by 3. It gets no top,
        // because it is not in the first row.
        assertEquals(new Rect(30, 0, 10, 10), offsets(list, new GridLayoutManager(app, 3), 3));
        // A list: every item spaced above, the last one below too.
        assertEquals(new Rect(30, 10, 30, 0), offsets(list, new LinearLayoutManager(app), 2));
        assertEquals(new Rect(30, 10, 30, 10), offsets(list, new LinearLayoutManager(app), 3));
        // With two spans, three gaps of 30 make 90, or 45 per cell. Span 0 gets left 30 and right
        // 15, and span 1 gets 15 and 30. Child 0 sits in the first row and has a top of 10, while
        // child 3, in span 1 of the second row, has none.
        StaggeredGridLayoutManager staggered = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        assertEquals(new Rect(30, 10, 15, 10), offsets(list, staggered, 0));
        assertEquals(new Rect(15, 0, 30, 10), offsets(list, staggered, 3));
    }
}
