/*
 * Detail screen for one social feed post, passed in as a serialized FriendDynicBean. onCreate
 * reads the bean and computes a thumbnail size. initview then fills the header texts and avatar,
 * hides empty sections and the delete control for other users' posts, and hands image layout to
 * initInfoImages. A single image goes in its own view sized to the bitmap, and more images go into
 * a two- or three-column grid. Tapping any image opens ImageBrowserActivity at that index with the
 * whole file list.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.data.bean.FriendDynicBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.util.ScreenUtility;
import com.bralevo.lib.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

public class BusinessDynamicDetailsActivity extends com.bralevo.activity.BaseActivity implements View.OnClickListener {

    private ImageView avatarIcon;//头像
    private ImageView only_one_image;

    private TextView tv_name;//昵称
    private TextView tv_time;//时间

    private TextView tv_msg;
    private MyGridView gvImages;

    private TestGridViewAdapter nearByInfoImgsAdapter;

    private View rl3; //动态内容布局
    private View rl4; //图片与视频布局
    private View rl_info;
    /**
     * Side length in pixels of each grid thumbnail, shared by initInfoImages and the adapter.
     */
    private int wh;
    private View linear_location; //地址布局


    /**
     * Intent extra key under which callers must put the FriendDynicBean. initview dereferences it
     * without a null check.
     */
    public static final String Details = "details";
    private FriendDynicBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_dynic_details);
        addBackListener();
        setMidTitle("动态详情");
        bean = (FriendDynicBean) getIntent().getSerializableExtra(Details);

        // Screen width minus 99dp, split three ways. For example, a 1080px screen at density 3
        // gives (1080 - 297) / 3 = 261px.
        wh = (ScreenUtility.getInstance().getScreenWidth() - ScreenUtility.getInstance().dip2px(99)) / 3;

        initview();

    }


    private void initview() {
        findViewById(R.id.lin_pop);
        View friend_delete = findViewById(R.id.friend_delete);
        findViewById(R.id.iv_parise);
        TextView praise_num = (TextView) findViewById(R.id.friend_parise);
        only_one_image = (ImageView) findViewById(R.id.only_one_image);
        avatarIcon = (ImageView) findViewById(R.id.friend_headericons);
        tv_name = (TextView) findViewById(R.id.friend_name);
        tv_time = (TextView) findViewById(R.id.friend_time);
        TextView tv_location = (TextView) findViewById(R.id.friend_location);
        tv_msg = (TextView) findViewById(R.id.friend_msg);
        rl_info = findViewById(R.id.rl_info);
        linear_location = findViewById(R.id.linear_location);
        rl4 = findViewById(R.id.rl4);
        findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);



        gvImages = (MyGridView) findViewById(R.id.gv_images);
        gvImages.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                return false;
            }
        });

        praise_num.setText(bean.praise_num +"人赞");
        tv_name.setText(bean.nickname);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // created holds seconds as a string, and Long.valueOf throws NumberFormatException if it
        // is not numeric. Multiplying by 1000 turns, for example, 60 into 60000 ms before it is
        // formatted as month-day hour:minute.
        tv_time.setText(TimeUtil.getTime(Long.valueOf(bean.created) * 1000, sdf));
        tv_location.setText(bean.location);
        tv_msg.setText(bean.msg);

        ImageLoader.getInstance().displayImage(bean.avatar, avatarIcon);
        // files must be non-null. An empty list hides the image section and skips grid setup
        // entirely.
        if(bean.files.size()>0){
            rl4.setVisibility(View.VISIBLE);
            initInfoImages();//初始化图片
        }else{
            rl4.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(bean.msg)){
            rl3.setVisibility(View.GONE);
        }else{
            rl3.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(bean. location)){
            linear_location.setVisibility(View.GONE);
        }else{
            linear_location.setVisibility(View.VISIBLE);
        }


        //判断是否是自己的动态
        if(UserDataCache.getSingle().getAccount().equals(bean.user_id)){
            // getAccount must be non-null here, since equals is called on it. A mismatch with
            // user_id hides the delete control.
            friend_delete.setVisibility(View.VISIBLE);
        }else{
            friend_delete.setVisibility(View.GONE);
        }
        only_one_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LookBigImage(0);
            }
        });

    }

    //初始化图片
    private void initInfoImages() {
        RelativeLayout.LayoutParams layoutParams;
        int width =0;
        // Layout depends on the image count. One image uses only_one_image with grid width 0, two
        // or four use two columns, and any other count uses three. With wh = 261px and 2dp = 6px,
        // two columns give 528px and three give 795px.
        int img_count = bean.files.size();
        if (img_count == 1 ) {
            gvImages.setVisibility(View.GONE);
            only_one_image.setVisibility(View.VISIBLE);

            // Loading is asynchronous, so the single image's size is only set once the bitmap
            // arrives.
            ImageLoader.getInstance().loadImage( bean.files.get(0).thumbnails_phone,new SimpleImageLoadingListener(){
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) only_one_image.getLayoutParams();
                    // Bitmap pixel sizes are passed through dip2px as if they were dp. At density
                    // 3, a 200px-wide bitmap therefore yields a 600px-wide view.
                    layoutParams.width = ScreenUtility.getInstance().dip2px(
                            loadedImage.getWidth());
                    layoutParams.height = ScreenUtility.getInstance().dip2px(
                            loadedImage.getHeight());
                    only_one_image.setLayoutParams(layoutParams);
                    only_one_image.setImageBitmap(loadedImage);
                }
            });

            width = 0;

            gvImages.setVisibility(View.GONE);
        } else if (img_count == 2 || img_count == 4) {
            width = wh * 2 + ScreenUtility.getInstance().dip2px(2);
            gvImages.setNumColumns(2);
            gvImages.setVisibility(View.VISIBLE);
            only_one_image.setVisibility(View.GONE);
        } else {
            width = wh * 3 + ScreenUtility.getInstance().dip2px(2) * 2;
            gvImages.setNumColumns(3);
            gvImages.setVisibility(View.VISIBLE);
            only_one_image.setVisibility(View.GONE);
        }
        layoutParams = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        gvImages.setLayoutParams(layoutParams);
        // The adapter is attached for every count, including the single-image case where the grid
        // stays hidden.
        nearByInfoImgsAdapter = new TestGridViewAdapter(this,bean.files);
        gvImages.setAdapter(nearByInfoImgsAdapter);

        //图像点击展示大图
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position maps directly to an index in bean.files, which is the same
                // list passed to the browser.
                LookBigImage(i);
            }
        });
    }

    //查看大图
    private void LookBigImage(int index){
        // Sends image_index and the full files list. The cast to Serializable throws
        // ClassCastException if the list's runtime class is not serializable.
        Intent intent = new Intent(this, ImageBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("image_index", index);
        bundle.putSerializable("image_urls", (Serializable) bean.files);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Handles only the single-image id, opening index 0; any other clicked view is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.only_one_image:
                LookBigImage(0);
                break;
        }
    }

    /**
     * 九宫格图片刷新
     */

    class TestGridViewAdapter
            extends BaseAdapter<FriendDynicBean.files> {
        TestGridViewAdapter(Context context, List<FriendDynicBean.files> list) {
            super(context, list);
        }

        /**
         * Reuses the given convertView when present and inflates a new cell otherwise. Every cell
         * is forced to a wh by wh square.
         */
        @Override
        public View getView(int i, View v, ViewGroup vg) {
            if (v == null) {
                v = LayoutInflater.from(context).inflate(
                        R.layout.item_image_gridview, null);
            }

            ImageView image = ViewHolder.getViewID(v, R.id.imageView);
            ImageLoader.getInstance().displayImage(
                    list.get(i).thumbnails_phone, image);
            v.setLayoutParams(new AbsListView.LayoutParams(wh, wh));

            return v;
        }
    }
}
