/*
 * Shows the promotion link and its QR code, fetched from /share/spread, and lets the user copy,
 * share or save them. Copy puts the link text on the clipboard. Share opens ShareActivity with the
 * link and the QR URL, first fetching the share config through TenpayHelper when the cached one
 * lacks a share app id. Save checks storage permission, downloads the QR image on a new thread and
 * writes it as a JPEG to external storage. It then posts the result to a main-thread handler,
 * which shows a toast and triggers a media scan.
 */
package com.bralevo.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.R;
import com.bralevo.activity.share.ShareActivity;
import com.bralevo.data.bean.WXConfig;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.huitong.wxapi.TenpayHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享页
 */
public class FxShareActivity extends BaseActivity {

    /**
     * Both stay empty until /share/spread succeeds; copy, share and save read them when clicked.
     */
    private String shareUrl = "";//分享链接
    private String shareImg = "";//分享图片

    private TextView txtShareUrl;//分享链接
    private TextView save_picture;//保存图片
    private ImageView qrcodeImage;//二维码

    /**
     * file is set by savePicture on the worker thread and read by the handler after the success
     * message; bitmap holds the last download.
     */
    private File file;
    private Bitmap bitmap;

    //提示保存结果，成功时通知媒体库扫描
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();

                Uri uri = Uri.fromFile(new File(file.getPath()));
                // The media scanner broadcast lets the gallery pick up the new JPEG.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            } else if (msg.what == 0) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * This runs on a separate thread because getHttpBitMap does network I/O, which Android does
     * not allow on the main thread.
     */
    private Runnable imageDownLoad = new Runnable() {
        @Override
        public void run() {
            bitmap = getHttpBitMap(shareImg);
            savePicture(bitmap);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxshare);

        setNewBack();
        setNewTitle("我要推广");

        txtShareUrl = (TextView) findViewById(R.id.shareUrl);
        save_picture = (TextView) findView(R.id.save_picture);
        qrcodeImage = (ImageView) findViewById(R.id.qrcode_image);
        // The request starts before the listeners are attached; the listeners read its results
        // only when clicked.
        requestData();
        //复制
        findViewById(R.id.fx_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(context.CLIPBOARD_SERVICE);
                // Copies the label text, which equals shareUrl after a successful request.
                ClipData data = ClipData.newPlainText("simple text", txtShareUrl.getText().toString());
                clipboardManager.setPrimaryClip(data);
                ToastUtil.show("复制成功。");
            }
        });

        //分享
        findViewById(R.id.fx_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXConfig wxConfig = UserDataCache.getSingle().getWXConfig();
                // With no cached config or an empty share app id, the config is fetched first, and
                // ShareActivity opens in the callback whatever the result.
                if (wxConfig == null || TextUtils.isEmpty(wxConfig.wxshare_config.wxshare_appid)) {
                    TenpayHelper.requestWXConfig(new HttpCallBackListener() {
                        @Override
                        public void onBack(HttpResult result) {
                            Intent i = new Intent(context, ShareActivity.class);
                            i.putExtra("share_img", shareImg);
                            i.putExtra("share_url", shareUrl);
                            startActivity(i);
                        }
                    });
                } else {
                    Intent i = new Intent(context, ShareActivity.class);
                    i.putExtra("share_img", shareImg);
                    i.putExtra("share_url", shareUrl);
                    startActivity(i);
                }
            }
        });

        //保存图片
        save_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the read permission is checked. If it is missing, both storage permissions
                // are requested with code 1 and this tap ends without saving, so the user taps
                // again after granting.
                int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }

                // Each tap starts a new thread.
                Thread thread = new Thread(imageDownLoad);
                thread.start();
            }
        });
    }

    private void requestData() {
        showProgressDialog("请求数据中...");
        Map<String, String> param = new HashMap<>();
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("/share/spread", param, HashMap.class, new HttpCallBackListener<HashMap>() {

            public void onBack(HttpResult<HashMap> result) {
                // The dialog is closed for any result; on failure the link and image fields stay
                // empty.
                cancelProgressDialog();
                if (result.errcode == 0) {

                    HashMap map = result.data;
                    // The reply is a plain map, and share_url and share_qrurl are cast to String.
                    shareUrl = (String) map.get("share_url");
                    shareImg = (String) map.get("share_qrurl");
                    txtShareUrl.setText(shareUrl);
                    // ImageLoader shows the QR image here; saving downloads it again separately.
                    ImageLoader.getInstance().displayImage(shareImg, qrcodeImage);

                }

            }

        });
    }

    /**
     * Called on the worker thread. A null bitmap from a failed download reports failure at once.
     */
    private void savePicture(Bitmap bmp) {
        // 图片下载失败时直接提示保存失败
        if (bmp == null) {
            handler.sendEmptyMessage(0);
            return;
        }
        // Files go to a fixed folder under the external storage root, which is created if absent.
        File appDir = new File(Environment.getExternalStorageDirectory(), "zhuanlegou");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, for example 1700 gives 1700.jpg, so saves
        // made at different milliseconds get different files.
        String fileName = System.currentTimeMillis() + ".jpg";
        file = new File(appDir, fileName);
        // A new Message has what 0, so the IOException branch, which leaves it unset, also reports
        // failure.
        Message msg = new Message();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            msg.what = 1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            msg.what = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler.sendMessage(msg);
    }

    /**
     * Returns null on a malformed URL or an I/O error, or when BitmapFactory cannot decode the
     * stream; savePicture turns null into the failure toast.
     */
    private Bitmap getHttpBitMap(String url) {
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(url);
            InputStream is = myFileUrl.openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
