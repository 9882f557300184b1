/*
 * Lets the user choose how calls are placed and saves the choice as an int under "call_type" in
 * SharePreferce. Direct dialing is the default when nothing is saved. The saved value selects the
 * matching radio button when the screen opens, and each later change writes the new value back.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.bralevo.R;
import com.bralevo.util.SharePreferce;

public class CallSettingActivity extends BaseActivity {

    /**
     * These int codes are what gets saved, not the radio button ids.
     */
    public static final int RADIO_SMART_DIAL = 0x00;        // 智能拨号
    public static final int RADIO_DEFAULT_DIRECT = 0x01;    // 默认直拨
    public static final int RADIO_DEFAULT_CALLBACK = 0x02; // 默认回拨
    public static final int RADIO_YOURSELF_CHOICE = 0x03;   // 自己选择

    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_setting_layout);
        setNewBack();
        setNewTitle(getString(R.string.dialing_smart));
        init();
    }

    private void init() {
        int types = SharePreferce.getInstance(getApplicationContext()).getInt("call_type", RADIO_DEFAULT_DIRECT);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_calltype);
        // The radio buttons are child 0, 2, 4 and 6 of the group, so a saved type maps to twice
        // its value, e.g. RADIO_DEFAULT_CALLBACK (2) maps to child 4; RADIO_SMART_DIAL and any
        // unknown value select child 0.
        int index = 0;
        switch (types) {
            case RADIO_DEFAULT_DIRECT:
                index = 2;
                break;
            case RADIO_DEFAULT_CALLBACK:
                index = 4;
                break;
            case RADIO_YOURSELF_CHOICE:
                index = 6;
                break;
            default:
                break;
        }
        int checkedId = mRadioGroup.getChildAt(index).getId();
        // The saved choice is checked before the listener is attached, so restoring it does not
        // write the preference again.
        mRadioGroup.check(checkedId);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.radio_smart_dial:
                        SharePreferce.getInstance(getApplicationContext()).setCache("call_type", RADIO_SMART_DIAL);
                        break;
                    case R.id.radio_default_direct:
                        SharePreferce.getInstance(getApplicationContext()).setCache("call_type", RADIO_DEFAULT_DIRECT);
                        break;
                    case R.id.radio_default_callback:
                        SharePreferce.getInstance(getApplicationContext()).setCache("call_type", RADIO_DEFAULT_CALLBACK);
                        break;
                    case R.id.radio_yourself_choice:
                        SharePreferce.getInstance(getApplicationContext()).setCache("call_type", RADIO_YOURSELF_CHOICE);
                        break;
                    default:
                        break;

                }
            }
        });
    }
}
