/*
 * Shows the phone numbers of one person, opened from either a contact or a call-log entry. The
 * "contact_detailType" extra says which, and "contact_detail" carries the entry itself. Each row
 * shows a number and the region found for it in a local number-location SQLite database, and
 * tapping a row calls through LinphoneHelper with that number and the name. For a call-log entry,
 * a header above the numbers lists every call-log record for that number with its type and date.
 * initView must run before bindData, since binding uses the list views, the DAO and the inflated
 * header created there.
 */
package com.bralevo.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.adapter.ContactAdapter;
import com.bralevo.activity.view.ExpendListview;
import com.bralevo.data.bean.CallLogInfo;
import com.bralevo.data.bean.ContactInfo;
import com.bralevo.data.bean.CustomPerosn;
import com.bralevo.data.bean.PersonInfo;
import com.bralevo.db.AddressDb;
import com.bralevo.db.DetailNewsDao;
import com.bralevo.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvPhone;
    private ContactInfo contactInfo;
    private CallLogInfo callLogInfo;
    private ContentResolver contentResolver;
    private View view;
    private SharePreferenceUtil preferenceUtil;
    private MyAdapter myAdapter;
    /**
     * Holds "contactInfo" or "callLogInfo"; the click handler reads it again to know which entry
     * supplies the name.
     */
    private String type = "";
    /**
     * Call-history rows for the header; initHeadData clears and refills it, then contactAdapter
     * shows it.
     */
    private List<PersonInfo> listItems = new ArrayList<PersonInfo>();
    private ContactAdapter contactAdapter;
    private View headView;
    private ExpendListview contact_history;
    private List<CustomPerosn> customPerosns;
    private Boolean isCommon = false;
    private DetailNewsDao newsDao;
    private SQLiteDatabase sqLiteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail);
        initView();
        setListener();
        initData();
    }

    private void initView() {

        setNewBack();
        preferenceUtil = new SharePreferenceUtil(this, "contact");
        newsDao = new DetailNewsDao(this);
        lvPhone = (ListView) findViewById(R.id.contact_detail_listview);
        view = findViewById(R.id.contact_detail_layout);
        headView = LayoutInflater.from(this).inflate(R.layout.contact_headview, null);
        contact_history = (ExpendListview) headView.findViewById(R.id.contact_history);
    }

    private void setListener() {
        lvPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The name comes from whichever kind of entry opened the screen; any other type
                // leaves it empty.
                String name = "";
                if ("contactInfo".equals(type)) {
                    name = contactInfo.name;
                } else if ("callLogInfo".equals(type)) {
                    name = callLogInfo.name;
                }
                // The row's number comes from getItem rather than straight from position, because
                // the call-log layout adds a header that shifts ListView positions by one.
                LinphoneHelper.call(view, myAdapter.getItem(position), name);
            }
        });
    }

    private void initData() {
        bindData();

    }


    private void bindData() {
        this.contentResolver = getContentResolver();
        // When this extra is missing or holds another value, neither branch runs, and the title
        // and list stay empty.
        type = getIntent().getStringExtra("contact_detailType");
        // Entries saved through DetailNewsDao; each branch compares their phone with the shown
        // number to set isCommon.
        customPerosns = newsDao.findSelected();
        if ("contactInfo".equals(type)) {
            contactInfo = (ContactInfo) getIntent().getSerializableExtra("contact_detail");
            setNewTitle(contactInfo.name);
            for (int i = 0; i < customPerosns.size(); i++) {
                if (customPerosns.get(i).getPhone().equals(contactInfo.phone)) {
                    isCommon = true;
                } else {
                    isCommon = false;
                }
            }
            // A contact with no numbers gets no adapter, so the list stays empty and myAdapter
            // stays null.
            if (contactInfo.numberList != null && contactInfo.numberList.size() > 0) {
                myAdapter = new MyAdapter(this.context, contactInfo.numberList, contactInfo.name);
                lvPhone.setAdapter(myAdapter);
            }
        } else if ("callLogInfo".equals(type)) {
            callLogInfo = (CallLogInfo) getIntent().getSerializableExtra("contact_detail");
            if (TextUtils.isEmpty(callLogInfo.name)) {
                setNewTitle("未知");
            } else {
                setNewTitle(callLogInfo.name);
            }
            for (CustomPerosn perosn : customPerosns) {
                if (perosn.getPhone().equals(callLogInfo.number)) {
                    isCommon = true;
                } else {
                    isCommon = false;
                }
            }
            // A call-log entry carries one number, so it is wrapped in a one-item list for the
            // same adapter.
            List<String> numberList = new ArrayList<String>();
            numberList.add(callLogInfo.number);
            myAdapter = new MyAdapter(this.context, numberList, callLogInfo.name);
            lvPhone.setAdapter(myAdapter);
            // History rows are loaded and their adapter attached before the header joins the list.
            initHeadData();
            initAdapter();
            lvPhone.addHeaderView(headView);
        }
    }

    private void initAdapter() {
        contactAdapter = new ContactAdapter(listItems, this);
        contact_history.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
    }

    private void initHeadData() {
        String number = callLogInfo.number;
        // The "=?" selection matches only records whose NUMBER equals this string exactly, so the
        // same number stored with other formatting is not listed.
        Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null,
                CallLog.Calls.NUMBER + "=?", new String[]{number}, null);
        // With no cursor the method returns early, and the header keeps whatever listItems already
        // held.
        if (cursor == null) {
            return;
        }
        if (listItems != null) {
            listItems.clear();
        }
        while (cursor.moveToNext()) {
            cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
            PersonInfo info = new PersonInfo();
            // TYPE and DATE are kept as the raw strings from the call log: the call-type code and
            // the time in milliseconds since the epoch.
            info.type = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
            info.date = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
            listItems.add(info);
        }
        cursor.close();

    }

    private void save(String a, String b) {
        String strings = preferenceUtil.getStrings();
        String phonName = preferenceUtil.getPhonName();
        if (!TextUtils.isEmpty(a)) {
            if (!strings.contains(a)) {
                preferenceUtil.setStrings(a + "," + strings);
            }
        }
        if (!TextUtils.isEmpty(b)) {
            if (phonName.contains(b)) {
                preferenceUtil.setStrings(b + "," + phonName);
            }
        }
    }

    /**
     * 短信
     */
    public void doSendSMSTo(String phoneNumber, String message) {
        // Only opens the messaging app with the number and a prefilled body; nothing is sent from
        // here, and a number that fails isGlobalPhoneNumber is ignored without notice.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }


    /**
     * Adapter over a list of number strings; each row shows one number and its looked-up region.
     */
    public class MyAdapter extends BaseAdapter {

        private List<String> list = new ArrayList<String>();
        private Context context;
        private String name;

        public MyAdapter(Context context, List<String> list, String name) {
            this.context = context;
            this.list = list;
            this.name = name;

        }


        @Override
        public int getCount() {
            // A null or empty list gives zero rows.
            if (list != null && list.size() > 0) {

                return list.size();
            } else {
                return 0;
            }

        }

        @Override
        public String getItem(int position) {
            // With a single number every position maps to index 0, so in the call-log layout a tap
            // on that row still gets the number, even though the header moves it to position 1;
            // with several numbers the position is used as it is.
            int realPosition = position;
            if (list.size() == 1) {
                realPosition = 0;

            } else {
                realPosition = position;
            }
            return list.get(realPosition);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when convertView is null, and its
            // ViewHolder is kept in the tag so later binds skip findViewById.
            ViewHolder viewHolder = null;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.contact_detail_item, null);
                viewHolder.txtPhone = (TextView) convertView.findViewById(R.id.contact_detailItem_phone);
                viewHolder.txtRegion = (TextView) convertView.findViewById(R.id.contact_detailItem_name);
                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            String phone_value = list.get(position);
            viewHolder.txtPhone.setText(phone_value);
            // The region lookup opens and closes the database on every bind, including each time a
            // row scrolls back into view.
            String numberDetails = selectNumberDetails(phone_value);

            viewHolder.txtRegion.setText(numberDetails);
            return convertView;
        }

        public class ViewHolder {
            public TextView txtPhone;
            public TextView txtRegion;
        }
    }

    /**
     * Returns the area name for a number, or "" when the database cannot be opened, no cursor
     * comes back, or no row matches; column 1 of the cursor is dm_area.area.
     */
    private String selectNumberDetails(String number) {
        String dbpath = AddressDb.path(this.context);
        sqLiteDatabase = openOrCreateDatabase(dbpath, Context.MODE_PRIVATE, null);
        if (null == sqLiteDatabase) {
            return "";
        }
        Cursor cursor = null;
        String bareNumber = "";
        // Numbers starting with 0 are looked up by area code: "01" and "02" use three characters,
        // e.g. "010..." gives "010", and all others use four, e.g. "0755..." gives "0755".
        if (number.startsWith("0")) {

            if (number.startsWith("02") || number.startsWith("01")) {
                cursor = sqLiteDatabase.rawQuery("SELECT dm_mobile.v AS mobileType,dm_area.area FROM dm_mobile,dm_area WHERE dm_mobile.area_id = dm_area.id AND dm_mobile.areacode = ? LIMIT 1",
                        new String[]{number.substring(0, 3)});
            } else {
                cursor = sqLiteDatabase.rawQuery("SELECT dm_mobile.v AS mobileType,dm_area.area FROM dm_mobile,dm_area WHERE dm_mobile.area_id = dm_area.id AND dm_mobile.areacode = ? LIMIT 1",
                        new String[]{number.substring(0, 4)});
            }
        } else {

            // Other numbers are looked up by mobile prefix: spaces, "+86" and "17951" are removed
            // and the first seven digits are used, e.g. "+86 138 0013 8000" gives "1380013"; a
            // shorter result is used whole.
            bareNumber = number.replace(" ", "").replace("+86", "").replace("17951", "");
            if (bareNumber.length() >= 7) {
                cursor = sqLiteDatabase.rawQuery("SELECT dm_mobile.v AS mobileType,dm_area.area FROM dm_mobile,dm_area WHERE dm_mobile.area_id = dm_area.id AND dm_mobile.prefix = ? limit 1",
                        new String[]{bareNumber.substring(0, 7)});
            } else {
                cursor = sqLiteDatabase.rawQuery("SELECT dm_mobile.v AS mobileType,dm_area.area FROM dm_mobile,dm_area WHERE dm_mobile.area_id = dm_area.id AND dm_mobile.prefix = ? limit 1",
                        new String[]{bareNumber});
            }
        }
        if (null == cursor) {
            return "";
        }

        String details = "";
        if (cursor.moveToNext()) {
            // "市" is removed from the area name before it is shown.
            details = cursor.getString(1).replace("市", "");
        }
        cursor.close();
        sqLiteDatabase.close();

        return details;
    }

    @Override
    public void onClick(View v) {
    }
}
