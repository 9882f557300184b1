/*
 * Base fragment. onCreateView inflates the subclass's layout and keeps its root, then
 * onViewCreated calls initView before initData, so data setup can use the views already found.
 * findView searches only that kept root, so it works from initView onward, and the dialog calls go
 * to the host activity.
 */
package com.bralevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.activity.BaseActivity;

/**
 * Base of the app's fragments: inflates getResouceLayoutId(), then runs initView() and initData()
 * once for each view it makes.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Replaced each time the view is made, so after a rebuild findView searches the new view.
     */
    private View rootView;

    public abstract int getResouceLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * A result string handed to the fragment; each subclass decides what to do with it.
     */
    public abstract void onActivityFragmentResult(String params);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getResouceLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    /** The host screen's message dialog (the hosts are the app's BaseActivity screens). */
    public void showDialog(String msg) {
        ((BaseActivity) getActivity()).showDialog(msg);
    }

    public void dismissDialog() {
        ((BaseActivity) getActivity()).dismissDialog();
    }
}
