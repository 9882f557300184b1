/*
 * Shows the cached user's productrec list in a grid of image and name cells. A tap passes that
 * product's name and url to WebViewActivity as title and url.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bralevo.R;
import com.bralevo.data.bean.Productrec;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;

import java.util.List;

/**
 * 精彩推荐: the user's recommended products; a tap opens the product's page.
 */
public class FindMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_more);
        setNewBack();
        setNewTitle(getString(R.string.find_more));
        // Read once at creation; the same list backs both the grid and the click handler, so
        // positions match.
        final List<Productrec> products = UserDataCache.getSingle().getUserInfo().productrec;
        GridView grid = findView(R.id.find_more_grid);
        grid.setAdapter(new CommonAdapter<Productrec>(context, products, R.layout.item_new_find_grid_view, false) {
            @Override
            public void convert(ViewHolder holder, Productrec item) {
                holder.setImageResource(context, R.id.new_find_image, item.img);
                holder.setText(R.id.new_find_text, item.name);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // position indexes products directly because a GridView has no header rows.
                intent.putExtra("title", products.get(position).name);
                intent.putExtra("url", products.get(position).url);
                startActivity(intent);
            }
        });
    }
}
