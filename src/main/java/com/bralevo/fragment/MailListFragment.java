/*
 * Shows the device contacts in a pull-to-refresh list with a letter side bar and a search box.
 * Contacts come from the list cached by T9Service: `initView` asks `SystemContactUtils` to reload
 * and registers a receiver for "MY_ACTION". When that broadcast arrives, the receiver copies the
 * cached list, sorts it with `PinyinComparator`, hands it to the adapter and ends the refresh.
 * `onResume` merges the contacts saved under the "collectContact" preference into the head of the
 * list. Pull-to-refresh and an OK activity result both clear the list and ask T9Service to query
 * again, which leads back to the broadcast.
 */
package com.bralevo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralevo.R;
import com.bralevo.activity.ContactDetailActivity;
import com.bralevo.data.bean.ContactInfo;
import com.bralevo.newcontact.PinyinComparator;
import com.bralevo.newcontact.SideBar;
import com.bralevo.newcontact.SortAdapter;
import com.bralevo.service.T9Service;
import com.bralevo.util.SystemContactUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MailListFragment extends BaseFragment implements View.OnClickListener{


    private ListView contactListView;
    private EditText searchContact;
    private SideBar sideBar;
    private SortAdapter contactAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * List shown by the adapter. The receiver rebuilds it from T9Service and `onResume` reshapes
     * it in place.
     */
    private List<ContactInfo> contactList = new ArrayList<>();
    /**
     * Contacts parsed from the "collectContact" preference. Each `onResume` with non-empty JSON
     * clears and refills it.
     */
    private List<ContactInfo> contactInfoList = new ArrayList<>();
    private PinyinComparator pinyinComparator;


    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_mail_list;
    }

    /**
     * Replaces the whole contents rather than appending, so repeated broadcasts do not duplicate
     * contacts.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            contactList.clear();
            contactList.addAll(T9Service.getInstance().getContactListAll());
            Collections.sort(contactList, pinyinComparator);
            contactAdapter.updateListView(contactList);
            contactAdapter.notifyDataSetChanged();
            // `getActivity()` returns null once the fragment is detached, so the toast and refresh
            // stop are each guarded separately and one failure does not skip the other.
            try {
                Toast.makeText(getActivity(), "联系人加载完毕", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();//加载完成，停止刷新
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in `initView`. Unregistering a receiver that was never
        // registered throws `IllegalArgumentException`, so this depends on `initView` having run.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void initView() {

        // Starts the contact reload; the result comes back later through the "MY_ACTION"
        // broadcast.
        SystemContactUtils.refreshContectList(getActivity());

        refreshLayout = (SmartRefreshLayout) findView(R.id.mail_list_refresh_layout);
        sideBar = (SideBar) findView(R.id.sideBar);
        // Alpha 0 makes the side bar background fully transparent while its letters stay visible.
        sideBar.getBackground().setAlpha(0);
        contactListView = (ListView) findView(R.id.contactListView);
        searchContact = (EditText) findView(R.id.searchContact);
        //联系人加载完成后通过广播刷新列表
        getActivity().registerReceiver(receiver, new IntentFilter("MY_ACTION"));


    }

    @Override
    public void initData() {
        // Starts the refresh indicator before the first data arrives; the receiver stops it when
        // contacts are loaded.
        initRefresh();
        pinyinComparator = new PinyinComparator();
        // 根据a-z进行排序源数据
        Collections.sort(contactList, pinyinComparator);
        contactAdapter = new SortAdapter(getActivity());
        contactAdapter.updateListView(contactList);
        contactListView.setAdapter(contactAdapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Looks up the first row for the touched letter. -1 means no contact falls under
                // it, and the list is left where it is.
                int position = contactAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    contactListView.setSelection(position);
                }
            }
        });

        searchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Android's `Filter.filter` runs asynchronously, so the list updates a moment
                // after each keystroke.
                contactAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reuses the host activity's own intent, so any extras already on it travel to the
                // detail screen; `setClass` retargets it.
                Intent intent = getActivity().getIntent();
                // The item comes from the adapter, so after filtering, `i` and the "position"
                // extra refer to the filtered rows.
                ContactInfo detail = (ContactInfo) contactAdapter.getItem(i);
                intent.setClass(getActivity(), ContactDetailActivity.class);
                intent.putExtra("contactName", detail.name);
                intent.putExtra("position", i);
                intent.putExtra("contact_detailType", "contactInfo");
                intent.putExtra("contact_detail", detail);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String json = PreferenceUtils.getPrefString(getActivity(), "collectContact", "");
        //解析从本地获取到的集合
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            List<ContactInfo> savedContacts = gson.fromJson(json, new TypeToken<List<ContactInfo>>() {
            }.getType());

            contactInfoList.clear();
            contactInfoList.addAll(savedContacts);
            // Removes collected (iscollect 1) and status-2 entries before the saved list is
            // re-inserted, so repeated resumes do not stack copies. Example: [A(status 1), B,
            // C(iscollect 1)] with saved [C] becomes [A, B], then [A, C, B].
            Iterator<ContactInfo> it = contactList.iterator();
            while (it.hasNext()) {
                ContactInfo x = it.next();
                if (x.iscollect == 1 || x.status == 2) {
                    //在这做了删除的操作，那么不能用foreach了，只能使用Iterator来进行
                    //这种操作
                    it.remove();
                }
            }
            // Returns before the adapter update when the list is still empty, for example before
            // the first broadcast.
            if (contactList.size() == 0) return;
            // A status-1 contact at the head keeps its place, and saved contacts go right after
            // it.
            if (contactList.get(0).status != 1) {
                contactList.addAll(0, contactInfoList);
            } else {
                contactList.addAll(1, contactInfoList);
            }
            if (contactInfoList.size() == 0) {
                it = contactList.iterator();
                while (it.hasNext()) {
                    ContactInfo x = it.next();
                    if (x.status == 2) {
                        it.remove();
                    }
                }
            }
        } else {
            // Without saved JSON, `contactInfoList` keeps whatever an earlier resume left.
            // Status-2 entries are stripped only when it is empty.
            if (contactInfoList.size() == 0) {
                Iterator<ContactInfo> it = contactList.iterator();
                while (it.hasNext()) {
                    ContactInfo x = it.next();
                    if (x.status == 2) {
                        it.remove();
                    }
                }
            }
        }
        // Guards cover a resume that happens before `initData` has created the adapter.
        if (contactAdapter != null) {
            contactAdapter.updateListView(contactList);
        }
        if (contactListView != null) contactListView.setAdapter(contactAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads, since `requestCode` is not checked. The list stays empty until
        // the broadcast refills it.
        if (resultCode == Activity.RESULT_OK) {
            contactList.clear();
            contactAdapter.updateListView(contactList);
            T9Service.getInstance().queryContactAll();
        }
    }

    @Override
    public void onActivityFragmentResult(String result) {

    }

    @Override
    public void onClick(View v) {

    }

    private void initRefresh() {
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing first makes the list show empty while the query runs, instead of
                // showing stale rows.
                contactList.clear();
                contactAdapter.updateListView(contactList);
                T9Service.getInstance().queryContactAll();
            }
        });
    }
}
