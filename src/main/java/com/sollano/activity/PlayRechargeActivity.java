/*
 * Recharge centre with two tabs switched by a radio group. selectTab hides any existing recharge
 * fragment and then shows or adds the requested one in play_recharge_container, tagged "one" for
 * card recharge and "two" for the other. Each fragment is looked up by its tag before a new one is
 * created, so an instance the FragmentManager already holds is reused instead of being added a
 * second time. The first tab is selected before the radio listener is attached.
 */
package com.sollano.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.fragment.BaseFragment;
import com.sollano.fragment.CardRechargeFragment;
import com.sollano.fragment.MoreRechargeFragment;

/**
 * 影视充值中心
 */

public class PlayRechargeActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup rechargeRadioGroup;

    private MoreRechargeFragment moreRechargeFragment;
    private CardRechargeFragment cardRechargeFragment;//卡密
    /**
     * Refers to the fragment chosen by the most recent selectTab call.
     */
    private BaseFragment currentFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_recharge);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        setNewBack();
        setNewTitle("充值中心");
        rechargeRadioGroup=findView(R.id.rechargeRadioGroup);
    }

    private void initData() {

        // The initial tab is selected directly rather than through the radio callback, which is
        // attached only afterwards.
        selectTab(0);

        // Checked ids other than the two radio buttons match no case and leave the displayed
        // fragment unchanged.
        rechargeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.oneRadioButton:
                        selectTab(0);
                        break;
                    case R.id.twoRadioButton:
                        selectTab(1);
                        break;
                }
            }
        });
    }

    /**
     * Only fragments that have already been created are hidden, so the first call, when both
     * fields are null, adds no hide operations.
     */
    private void hidtFragment(FragmentTransaction fragmentTransaction){
        if (cardRechargeFragment!=null){
            fragmentTransaction.hide(cardRechargeFragment);
        }
        if (moreRechargeFragment!=null){
            fragmentTransaction.hide(moreRechargeFragment);
        }
    }

    /**
     * Every call opens a fresh transaction; the hides, the show or add, and the commit all go into
     * it together.
     */
    private void selectTab(int index){
        fragmentManager=getSupportFragmentManager();
        fragmentTransaction=fragmentManager.beginTransaction();
        hidtFragment(fragmentTransaction);
        switch (index){
            case 0:
                // The field is refreshed from the FragmentManager by tag, so an instance restored
                // after the activity is recreated is picked up instead of a stale reference.
                cardRechargeFragment= (CardRechargeFragment) fragmentManager.findFragmentByTag("one");
                // Only a hidden instance needs show; one that is already visible is left as it is.
                if (cardRechargeFragment!=null && cardRechargeFragment.isHidden()){
                    fragmentTransaction.show(cardRechargeFragment);
                }
                // No fragment with this tag exists yet, so one is created and added under the
                // "one" tag that later lookups use.
                if (cardRechargeFragment==null){
                    cardRechargeFragment=new CardRechargeFragment();
                    fragmentTransaction.add(R.id.play_recharge_container,cardRechargeFragment,"one");

                }
                currentFragment=cardRechargeFragment;
                break;
            case 1:
                // Same lookup pattern as case 0, using the "two" tag.
                moreRechargeFragment= (MoreRechargeFragment) fragmentManager.findFragmentByTag("two");
                if (moreRechargeFragment!=null){
                    if (moreRechargeFragment.isHidden()){
                        fragmentTransaction.show(moreRechargeFragment);
                    }
                }else if (moreRechargeFragment==null){
                    moreRechargeFragment=new MoreRechargeFragment();
                    fragmentTransaction.add(R.id.play_recharge_container,moreRechargeFragment,"two");
                }else {
                    fragmentTransaction.show(moreRechargeFragment);
                }
                currentFragment=moreRechargeFragment;
                break;
        }

        // commitAllowingStateLoss does not throw if the state was already saved, but in that case
        // the transaction can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setListener() {

    }

    @Override
    public void onClick(View view) {

    }
}
