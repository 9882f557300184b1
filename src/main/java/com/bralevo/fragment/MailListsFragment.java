/*
 * Shows T9Service's contacts sorted by pinyin, with a service contact pinned at the top, a side
 * bar with a pop-up letter view, and a search filter. Tapping the pinned first row places a system
 * phone call; other rows call through `LinphoneHelper`. Two receivers keep the list current:
 * "MY_ACTION" rebuilds it after a contact load, and "update_login_data" swaps the pinned entry
 * when login data changes. `addContact` writes a new raw contact with a name, a mobile number and
 * a fixed work email to the system contacts provider.
 */
package com.bralevo.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.R;
import com.bralevo.activity.LinphoneHelper;
import com.bralevo.activity.adapter.SortAdapter;
import com.bralevo.activity.contact.CharacterParser;
import com.bralevo.activity.contact.PinyinComparator;
import com.bralevo.data.bean.ContactInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.newcontact.SideBar;
import com.bralevo.service.T9Service;
import com.bralevo.util.SystemContactUtils;
import com.bralavik.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailListsFragment extends BaseFragment implements View.OnClickListener {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private EditText mEditText;
    private CharacterParser characterParser;
    private LinearLayout progress;

    /**
     * After every rebuild, index 0 holds the entry from `addKefu`; the update receiver relies on
     * that when it removes index 0.
     */
    private List<ContactInfo> listMembers = new ArrayList<>();
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_mail_lists;
    }

    @Override
    public void initView() {
        // Both receivers are registered here and unregistered in `onDestroyView`. Broadcasts are
        // delivered on the main thread, so they cannot run before this method has assigned the
        // views.
        getActivity().registerReceiver(updateBroadcastReceiver, new IntentFilter("update_login_data"));
        adapter = new SortAdapter(getActivity());
        //联系人加载完成后通过广播刷新列表
        getActivity().registerReceiver(receiver, new IntentFilter("MY_ACTION"));

        // Requests a fresh load; the finished list arrives through "MY_ACTION".
        SystemContactUtils.refreshContectList(getActivity());

        progress = (LinearLayout) findView(R.id.progress);

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        mEditText = (EditText) findView(R.id.filter_edit);


        sideBar = (SideBar) findView(R.id.sidrbar);
        dialog = (TextView) findView(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        // Assigned after the side bar listener is set, which is fine because the listener reads it
        // only on a later touch.
        sortListView = (ListView) findView(R.id.country_lvcountry);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ContactInfo detail = (ContactInfo) adapter.getItem(i);
                // Row 0 counts as the pinned contact only if its name matches the configured name.
                // A filtered list whose first row is another contact therefore goes to
                // `LinphoneHelper`. `ACTION_CALL` needs the CALL_PHONE permission.
                if (i == 0 && !TextUtils.isEmpty(detail.name)
                        && detail.name.equals(UserDataCache.getSingle().getUserInfo().app.voipcontactname)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + detail.phone);
                    intent.setData(data);
                    startActivity(intent);
                    return;
                }
                LinphoneHelper.call(sortListView, detail.phone, detail.name);


            }
        });
        // The list is filled with whatever T9Service holds right now; the receiver replaces it
        // once the reload finishes.
        progress.setVisibility(View.GONE);
        listMembers.addAll(T9Service.getInstance().getContactListAll());

        LogUtil.i("data===", "===listMembers.size()===");
        LogUtil.i("data===", "===listMembers.size()===" + listMembers.size());
        // 根据a-z进行排序源数据
        Collections.sort(listMembers, pinyinComparator);

        // Inserted after sorting, so the pinned entry stays first whatever the comparator would do
        // with it.
        addKefu();


        adapter.updateListView(listMembers);
        sortListView.setAdapter(adapter);

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void initData() {

    }

    /**
     * Builds the pinned entry from the cached user info and inserts it at index 0, shifting every
     * other contact down by one.
     */
    private void addKefu() {
        ContactInfo info = new ContactInfo();
        info.name = UserDataCache.getSingle().getUserInfo().app.voipcontactname;
        info.phone = UserDataCache.getSingle().getUserInfo().app.voipcontacttel;
        info.formattedNumber = info.phone;
        info.sortLetters = "#";
        listMembers.add(0, info);
    }

    @Override
    public void onActivityFragmentResult(String result) {

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progress.setVisibility(View.GONE);
            // Clear, refill, sort, then pin: this order keeps exactly one pinned entry at the
            // head.
            listMembers.clear();
            listMembers.addAll(T9Service.getInstance().getContactListAll());

            // 根据a-z进行排序源数据
            Collections.sort(listMembers, pinyinComparator);
            addKefu();
            adapter.updateListView(listMembers);
        }
    };

    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update_login_data".equals(intent.getAction())) {
                // Drops the old pinned entry before adding the new one, so the list keeps a single
                // pinned row.
                listMembers.remove(0);
                addKefu();
                adapter.updateListView(listMembers);
                sortListView.setAdapter(adapter);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(updateBroadcastReceiver);
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Inserts an empty raw contact and reads its id from the returned Uri. It then adds name,
     * phone and email data rows keyed by that id. The same `ContentValues` is cleared between
     * inserts so no column carries into the next row.
     */
    public void addContact(String name, String phoneNumber) {
        ContentValues values = new ContentValues();

        //首先创建空白的联系人信息到raw_contacts表中并获取其生成的id，以便将数据添加到对应的id下面

        long rawContactId = ContentUris.parseId(getActivity().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values));

        values.clear();

        // 添加姓名数据，此处需要将raw_contact_id指定为上面新增联系人的id

        values.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);

        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);//此处指定了添加的数据类型为 StructuredName

        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);//此处指定了Struct类型的数据为 姓名

        getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();

        // 添加电话数据，此处需要将raw_contact_id指定为上面新增联系人的id

        values.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);//此处指定了添加的数据类型为 Phone
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);//此处指定了电话号码
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);//此处指定了Phone类型的数据为 移动电话
        getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        // 添加电子邮件数据，此处需要将raw_contact_id指定为上面新增联系人的id

        values.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);

        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);//此处指定了添加的数据类型为 Email
        // The email value is fixed here and not taken from the parameters.
        values.put(ContactsContract.CommonDataKinds.Email.DATA, "contact@mail.example");//此处指定了电子邮件
        values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);//此处指定了Email类型的数据为 工作邮箱
        getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        Toast.makeText(getActivity(), "联系人数据添加成功", Toast.LENGTH_SHORT).show();

    }


}
