/*
 * Shows the device call log as a list under a dial pad. initView wires every pad key to onClick,
 * and initData binds the shared records list to a CommonAdapter and opens a detail screen on tap.
 * onResume reloads the records from the call-log provider each time the screen returns, so the
 * list stays current. Typed digits live only in the number view, and the call key reads them from
 * there.
 */
package com.bralevo.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.ContactDetailActivity;
import com.bralevo.activity.LinphoneHelper;
import com.bralevo.data.bean.CallLogInfo;
import com.bralevo.data.bean.PersonInfo;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.util.ContactUtil;
import com.bralevo.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The call log, newest first, under a dial pad that MainActivity shows ("1") and hides ("2").
 * A record opens its details; the pad's call key calls through LinphoneHelper.
 */
public class CallRecordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The last instance built, set in the constructor, so other code can reach it without a
     * fragment lookup; nothing here clears it.
     */
    public static CallRecordFragment callRecordFragment;

    /**
     * The same list object backs the adapter, so onResume refills it in place and then notifies
     * the adapter.
     */
    private final List<PersonInfo> records = new ArrayList<PersonInfo>();
    private CommonAdapter<PersonInfo> adapter;
    private View pad;
    private TextView numberView;

    public CallRecordFragment() {
        callRecordFragment = this;
    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_call_record;
    }

    @Override
    public void initView() {
        pad = findView(R.id.dial_pad);
        numberView = (TextView) findView(R.id.dial_number);
        ViewGroup keys = (ViewGroup) findView(R.id.dial_keys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            keys.getChildAt(i).setOnClickListener(this);
        }
        findView(R.id.dial_delete).setOnClickListener(this);
        findView(R.id.dial_call).setOnClickListener(this);
    }

    @Override
    public void initData() {
        adapter = new CommonAdapter<PersonInfo>(getActivity(), records, R.layout.call_record_item, false) {
            @Override
            public void convert(ViewHolder holder, PersonInfo item) {
                // A record with no cached name shows its number instead.
                holder.setText(R.id.call_record_name, TextUtils.isEmpty(item.name) ? item.number : item.name);
                // The date column holds milliseconds since the epoch as text, parsed here to a
                // long.
                holder.setText(R.id.call_record_time, DateUtil.getTime(Long.valueOf(item.date)));
            }
        };
        ListView list = (ListView) findView(R.id.call_record_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the name and number are passed on; the date is not.
                CallLogInfo info = new CallLogInfo();
                info.name = records.get(position).name;
                info.number = records.get(position).number;
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                intent.putExtra("contact_detailType", "callLogInfo");
                intent.putExtra("contact_detail", info);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reading, so returning to the screen does not add duplicate rows.
        records.clear();
        Cursor cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE},
                null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        // A null cursor leaves the list empty, and the adapter is still refreshed.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PersonInfo info = new PersonInfo();
                // Column indexes follow the projection order: 0 is the name, 1 the number, 2 the
                // date.
                info.name = cursor.getString(0);
                info.number = cursor.getString(1);
                info.date = cursor.getString(2);
                records.add(info);
            }
            cursor.close();
        }
        // The adapter exists here because initData runs in onViewCreated, before onResume.
        adapter.notifyDataSetChanged();
    }

    /** "1" shows the dial pad, "2" hides it. */
    public void setKeyBoard(String show) {
        // Before initView runs there is no pad, so the call is ignored; any value other than "1"
        // hides the pad.
        if (pad != null) {
            pad.setVisibility("1".equals(show) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        String number = numberView.getText().toString();
        if (v.getId() == R.id.dial_delete) {
            // Backspace: "135" becomes "13", and an empty number stays empty.
            numberView.setText(number.isEmpty() ? "" : number.substring(0, number.length() - 1));
        } else if (v.getId() == R.id.dial_call) {
            // An empty number places no call.
            if (!number.isEmpty()) {
                // The contact name looked up for the number is passed along with the number.
                LinphoneHelper.call(v, number, ContactUtil.getContactNameByNumber(number));
            }
        } else {
            // Any other key counts as a digit key and its label is appended, so "13" plus key "5"
            // gives "135"; every child of dial_keys must therefore be a TextView.
            numberView.setText(number + ((TextView) v).getText());
        }
    }

    @Override
    public void onActivityFragmentResult(String result) {
    }
}
