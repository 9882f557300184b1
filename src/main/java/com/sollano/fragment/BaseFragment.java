/*
 * Forwards every click it receives to the abstract onCustomClick that each subclass supplies.
 * transmitData and transmitDatas are empty here, so a host may call them on any subclass.
 */
package com.sollano.fragment;

import android.view.View;

import java.util.Map;

/**
 * Base of the movie fragments: the app's BaseFragment, whose clicks go to onCustomClick, plus the
 * hooks through which the host hands data over before the fragment is attached.
 */
public abstract class BaseFragment extends com.bralevo.fragment.BaseFragment implements View.OnClickListener {

    public abstract void onCustomClick(View v);

    @Override
    public void onClick(View v) {
        onCustomClick(v);
    }

    public void transmitData(Map map) {
    }

    public void transmitDatas(Object data) {
    }
}
