/*
 * The history is kept as a Gson JSON list of SearchBean under one preference key. onResume reloads
 * it and rebuilds one tag view per entry in the FluidLayout. search edits the in-memory list,
 * writes it back, then starts GoodsListActivity. Because tags are only rebuilt in onResume, a
 * search's new order shows when the user comes back to this screen.
 */
package com.bralavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.util.ToastUtil;
import com.bralavik.bean.SearchBean;
import com.bralavik.view.FluidLayout;
import com.calnevex.activity.GoodsListActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

/**
 * Keyword search: a search puts the keyword first in the "historySearchData" history (once) and
 * opens GoodsListActivity for it (in the category of the extra "cid"); a history tag searches again.
 */
public class NewSearchActivity extends BaseActivity {

    private EditText keywordEdit;
    private FluidLayout historyLayout;
    private List<SearchBean> history = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        setNewBack();
        setNewTitle(getString(R.string.shop_search));
        keywordEdit = findView(R.id.search_edit);
        historyLayout = findView(R.id.search_history);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a keyword of only spaces counts as empty, and " a" and "a" share one
                // history entry.
                search(keywordEdit.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String saved = PreferenceUtils.getPrefString(this, "historySearchData", "");
        // No saved value gives an empty list. Otherwise the TypeToken gives Gson the element type,
        // so entries come back as SearchBean and not as maps.
        history = TextUtils.isEmpty(saved) ? new ArrayList<SearchBean>()
                : new Gson().<List<SearchBean>>fromJson(saved, new TypeToken<List<SearchBean>>() {
        }.getType());
        // Cleared first, since onResume runs on every return and would otherwise append a second
        // set of tags.
        historyLayout.removeAllViews();
        for (final SearchBean bean : history) {
            // Inflated against historyLayout without attaching, so the tag gets
            // FluidLayout.LayoutParams, which FluidLayout casts to when measuring.
            TextView tag = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_tag, historyLayout, false);
            tag.setText(bean.getKeyword());
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(bean.getKeyword());
                }
            });
            historyLayout.addView(tag);
        }
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(getString(R.string.shop_keyword_empty));
            return;
        }
        // Drops any older copy through the iterator, because removing from the list directly
        // inside the loop would throw. With [a, b, c], searching b leaves [a, c] here and [b, a,
        // c] after the insert.
        for (Iterator<SearchBean> it = history.iterator(); it.hasNext(); ) {
            if (keyword.equals(it.next().getKeyword())) {
                it.remove();
            }
        }
        SearchBean bean = new SearchBean();
        bean.setKeyword(keyword);
        history.add(0, bean);
        PreferenceUtils.setPrefString(this, "historySearchData", new Gson().toJson(history));
        // With no cid extra, the search runs in category "0".
        String cid = getIntent().getStringExtra("cid");
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("title", keyword);
        intent.putExtra("keywords", keyword);
        intent.putExtra("cid", cid == null ? "0" : cid);
        intent.putExtra("from", "search");
        startActivity(intent);
    }
}
