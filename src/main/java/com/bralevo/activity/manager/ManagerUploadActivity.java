/*
 * Lets a manager replace four shop images and upload them together. Each select button opens
 * SelectPicActivity with its own request code, 1, 3, 4 or 5. onActivityResult reads photo_path,
 * rotates the image by the file's stored degree and crops it. Code 1 uses ImageUtil.ImageCrop, and
 * the others use a centred crop at a fixed width-to-height ratio. The result is previewed, then
 * JPEG-compressed at quality 90 and held as a Base64 string field. Those strings stay until the
 * upload button posts them all. On success, any returned image URLs are written into the cached
 * BusinessLoginInfo and the previews reload from them.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.activity.view.textview.MyImageView;
import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ManagerUploadActivity extends BaseActivity implements View.OnClickListener
{
	private MyImageView image_waiting;// 待机页图片
	private MyImageView image_call;// 来电接通图片
	private MyImageView image_ad;// 店铺广告图片
	/**
	 * Preview for request code 3, whose bytes are sent as brand_ico.
	 */
	private MyImageView image_manager;

	private Button select_waiting;
	private Button select_call;
	private Button select_manager;
	private Button manager_ad;

	private Bitmap waitingbitmap;
	/**
	 * Shared by request codes 3 and 4, so it holds whichever of those two was picked last.
	 */
	private Bitmap adbitmap;
	private Bitmap callbitmap;

	private Button manager_upload;
	private Button manager_boss;

	private byte[] waitingBytes;
	/**
	 * Also shared by codes 3 and 4. Their Base64 strings are kept apart in jmwfile and adfile.
	 */
	private byte[] pictureBytes;
	private byte[] callBytes;
	/**
	 * Static, so it keeps the most recently picked path across instances of this screen.
	 */
	public static String picPath;
	/**
	 * These strings start empty, so an image slot not picked before upload is posted as an empty
	 * string.
	 */
	private String waitingfile = "";
	private String jmwfile = "";
	private String webfile = "";
	private String adfile = "";
	private String callfile = "";

	// 图片裁切类
	private ImageUtil imageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_manageruload);
		addBackListener();
		setMidTitle("图片上传");

		imageUtil = new ImageUtil();

		init();

		// Start-up previews come from the cached login info: callimg goes to the waiting view,
		// header_ico to the ad view, dial_banner to the call view and brand_ico to the manager
		// view.
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().callimg, image_waiting);
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().header_ico, image_ad);
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().dial_banner, image_call);
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().brand_ico, image_manager);

	}

	private void init()
	{
		image_call = (MyImageView) findViewById(R.id.image_call);
		// This button has the select_advice id, which onClick maps to request code 4, the ad
		// image.
		manager_ad = (Button) findViewById(R.id.select_advice);

		image_waiting = (MyImageView) findViewById(R.id.image_waiting);
		image_ad = (MyImageView) findViewById(R.id.image_ad);
		image_manager = (MyImageView) findViewById(R.id.image_manager);

		image_waiting.setScaleType(ImageView.ScaleType.FIT_XY);

		select_waiting = (Button) findViewById(R.id.select_waiting);
		manager_upload = (Button) findViewById(R.id.manager_upload);
		// The join button opens SailsManagerActivity and takes no part in the upload.
		manager_boss = (Button) findViewById(R.id.manager_join);

		select_call = (Button) findViewById(R.id.select_call);

		select_manager = (Button) findViewById(R.id.select_manager);

		select_call.setOnClickListener(this);
		select_waiting.setOnClickListener(this);
		manager_upload.setOnClickListener(this);
		manager_boss.setOnClickListener(this);
		manager_ad.setOnClickListener(this);
		select_manager.setOnClickListener(this);

	}

	// 选图返回后旋转、按比例裁切、压缩并转成Base64
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A new stream is made on each result, and each case writes one image into it, so the byte
		// arrays hold only that image.
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		DisplayMetrics dm = new DisplayMetrics();
		Bitmap sizeBitmap;
		switch (requestCode)
		{
		case 1:
			// A cancelled or failed pick leaves the preview and the earlier Base64 string
			// unchanged.
			if (resultCode == RESULT_OK)
			{
				// Clears the old preview before decoding, so the view does not keep showing the
				// previous bitmap.
				image_waiting.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				// The degree read from the file drives rotaingImageView, so photos stored sideways
				// come out upright before cropping.
				int degree = imageUtil.readPictureDegree(picPath);
				waitingbitmap = new ImageUtil().getimage(picPath);
				sizeBitmap = imageUtil.rotaingImageView(degree, waitingbitmap);
				sizeBitmap = imageUtil.ImageCrop(sizeBitmap);
				image_waiting.setImageBitmap(sizeBitmap);
				// Quality 90 JPEG. The bytes are what gets Base64-encoded and uploaded, not the
				// file at picPath.
				sizeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
				waitingBytes = os.toByteArray();
				// Base64.DEFAULT inserts line breaks into the encoded text.
				waitingfile = new String(Base64.encode(waitingBytes, Base64.DEFAULT));

			}
			break;
		// Manager image. It uses the ratio crop below instead of ImageUtil.ImageCrop.
		case 3:
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (resultCode == RESULT_OK)
			{
				image_manager.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				adbitmap = imageUtil.getimage(picPath);
				sizeBitmap = imageUtil.rotaingImageView(degree, adbitmap);

				// The crop keeps width/height at the fixed ratio, centred. For 1000x1000,
				// 1000/1.6162 is 618.75, which is at most 1000, so it takes the full width, 618
				// rows, from y 190. For 2000x1000 the width needed exceeds the height, so it takes
				// 1616 columns from x 191 at full height.
				int cropHeight = (int) (sizeBitmap.getWidth() / 1.6161616161616161);
				if (sizeBitmap.getWidth() / 1.6161616161616161 <= sizeBitmap.getHeight())
				{
					sizeBitmap = Bitmap.createBitmap(sizeBitmap, 0, (int) ((sizeBitmap.getHeight() - sizeBitmap.getWidth() / 1.6161616161616161) / 2), sizeBitmap.getWidth(),
							cropHeight);
				} else
				{
					sizeBitmap = Bitmap.createBitmap(sizeBitmap, (int) (sizeBitmap.getWidth() - sizeBitmap.getHeight() * 1.6161616161616161) / 2, 0,
							(int) (sizeBitmap.getHeight() * 1.6161616161616161), sizeBitmap.getHeight());
				}
				image_manager.setImageBitmap(sizeBitmap);
				sizeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
				pictureBytes = os.toByteArray();
				// Stored in jmwfile, which the upload sends as brand_ico.
				jmwfile = new String(Base64.encode(pictureBytes, Base64.DEFAULT));

			}
			break;
		
		// Ad image. It uses the same ratio crop as code 3, and the string goes to adfile, sent as
		// header_ico.
		case 4:
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (resultCode == RESULT_OK)
			{
				image_ad.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				adbitmap = imageUtil.getimage(picPath);
				sizeBitmap = imageUtil.rotaingImageView(degree, adbitmap);

				int cropHeight = (int) (sizeBitmap.getWidth() / 1.6161616161616161);
				if (sizeBitmap.getWidth() / 1.6161616161616161 <= sizeBitmap.getHeight())
				{
					sizeBitmap = Bitmap.createBitmap(sizeBitmap, 0, (int) ((sizeBitmap.getHeight() - sizeBitmap.getWidth() / 1.6161616161616161) / 2), sizeBitmap.getWidth(),
							cropHeight);
				} else
				{
					sizeBitmap = Bitmap.createBitmap(sizeBitmap, (int) (sizeBitmap.getWidth() - sizeBitmap.getHeight() * 1.6161616161616161) / 2, 0,
							(int) (sizeBitmap.getHeight() * 1.6161616161616161), sizeBitmap.getHeight());
				}
				image_ad.setImageBitmap(sizeBitmap);
				sizeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
				pictureBytes = os.toByteArray();
				adfile = new String(Base64.encode(pictureBytes, Base64.DEFAULT));

			}
			break;
		// Call image. It uses the same ratio crop, and the string goes to callfile, sent as
		// dial_ico.
		case 5:
			if (resultCode == RESULT_OK)
			{
				image_call.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				callbitmap = new ImageUtil().getimage(picPath);
				sizeBitmap = imageUtil.rotaingImageView(degree, callbitmap);

				int cropHeight = (int) (sizeBitmap.getWidth() / 1.6161616161616161);
				if (sizeBitmap.getWidth() / 1.6161616161616161 <= sizeBitmap.getHeight())
				{
					sizeBitmap = Bitmap.createBitmap(sizeBitmap, 0, (int) ((sizeBitmap.getHeight() - sizeBitmap.getWidth() / 1.6161616161616161) / 2),
							sizeBitmap.getWidth(), cropHeight);
				} else
				{
					sizeBitmap = Bitmap.createBitmap(sizeBitmap, (int) (sizeBitmap.getWidth() - sizeBitmap.getHeight() * 1.6161616161616161) / 2, 0,
							(int) (sizeBitmap.getHeight() * 1.6161616161616161), sizeBitmap.getHeight());
				}
				image_call.setImageBitmap(sizeBitmap);
				sizeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
				callBytes = os.toByteArray();
				callfile = new String(Base64.encode(callBytes, Base64.DEFAULT));

			}
			break;
		}
		// The superclass is called after the local handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		// Request codes here must match the cases in onActivityResult: 1 is waiting, 3 is manager,
		// 4 is ad and 5 is call.
		switch (v.getId())
		{
		case R.id.select_waiting:
			Intent waiting = new Intent(ManagerUploadActivity.this, SelectPicActivity.class);
			startActivityForResult(waiting, 1);
			break;

		case R.id.select_manager:
			Intent manager = new Intent(ManagerUploadActivity.this, SelectPicActivity.class);
			startActivityForResult(manager, 3);
			break;

		case R.id.select_advice:
			Intent ad = new Intent(ManagerUploadActivity.this, SelectPicActivity.class);
			startActivityForResult(ad, 4);
			break;

		case R.id.select_call:
			Intent call = new Intent(ManagerUploadActivity.this, SelectPicActivity.class);
			startActivityForResult(call, 5);
			break;

		case R.id.manager_join:
			Intent manager_boss = new Intent(ManagerUploadActivity.this, SailsManagerActivity.class);
			startActivity(manager_boss);
			break;
		case R.id.manager_upload:
			// The dialog is dismissed at the start of the callback, on both success and error.
			final CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在上传图片中...");
			progressDialog.show();

			// The upload uses the Mz account credentials, not the account and password used
			// elsewhere.
			Map<String, String> params = new HashMap<String, String>();
			params.put("mzname", UserDataCache.getSingle().getMzAccount());
			params.put("password", UserDataCache.getSingle().getMzPassword());
			params.put("callimg", waitingfile);
			params.put("brand_ico", jmwfile);
			params.put("wap_ico", webfile);
			params.put("header_ico", adfile);
			// The call image goes up as dial_ico, but the reply is read for dial_banner below.
			params.put("dial_ico", callfile);
			HttpRequest.getSingle().post("apisc/uploadagentimgshop", params, HashMap.class, new HttpCallBackListener<HashMap>()
			{
				@Override
				public void onBack(HttpResult<HashMap> result)
				{
					progressDialog.dismiss();
					if (result.errcode == 0)
					{
						ToastUtil.show("图片上传成功");

						// Each URL is applied only when non-empty, so a slot the server leaves out
						// keeps its cached URL and current preview.
						HashMap urls = result.data;

						// The new URLs are written onto the object the cache returns, and the
						// previews then reload from those fields.
						BusinessLoginInfo info = UserDataCache.getSingle().getBusinessLoginInfo();

						if (!TextUtils.isEmpty((CharSequence) urls.get("callimg")))
						{
							info.callimg = (String) urls.get("callimg");
							ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().callimg, image_waiting);
						}
						if (!TextUtils.isEmpty((CharSequence) urls.get("header_ico")))
						{
							info.header_ico = (String) urls.get("header_ico");
							ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().header_ico, image_ad);
						}
						if (!TextUtils.isEmpty((CharSequence) urls.get("dial_banner")))
						{
							info.dial_banner = (String) urls.get("dial_banner");
							ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().dial_banner, image_call);
						}
						if (!TextUtils.isEmpty((CharSequence) urls.get("brand_ico")))
						{
							info.brand_ico = (String) urls.get("brand_ico");
							ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().brand_ico, image_manager);
						}
					} else
					{
						// On error, the cache and previews stay as they were. The picked strings
						// remain set, so pressing upload again resends them.
						ToastUtil.show(result.errmsg);
					}
				}
			});
			break;
		default:
			break;
		}
	}
}
