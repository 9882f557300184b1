/*
 * Hosts two tabs, call records and the contact list, and switches between them by hiding and
 * showing fragments in a single container. Each fragment is created once, added under a fixed tag
 * and found again by that tag, so switching tabs keeps its state instead of rebuilding it. The
 * add-contact button is visible only on the contact tab and opens the system insert-contact
 * screen. When that screen returns, T9Service queries all contacts again.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.fragment.CallRecordFragment;
import com.bralevo.fragment.MailListFragment;
import com.bralevo.service.T9Service;
import com.bralevo.util.SystemContactUtils;

public class DialActivity extends FragmentActivity implements View.OnClickListener {

    private TextView center_text;
    private LinearLayout left_layout;
    private RadioGroup dialRadioGroup;
    public static DialActivity dialActivity = null;
    private CallRecordFragment callRecordFragment;
    private MailListFragment mailListFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private BaseFragment currentFragment;
    private LinearLayout add_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);
        // A static handle to the latest instance so that other code can reach it; onDestroy
        // clears it.
        dialActivity = this;
        initView();
        setListener();
        initData();
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        // INVISIBLE keeps the left slot's space in the title bar, while add_layout below uses GONE
        // and takes no space until the contact tab shows it.
        left_layout.setVisibility(View.INVISIBLE);
        center_text = (TextView) findViewById(R.id.center_text);
        dialRadioGroup = (RadioGroup) findViewById(R.id.dialRadioGroup);
        add_layout = (LinearLayout) findViewById(R.id.dial_add_contact_layout);
        add_layout.setVisibility(View.GONE);
    }

    private void setListener() {
        add_layout.setOnClickListener(this);
    }

    private void initData() {
        center_text.setText("通话");
        // The call-record tab is shown first; the listener is attached afterwards, so this first
        // selection does not pass through it.
        selectTab(0);
        dialRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.callRadioButton:
                        selectTab(0);
                        add_layout.setVisibility(View.GONE);
                        break;
                    // 通讯录
                    case R.id.mailListRadioButton:
                        selectTab(1);
                        add_layout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == add_layout) {
            addContact("");
        }

    }

    /**
     * Hides every fragment created so far, so that selectTab then shows only the one it picks.
     */
    private void hidtFragment(FragmentTransaction transaction) {
        if (callRecordFragment != null) {
            transaction.hide(callRecordFragment);
        }
        if (mailListFragment != null) {
            transaction.hide(mailListFragment);
        }
    }

    private void selectTab(int position) {
        // Each switch builds a fresh transaction, and the fragment fields are refreshed from the
        // tag lookup so they point to the instances the FragmentManager holds, e.g. after the
        // activity is recreated.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hidtFragment(fragmentTransaction);
        switch (position) {
            case 0:
                // Found by tag: if present it is shown when hidden, otherwise a new one is added
                // under the same tag.
                callRecordFragment = (CallRecordFragment) fragmentManager.findFragmentByTag("callRecordFragment");
                // 内存有
                if (callRecordFragment != null) {
                    // 隐藏了
                    if (callRecordFragment.isHidden()) {
                        fragmentTransaction.show(callRecordFragment);
                    }
                }
                if (callRecordFragment == null) {
                    callRecordFragment = new CallRecordFragment();
                    fragmentTransaction.add(R.id.dial_container, callRecordFragment, "callRecordFragment");
                }
                currentFragment = callRecordFragment;
                break;
            case 1:
                // The contact tab uses the tag "contactFragment1"; lookup and add must use the
                // same string, or a second copy would be added.
                mailListFragment = (MailListFragment) fragmentManager.findFragmentByTag("contactFragment1");
                if (null != mailListFragment) {
                    if (mailListFragment.isHidden()) {
                        fragmentTransaction.show(mailListFragment);
                    }
                } else if (null == mailListFragment) {
                    mailListFragment = new MailListFragment();
                    fragmentTransaction.add(R.id.dial_container, mailListFragment, "contactFragment1");
                } else {
                    fragmentTransaction.show(mailListFragment);
                }
                currentFragment = mailListFragment;
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // at the cost that this change may be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is cleared only while it still points to this instance, so a newer
        // DialActivity that has replaced it keeps its own.
        if (dialActivity == this) {
            dialActivity = null;
        }
    }

    // 刷新联系人数据
    public void refreshData() {
        SystemContactUtils.refreshContectList(this);
    }

    public void addContact(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("phone", phoneNumber);
        // Request code 101 ties this launch to onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // Contacts are queried again whatever resultCode comes back, so a cancelled insert
                // also triggers the full query.
                T9Service.getInstance().queryContactAll();
                break;
        }
    }
}
