/*
 * Holds one ImageView per url, built in setImageResources, and hands those same views to the
 * ViewPager through an inner adapter, so a page object is its ImageView. startImageCycle posts
 * this Runnable to advance one page every three seconds, each run reposting itself while the
 * cycling flag stays set; pushImageCycle clears the flag and removes the pending run.
 */
package com.bralevo.lib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: shows the images one page at a time, moves on every few seconds once
 * started, and reports a tap on an image.
 */
public class MyViewPagerBanners extends FrameLayout implements Runnable {

    /**
     * Delay between automatic page changes, in milliseconds.
     */
    private static final int CYCLE_MILLIS = 3000;

    public interface PagerBannersListener {
        void onImageClick(int position, View imageView);
    }

    private final ViewPager pager;
    private final List<ImageView> images = new ArrayList<ImageView>();
    /**
     * Set by startImageCycle and cleared by pushImageCycle; run only reposts while it is true.
     */
    private boolean cycling;

    public MyViewPagerBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the kept view rather than a new one, which is why destroyItem must remove
                // it before it can be added again.
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setImageResources(List<String> imageUrls, final PagerBannersListener listener) {
        // Old views are dropped; each new view captures its index for the click callback, so
        // listener must be non-null whenever an image can be tapped.
        images.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(imageUrls.get(i), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(position, v);
                }
            });
            images.add(image);
        }
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0);
    }

    public void startImageCycle() {
        cycling = true;
        removeCallbacks(this);
        postDelayed(this, CYCLE_MILLIS);
    }

    /** Pauses the cycle until startImageCycle. */
    public void pushImageCycle() {
        cycling = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (cycling && !images.isEmpty()) {
            // Wraps to the first page: with three images, page 2 goes to (2 + 1) % 3 = 0. An empty
            // list ends the loop until it is started again.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            postDelayed(this, CYCLE_MILLIS);
        }
    }
}
