/*
 * Tests the dial screen's call-record and contact tabs, and the contact list's order, sections,
 * search and favourites. It also covers the MailListsFragment service entry and
 * ContactDetailActivity, using contacts and call log entries seeded through Phone. Contact reloads
 * are counted as MY_ACTION broadcasts, and in-app dials are read from LinphoneDialCall.calls,
 * which setUp clears.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.bean.CallLogInfo;
import com.bralevo.data.bean.ContactInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.fragment.CallRecordFragment;
import com.bralevo.fragment.MailListFragment;
import com.bralevo.fragment.MailListsFragment;
import com.bralevo.newcontact.SortAdapter;
import com.bralevo.service.T9Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneDialCall;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;
import java.util.Arrays;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import testing.Lists;
import testing.Phone;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class DialTabTest {

    @Before
    public void setUp() {
        Phone.install();
        LinphoneDialCall.calls.clear();
    }

    /**
     * Counts every MY_ACTION broadcast sent so far. The tests wait on this count to know that a
     * contact reload has happened, and the count only grows within a test.
     */
    private static int loads() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += "MY_ACTION".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Reads the name of the ContactInfo at a list position; the cast fails for any other item
     * type.
     */
    private static String name(ListView list, int position) {
        return ((ContactInfo) list.getItemAtPosition(position)).name;
    }

    @Test
    public void tabsHostTheFragmentsAndANewContactReloadsTheContacts() {
        Phone.contact("张三", "13800138000");
        DialActivity a = Robolectric.setupActivity(DialActivity.class);
        FragmentManager fm = a.getSupportFragmentManager();
        View add = a.findViewById(R.id.dial_add_contact_layout);
        assertEquals("通话", ((TextView) a.findViewById(R.id.center_text)).getText().toString());
        assertTrue(fm.findFragmentByTag("callRecordFragment") instanceof CallRecordFragment);
        assertEquals(View.GONE, add.getVisibility());

        // Switching to contacts adds MailListFragment and hides the record fragment instead of
        // removing it. It also shows the add button and triggers two contact loads.
        a.findViewById(R.id.mailListRadioButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag("contactFragment1") instanceof MailListFragment);
        assertTrue(fm.findFragmentByTag("callRecordFragment").isHidden());
        assertEquals(View.VISIBLE, add.getVisibility());
        Wait.until(() -> loads() == 2);
        assertEquals(1, T9Service.getInstance().getContactListAll().size());

        // The add button starts the system insert screen for result 101. A new contact is then
        // seeded and the result returned as cancelled, which still causes a third load that finds
        // both contacts.
        add.performClick();
        ShadowActivity.IntentForResult insert = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, insert.requestCode);
        assertEquals(Intent.ACTION_INSERT, insert.intent.getAction());
        Phone.contact("李四", "13912340000");
        shadowOf(a).receiveResult(insert.intent, Activity.RESULT_CANCELED, null);
        Wait.until(() -> loads() == 3);
        assertEquals(2, T9Service.getInstance().getContactListAll().size());
    }

    @Test
    public void callLogNewestFirstAndTheDialPadCalls() {
        // The entry at 2000 is listed before the one at 1000, and the entry with no name is shown
        // by its number.
        Phone.call("13800138000", "张三", Calls.OUTGOING_TYPE, 1000L);
        Phone.call("02012345678", null, Calls.INCOMING_TYPE, 2000L);
        DialActivity a = Robolectric.setupActivity(DialActivity.class);
        ListView list = a.findViewById(R.id.call_record_list);
        assertEquals(2, list.getCount());
        assertEquals("02012345678", Lists.text(list, 0, R.id.call_record_name));
        assertEquals("张三", Lists.text(list, 1, R.id.call_record_name));

        View pad = a.findViewById(R.id.dial_pad);
        CallRecordFragment.callRecordFragment.setKeyBoard("1");
        assertEquals(View.VISIBLE, pad.getVisibility());
        ViewGroup keys = a.findViewById(R.id.dial_keys);
        // Each digit is found by its index in "123456789*0#": 1 is child 0, 0 is child 10, 8 is
        // child 7, and 6 is child 5. Delete then drops the final 6, so 10086 is dialled.
        for (char c : "100866".toCharArray()) {
            keys.getChildAt("123456789*0#".indexOf(c)).performClick();
        }
        a.findViewById(R.id.dial_delete).performClick();
        a.findViewById(R.id.dial_call).performClick();
        assertEquals("10086", LinphoneDialCall.calls.get(0));
        CallRecordFragment.callRecordFragment.setKeyBoard("2");
        assertEquals(View.GONE, pad.getVisibility());

        // Tapping the newest row opens the detail screen with the type callLogInfo, carrying that
        // row's CallLogInfo.
        Lists.click(list, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("callLogInfo", detail.getStringExtra("contact_detailType"));
        assertEquals("02012345678", ((CallLogInfo) detail.getSerializableExtra("contact_detail")).number);
    }

    @Test
    public void contactsInPinyinOrderWithSectionsSearchFavouritesAndDetails() {
        Phone.contact("张三", "13800138000");
        Phone.contact("李四", "13912340000");
        Phone.contact("Alice", "13300000000");
        Phone.contact("110", "110");
        // The four contacts are a Latin name, two Chinese names and a digit-only name.
        ActivityController<DialActivity> c = Robolectric.buildActivity(DialActivity.class).setup();
        c.get().findViewById(R.id.mailListRadioButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = c.get().findViewById(R.id.contactListView);
        Wait.until(() -> loads() == 2 && list.getCount() == 4);
        // The order is Alice, 李四 (L), 张三 (Z), then 110 under #. A section maps to its first
        // position, so Z is 2, # is 3, and B, which has no contacts, is -1.
        assertEquals("Alice李四张三110", name(list, 0) + name(list, 1) + name(list, 2) + name(list, 3));
        SortAdapter adapter = (SortAdapter) list.getAdapter();
        assertEquals(2, adapter.getPositionForSection('Z'));
        assertEquals(3, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('B'));

        EditText search = c.get().findViewById(R.id.searchContact);
        // Search matches pinyin (zhang finds 张三) and number prefixes (1391 finds 李四).
        search.setText("zhang");
        Wait.until(() -> list.getCount() == 1 && "张三".equals(name(list, 0)));
        search.setText("1391");
        Wait.until(() -> list.getCount() == 1 && "李四".equals(name(list, 0)));

        // A stored favourite is read on resume and placed before all contacts, so the list grows
        // to 5 and every contact moves down by one.
        PreferenceUtils.setPrefString(c.get(), "collectContact", "[{\"name\":\"收藏\",\"iscollect\":1}]");
        c.pause().resume();
        assertEquals(5, list.getCount());
        assertEquals("收藏", name(list, 0));

        // With 收藏 at position 0, position 3 is 张三, which opens the detail with the type
        // contactInfo.
        Lists.click(list, 3);
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("contactInfo", detail.getStringExtra("contact_detailType"));
        assertEquals("张三", ((ContactInfo) detail.getSerializableExtra("contact_detail")).name);
    }

    @Test
    public void mailListsPutsTheServiceEntryFirst() {
        // The service row's name and number come from the logged-in user's app data, and that row
        // comes first.
        UserDataCache.getSingle().getUserInfo().app.voipcontactname = "客服";
        UserDataCache.getSingle().getUserInfo().app.voipcontacttel = "4000000000";
        Phone.contact("张三", "13800138000");
        FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
        MailListsFragment f = new MailListsFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        final ListView list = a.findViewById(R.id.country_lvcountry);
        Wait.until(() -> list.getCount() == 2);
        assertEquals("客服", name(list, 0));

        // The service row starts a system ACTION_CALL, while a contact row dials in-app through
        // LinphoneDialCall.
        Lists.click(list, 0);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        Lists.click(list, 1);
        assertEquals("13800138000", LinphoneDialCall.calls.get(0));

        // update_login_data makes the fragment re-read the service entry: the name changes while
        // the row count stays at 2.
        UserDataCache.getSingle().getUserInfo().app.voipcontactname = "新客服";
        a.sendBroadcast(new Intent("update_login_data"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        assertEquals("新客服", name(list, 0));

        // After addContact and a reload, 王五 sorts between the service entry and 张三, since W comes
        // before Z.
        f.addContact("王五", "13700000000");
        T9Service.getInstance().queryContactAll();
        Wait.until(() -> list.getCount() == 3);
        assertEquals("王五", name(list, 1));
    }

    /**
     * Opens ContactDetailActivity with a detail type string and a serializable payload, taking it
     * through the full create-to-resume setup.
     */
    private static ContactDetailActivity start(String type, Serializable detail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("contact_detailType", type).putExtra("contact_detail", detail);
        return Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aContactsNumbersShowTheirRegionAndATapCalls() {
        ContactInfo info = new ContactInfo();
        info.name = "张三";
        info.phone = "13800138000";
        // Three numbers in different forms, including a +86 prefix with spaces. Each row shows the
        // region found for its number, in list order.
        info.numberList.addAll(Arrays.asList("+86 138 0013 8000", "02087654321", "075512345678"));
        ListView list = start("contactInfo", info).findViewById(R.id.contact_detail_listview);
        assertEquals("北京", Lists.text(list, 0, R.id.contact_detailItem_name));
        assertEquals("广州", Lists.text(list, 1, R.id.contact_detailItem_name));
        assertEquals("深圳", Lists.text(list, 2, R.id.contact_detailItem_name));
        // Tapping row 1 dials exactly that row's number in-app.
        Lists.click(list, 1);
        assertEquals(Arrays.asList("02087654321"), LinphoneDialCall.calls);
    }

    @Test
    public void aCallLogEntryShowsItsHistory() {
        // History lists only the two entries for 13800138000, the incoming one at 1000 before the
        // outgoing one at 2000; the missed call from another number is left out.
        Phone.call("13800138000", "张三", Calls.INCOMING_TYPE, 1000L);
        Phone.call("13800138000", "张三", Calls.OUTGOING_TYPE, 2000L);
        Phone.call("02087654321", null, Calls.MISSED_TYPE, 3000L);
        CallLogInfo info = new CallLogInfo();
        info.name = "张三";
        info.number = "13800138000";
        ContactDetailActivity a = start("callLogInfo", info);
        assertEquals("张三", ((TextView) a.findViewById(R.id.left_title_text)).getText().toString());
        ListView history = a.findViewById(R.id.contact_history);
        assertEquals(2, history.getCount());
        assertEquals("呼入电话", Lists.text(history, 0, R.id.play_type));
        assertEquals("呼出电话", Lists.text(history, 1, R.id.play_type));
        ListView list = a.findViewById(R.id.contact_detail_listview);
        // Row 1 of the number list dials the entry's own number when tapped.
        assertEquals("北京", Lists.text(list, 1, R.id.contact_detailItem_name));
        Lists.click(list, 1);
        assertEquals(Arrays.asList("13800138000"), LinphoneDialCall.calls);
    }
}
