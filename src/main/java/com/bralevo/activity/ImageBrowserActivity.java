/*
 * The pager is built in code and becomes the content view. Its adapter creates one ImageView per
 * file and loads the file's thumbnails_phone through Universal Image Loader. Each view is removed
 * when the pager destroys its page.
 */
package com.bralevo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevo.data.bean.FriendDynicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages through a post's images ("image_urls"), starting at "image_index".
 */
public class ImageBrowserActivity extends BaseActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<FriendDynicBean.files> files = (List<FriendDynicBean.files>) getIntent().getSerializableExtra("image_urls");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the image views themselves, so a view matches only the object
                // instantiateItem returned for it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                ImageLoader.getInstance().displayImage(files.get(position).thumbnails_phone, image);
                // Added to the container before it is returned, as PagerAdapter requires of
                // instantiateItem.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, because ViewPager ignores a current item while it has no adapter;
        // an index past the end is clamped.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        setContentView(pager);
    }
}
