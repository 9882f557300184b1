/*
 * Shows an about screen with an update-check row and an official-website row. onCreate looks up
 * the views, makes this activity the click listener for both rows, and then initData runs.
 * initData fills the website text from the cached user info and posts an update query. The query's
 * callback writes the outcome into the update text and keeps an UpdateManager built from the
 * response. Tapping the website row opens WebViewActivity with the same cached shop_url, so the
 * label and the link come from one field.
 */
package com.calnevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralavik.bean.UpDatedBean;
import com.bralavik.utils.UpdateManager;

import java.util.HashMap;
import java.util.Map;

/**
 * FileName: AboutUsActivity
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout check_update_layout, official_website_layout;
    private TextView check_update_text, official_website_text;
    private UpdateManager updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Order matters: setListener and initData use the fields that initView fills, so calling
        // them earlier would dereference null views.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        setNewBack();
        setNewTitle("关于我们");

        check_update_layout = (RelativeLayout) findView(R.id.about_us_check_update_layout);
        check_update_text = (TextView) findView(R.id.about_us_check_update_text);

        official_website_layout = (RelativeLayout) findView(R.id.about_us_official_website_layout);
        official_website_text = (TextView) findView(R.id.about_us_official_website_text);
    }

    private void setListener() {
        check_update_layout.setOnClickListener(this);
        official_website_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both rows share one listener, so the clicked view is matched by reference against the
        // stored layout fields.
        if(v == check_update_layout){

        }else if(v == this.official_website_layout){
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "官方网站");
            // getUserInfo().app is read without a null check, so the cached user info must be
            // loaded before this screen opens.
            intent.putExtra("url", UserDataCache.getSingle().getUserInfo().app.shop_url);
            startActivity(intent);
        }
    }

    private void initData() {
        official_website_text.setText(UserDataCache.getSingle().getUserInfo().app.shop_url);
        // The version code is sent as its string form, and the platform is always sent as
        // "android".
        requestUpDated(
                "android",
                AppInfoUtil.getInstance().getPackageName(),
                AppInfoUtil.getInstance().getVersionCode()+"");
    }

    //获取版本更新数据
    public void requestUpDated(String os,String package_name,String ver){
        Map<String,Object> map = new HashMap<>();
        map.put("os", os);
        map.put("package_name",package_name);//包名
        map.put("ver", ver);

        // The response is parsed as UpDatedBean, which is why getData can be cast to it in the
        // callback below.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                "https://update.example/api/updated", map, context, UpDatedBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel result) {
                if(result instanceof HttpResultNew){
                    HttpResultNew resultNew = (HttpResultNew) result;
                    // Only a what value of 1 is handled; any other value leaves the update text as
                    // it was.
                    switch (resultNew.what){
                        case 1:
                            // errcode 200 means an update exists; any other code is shown as
                            // already up to date. With 200 but null data, the text is not changed.
                            if(resultNew.getErrcode() == 200) {//有更新
                                if(resultNew.getData() != null){
                                    UpDatedBean bean = (UpDatedBean) resultNew.getData();

                                    //弹出强制更新dialog
                                    if(bean.getForce() == 1){
                                        // A force value of 1 builds the manager in forced mode
                                        // (last argument true); any other value, including 0,
                                        // builds it as optional.
                                        updateManager = new UpdateManager(context,bean.getMsg(),bean.getUrl(),true);
                                    }else{
                                        updateManager = new UpdateManager(context,bean.getMsg(),bean.getUrl(),false);
                                    }

                                    check_update_text.setText("有新版本");
                                }
                            }else{
                                check_update_text.setText("已经是最新版本");
                            }
                            break;
                    }
                }
            }
        }, 1, true);
    }
}
