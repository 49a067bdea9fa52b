/*
 * Collects the fields of a new fixed asset, checks the required ones and posts them as JSON to the
 * newFixedAssetData web method. Category, use, source, managing department, department and asset
 * number are chosen on other screens, which store them in SharedPreferences; onResume reads them
 * back into fields and labels each time the screen returns. A camera or gallery photo is
 * recompressed with NativeUtil, kept as the single entry of bitmapCache, and sent Base64-encoded
 * to savePhoto when saving. The asset id from generateZcid is fetched on the first tap of the
 * photo or category row and is sent with both the photo and the record. The save reply goes
 * through mHandler to processData on the UI thread, which closes the screen on success.
 */
package com.valravan.fixedassets;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.base.GsonUtil;
import com.valravan.fixedassets.bean.AssetresultBean;
import com.valravan.fixedassets.bean.ZcidBean;
import com.valravan.fixedassets.utils.NetWorkUtil;
import com.valravan.fixedassets.utils.ProgressDialogUtils;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;
import com.valravan.fixedassets.view.PhotoWindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.bither.util.NativeUtil;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class AddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Clickable rows; loadView routes every one of them to onClick.
	 */
	private LinearLayout											ll_asset_style, ll_asset_use, ll_asset_source, ll_qr_code, ll_date_picker, ll_photo, ll_asset_manage, ll_asset_department;
	private Intent													intent;
	/**
	 * Request codes that onActivityResult matches for camera, gallery and scanner results.
	 */
	private final int														OPEN_RESULT		= 1;
	private final int														PICK_RESULT		= 2;
	private static final int									SCANNING_REQUEST_CODE	= 3;
	private TextView												header_title, tv_asset_date;
	private ImageView												iv_back, iv_save;
	private EditText												et_asset_num, et_BTBH, et_remark, et_additional, et_configuration, et_MRPRICE, et_NUMS, et_YGPRICE, et_ZCMC, et_ZZPRICE;
	private String													dateString;
	private int															year, month, dayOfMonth;
	private AlertDialog.Builder									builder;
	/**
	 * LBID, YTID, FID, bm_id and JL come from SharedPreferences in onResume; zcidString is filled
	 * asynchronously by getZcid; tXMString comes from the scanner. getSave requires LBID, YTID,
	 * FID and bm_id to be non-empty.
	 */
	private String													tXMString, zcidString, assetnumString, et_assetString, assetnumedString, LBID, YTID, FID, bm_id, JL;
	private String													et_BTBHString, et_remarkString, et_additionalString, et_configurationString, et_MRPRICEString, et_NUMSString, et_YGPRICEString, et_ZCMCString, et_ZZPRICEString;
	private PhotoWindow											menuWindow;																// 自定义弹出框类
	/**
	 * 5 means the asset number typed into et_asset_num is used; any other value means the stored
	 * assetnumString is used.
	 */
	private int																intnumber				= 0;
	/**
	 * Read in onResume with default 5; only when it is 5 and netMark is 1 does bitmapToBase64 also
	 * write a local copy of the photo.
	 */
	private int																intupload;
	private String														newUrl;
	private ImageView												iv_photo;
	private TextView													tv_asset_style, tv_asset_styleing, tv_qr_code, tv_asset_use, tv_asset_useing;
	private TextView												tv_asset_source, tv_asset_sourceing, tv_asset_manage, tv_asset_manageing, tv_asset_department, tv_asset_departmenting;
	/**
	 * Static, so a value written by an earlier instance remains; getSave stores it under "path"
	 * and it is null if saveBitmapToSDCard has never run.
	 */
	private static String										path;
	/**
	 * Set only when the camera option is chosen; the gallery branch of onActivityResult also uses
	 * it as the name of the file it writes.
	 */
	String																fileName;
	private String														nameString			= "hashiqi3";
	private String														photoDir						= "/sdcard/";
	/**
	 * Mirrors NetWorkUtil.hasNetWork: 0 and 1 are copied as they are, any other return becomes 2.
	 * Set once in loadView and not refreshed afterwards.
	 */
	private int																netMark;
	/**
	 * 2 selects NativeUtil quality 20 for photos; any other value selects 100.
	 */
	private int																lowquality;
	private ZcidBean															zcidBean;
	private AssetresultBean										assetresultBean;
	/**
	 * Cache capacity: with 1, adding a second distinct key evicts the oldest, so at most one photo
	 * is held.
	 */
	private static int												maxSize					= 1;
	/**
	 * msg.what codes for the save reply and the photo reply; they match cases 3 and 4 in mHandler.
	 */
	private int																REFRESHDATA			= 3;
	private int																REFRESHDATA_PHOTO	= 4;
	/**
	 * Insertion-ordered map trimmed by removeEldestEntry. Every photo is stored under the same key
	 * "000001", so a new photo replaces the old one.
	 */
	Map<String, Bitmap>												bitmapCache				= new LinkedHashMap<String, Bitmap>() {
																													private static final long	serialVersionUID	= 1L;

																													@Override
																													protected boolean removeEldestEntry(Map.Entry<String, Bitmap> pEldest) {
																														// Called after each put; true removes the eldest
																														// entry once size goes past maxSize, e.g. size 2
																														// with maxSize 1.
																														return size() > maxSize;
																													}
																												};

	/**
	 * Created as a field, so it is bound to the main thread's looper. OkHttp callbacks run on a
	 * worker thread and post their result here, so processData can show a Toast and call finish
	 * on the UI thread.
	 */
	private Handler														mHandler					= new Handler() {

																													@Override
																													public void handleMessage(Message msg) {
																														switch (msg.what) {
																														// Save reply (REFRESHDATA): parsed and acted on by
																														// processData.
																														case 3:
																															processData(msg.obj.toString());
																															break;
																														// Photo reply (REFRESHDATA_PHOTO) is only logged, so
																														// a failed photo upload does not change the save
																														// outcome.
																														case 4:
																															Log.e("TAG", "PhotoActivity--" + msg.obj.toString());
																															break;
																														}
																													}
																												};

	@Override
	protected void loadView() {
		// Binds views, reads the server base URL and photo quality setting, records the network
		// state, and sets the purchase date to today.
		setContentView(R.layout.add);
		header_title = (TextView) findViewById(R.id.header_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_save = (ImageView) findViewById(R.id.iv_save);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		tv_asset_date = (TextView) findViewById(R.id.tv_asset_date);
		ll_asset_style = (LinearLayout) findViewById(R.id.ll_asset_style);
		tv_asset_style = (TextView) findViewById(R.id.tv_asset_style);
		tv_asset_styleing = (TextView) findViewById(R.id.tv_asset_styleing);
		et_asset_num = (EditText) findViewById(R.id.et_asset_num);
		ll_asset_use = (LinearLayout) findViewById(R.id.ll_asset_use);
		tv_asset_use = (TextView) findViewById(R.id.tv_asset_use);
		tv_asset_useing = (TextView) findViewById(R.id.tv_asset_useing);
		ll_asset_source = (LinearLayout) findViewById(R.id.ll_asset_source);
		tv_asset_source = (TextView) findViewById(R.id.tv_asset_source);
		tv_asset_sourceing = (TextView) findViewById(R.id.tv_asset_sourceing);
		ll_qr_code = (LinearLayout) findViewById(R.id.ll_qr_code);
		tv_qr_code = (TextView) findViewById(R.id.tv_qr_code);
		ll_date_picker = (LinearLayout) findViewById(R.id.ll_date_picker);
		ll_asset_manage = (LinearLayout) findViewById(R.id.ll_asset_manage);
		tv_asset_manage = (TextView) findViewById(R.id.tv_asset_manage);
		tv_asset_manageing = (TextView) findViewById(R.id.tv_asset_manageing);
		ll_asset_department = (LinearLayout) findViewById(R.id.ll_asset_department);
		tv_asset_department = (TextView) findViewById(R.id.tv_asset_department);
		tv_asset_departmenting = (TextView) findViewById(R.id.tv_asset_departmenting);
		et_BTBH = (EditText) findViewById(R.id.et_BTBH);
		et_remark = (EditText) findViewById(R.id.et_remark);
		et_additional = (EditText) findViewById(R.id.et_additional);
		et_configuration = (EditText) findViewById(R.id.et_configuration);
		et_MRPRICE = (EditText) findViewById(R.id.et_MRPRICE);
		et_NUMS = (EditText) findViewById(R.id.et_NUMS);
		et_YGPRICE = (EditText) findViewById(R.id.et_YGPRICE);
		et_ZCMC = (EditText) findViewById(R.id.et_ZCMC);
		et_ZZPRICE = (EditText) findViewById(R.id.et_ZZPRICE);
		// Base URL for all three web methods; each endpoint path is appended to it.
		newUrl = SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		lowquality = SharedPreferencesUtil.getIntData(getApplicationContext(), "lowquality", 0);
		checkNet();
		// Default purchase date in yyyy-MM-dd, the same shape getDate builds, so dateString is
		// non-empty unless changed elsewhere.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		dateString = formatter.format(curDate);
		tv_asset_date.setText(dateString);
		header_title.setText("资产录入");
		tv_asset_style.setText("请选择资产类别");

		iv_back.setVisibility(View.VISIBLE);
		iv_save.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		iv_save.setOnClickListener(this);
		ll_photo.setOnClickListener(this);
		ll_asset_style.setOnClickListener(this);
		ll_asset_use.setOnClickListener(this);
		ll_asset_source.setOnClickListener(this);
		ll_qr_code.setOnClickListener(this);
		ll_date_picker.setOnClickListener(this);
		ll_asset_manage.setOnClickListener(this);
		ll_asset_department.setOnClickListener(this);
	}

	@Override
	protected void initView() {

	}

	/**
	 * Reads the form, starts the photo upload, chooses the asset number, checks the required
	 * fields in order, and only then posts the record.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getSave() {
		et_assetString = et_asset_num.getText().toString();
		et_BTBHString = et_BTBH.getText().toString();
		et_remarkString = et_remark.getText().toString();
		et_additionalString = et_additional.getText().toString();
		et_configurationString = et_configuration.getText().toString();
		et_MRPRICEString = et_MRPRICE.getText().toString();
		et_NUMSString = et_NUMS.getText().toString();
		et_YGPRICEString = et_YGPRICE.getText().toString();
		et_ZCMCString = et_ZCMC.getText().toString();
		et_ZZPRICEString = et_ZZPRICE.getText().toString();

		// Null when no photo was taken or picked; bitmapToBase64 then skips encoding and upload,
		// and a local save attempt ends in its catch and returns null.
		Bitmap bpBitmap = bitmapCache.get("000001");
		// Runs before the required-field checks below, so the photo upload starts on every save
		// tap that has a photo, even if a check then stops the save.
		bitmapToBase64(bpBitmap);

		// Same rule as in onResume: 5 keeps the typed number, otherwise the number supplied by the
		// category screen is sent as ZCBH.
		if (intnumber == 5) {
			Log.e("TAG", "5不自动生成" + assetnumString + "--" + et_assetString);
			assetnumedString = et_assetString;
		} else {
			Log.e("TAG", "自动生成--" + assetnumString + "--" + et_assetString);
			assetnumedString = assetnumString;
		}
		// The first empty required value shows its toast and nothing is sent; e.g. with a category
		// chosen but no quantity, only the quantity toast appears.
		if (TextUtils.isEmpty(LBID)) {
			Toast.makeText(getApplication(), "请选择资产类别", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_NUMSString)) {
			Toast.makeText(getApplication(), "请输入数量", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_ZCMCString)) {
			Toast.makeText(getApplication(), "请输入资产名称", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(YTID)) {
			Toast.makeText(getApplication(), "请选择资产用途", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(FID)) {
			Toast.makeText(getApplication(), "请选择资产来源", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(dateString)) {
			Toast.makeText(getApplication(), "请选择购入日期", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(bm_id)) {
			Toast.makeText(getApplication(), "请选择管理部门", Toast.LENGTH_SHORT).show();
		} else {
			Log.e("TAG", "数据大全:" + assetnumedString + dateString + "---" + zcidString + "------" + LBID + "---" + YTID + "---" + FID + "---" + bm_id + "---" + JL);
			// Stores the local photo path (possibly null) for use elsewhere.
			SharedPreferencesUtil.saveStringData(getApplicationContext(), "path", path);
			ProgressDialogUtils.fragProgressDialog(this, "正在保存...");
			String mUrl = newUrl + "/FixedAssetsDataService.asmx/newFixedAssetData";
			// Timestamp to the millisecond for ADDDATE, separate from the date-only purchase date
			// in BJDATE.
			SimpleDateFormat sDateFormat_new = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String date_new = sDateFormat_new.format(new Date());
			// Mixes form values with fixed literal values; a JSONException from put is ignored and
			// the object is sent as built so far.
			JSONObject obj = new JSONObject();
			try {
				obj.put("ADDDATE", date_new);
				obj.put("ADDER", "000000");// 用户
				obj.put("AID", "");
				obj.put("BATCHNO", "000048");// 批次单号
				obj.put("BJDATE", dateString);
				obj.put("BTBH", et_BTBHString);
				obj.put("BXMONTHS", "0");
				obj.put("BZ", et_remarkString);
				obj.put("CHECKED", "0");
				obj.put("CJPRICE", "0"); // 残价
				obj.put("CQ", "0"); // 残期
				obj.put("FID", FID);
				obj.put("FJ", et_additionalString);
				obj.put("FLAG", "0");
				obj.put("GG", et_configurationString);
				obj.put("GLBM", bm_id);
				obj.put("JL", JL);
				obj.put("JM", "YIYIIYIY");// 机密
				obj.put("JY", "0");// 机余
				obj.put("NUMS", et_NUMSString);
				obj.put("REPAIRED", "0");// 是否在修
				obj.put("STATUS", "0"); // 状态
				obj.put("ZZPRICE", et_ZZPRICEString);
				obj.put("YGPRICE", et_YGPRICEString);
				obj.put("MRPRICE", et_MRPRICEString);
				// org.json's put with a null value removes the key, so TXM, JL or ZCID are left
				// out of the body when not yet set.
				obj.put("TXM", tXMString);
				obj.put("YJPRICE", "0"); // 月均折旧率
				obj.put("YTID", YTID);
				obj.put("ZCBH", assetnumedString);
				// Null if getZcid has not answered yet, since that request is asynchronous.
				obj.put("ZCID", zcidString);
				obj.put("ZCLB", LBID);
				obj.put("ZCMC", et_ZCMCString);
				obj.put("ZJMONTHS", "0"); // 总寄
				obj.put("ZJPRICE", "0"); // 成本(总价)
			} catch (JSONException e1) {
			}

			OkHttpClient okHttpClient = new OkHttpClient();
			// The body is JSON text sent under a form-urlencoded media type; the service receives
			// exactly obj.toString().
			MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
			RequestBody body = RequestBody.create(JSON, obj.toString());
			Request request = new Request.Builder().url(mUrl).post(body).build();
			Call call = okHttpClient.newCall(request);
			// enqueue returns at once; both callbacks run on an OkHttp worker thread, not the UI
			// thread.
			call.enqueue(new okhttp3.Callback() {
				@Override
				public void onResponse(Call arg0, Response response) throws IOException {
					// The body is read here on the worker thread; only the resulting string
					// crosses to mHandler.
					String res = response.body().string();
					ProgressDialogUtils.dismissProgressDialog();
					Message msg = new Message();
					msg.what = REFRESHDATA;
					msg.obj = res;
					// Hands the reply to the main-thread handler, because processData shows a
					// Toast and calls finish.
					mHandler.sendMessage(msg);
				}

				@Override
				public void onFailure(Call arg0, IOException arg1) {
					Log.e("TAG", "AddActivity--onFailure");
					ProgressDialogUtils.dismissProgressDialog();
					// 网络失败时按保存失败提示
					mHandler.sendMessage(mHandler.obtainMessage(REFRESHDATA, ""));
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("TAG", "onResume");
		// Default 5 here means local saving is on unless the preference holds another value.
		intupload = SharedPreferencesUtil.getIntData(context, "intupload", 5);
		String ZCLB = SharedPreferencesUtil.getStringData(getApplicationContext(), "ZCLB", null);
		LBID = SharedPreferencesUtil.getStringData(getApplicationContext(), "LBID", null);
		assetnumString = SharedPreferencesUtil.getStringData(getApplicationContext(), "assetnumString", null);
		String assetuseString = SharedPreferencesUtil.getStringData(getApplicationContext(), "assetuseString", null);
		YTID = SharedPreferencesUtil.getStringData(getApplicationContext(), "YTID", null);
		String assetsourceString = SharedPreferencesUtil.getStringData(getApplicationContext(), "assetsourceString", null);
		FID = SharedPreferencesUtil.getStringData(getApplicationContext(), "FID", null);
		String assetmanageString = SharedPreferencesUtil.getStringData(getApplicationContext(), "assetmanageString", null);
		bm_id = SharedPreferencesUtil.getStringData(getApplicationContext(), "bm_id", null);
		String assetdepartmentString = SharedPreferencesUtil.getStringData(getApplicationContext(), "assetdepartmentString", null);
		JL = SharedPreferencesUtil.getStringData(getApplicationContext(), "JL", null);
		Log.e("TAG", "测试数据：" + ZCLB + "--" + assetnumString + "--" + assetuseString + "--" + assetsourceString + "--" + assetmanageString + "--" + assetdepartmentString);

		tv_asset_style.setText(ZCLB);
		intnumber = SharedPreferencesUtil.getIntData(context, "intnumber", 0);
		// With 5 the text field is written back with its own content, keeping what the user typed;
		// otherwise it is overwritten with the stored number.
		if (intnumber == 5) {
			et_assetString = et_asset_num.getText().toString();
			et_asset_num.setText(et_assetString);
		} else {
			et_asset_num.setText(assetnumString);
		}
		tv_asset_use.setText(assetuseString);
		tv_asset_source.setText(assetsourceString);
		tv_asset_manage.setText(assetmanageString);
		tv_asset_department.setText(assetdepartmentString);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera wrote the full image to photoDir + fileName through EXTRA_OUTPUT. It is
		// compressed in place and then decoded again, so the cache and the preview hold the
		// compressed file.
		if (requestCode == OPEN_RESULT) {
			if (resultCode == RESULT_OK) {

				File file = new File(photoDir + fileName);
				if (file.exists()) {
					// Full-size decode used only for logging; the bitmap that is kept is decoded
					// again after compression.
					Bitmap bm = BitmapFactory.decodeFile(photoDir + fileName);
					Log.e("TAG", "拍照原图---" + file.getPath() + "***" + bm.getRowBytes() + "--" + bm.getWidth());

					if (lowquality == 2) {

						// NativeUtil writes the compressed image back over the same file path,
						// replacing the camera output.
						NativeUtil.compressBitmap(BitmapFactory.decodeFile(photoDir + fileName), file.getPath(), 20);
						Bitmap bitmapa = BitmapFactory.decodeFile(file.getPath());
						Log.e("TMG", "拍照压缩低---");
						bitmapCache.put("000001", bitmapa);
						iv_photo.setImageBitmap(bitmapa);
					} else {
						NativeUtil.compressBitmap(BitmapFactory.decodeFile(photoDir + fileName), file.getPath(), 100);
						Bitmap bitmapa = BitmapFactory.decodeFile(file.getPath());
						Log.e("TMG", "拍照压缩高---");
						bitmapCache.put("000001", bitmapa);
						iv_photo.setImageBitmap(bitmapa);
					}
				}
			}
		} else if (requestCode == PICK_RESULT) {
			if (resultCode == RESULT_OK) {
				// 可以通过getData函数拿到Uri
				Uri uri = data.getData();
				try {
					// Loads the picked image from its content Uri at full size before writing it
					// to the app's file.
					Bitmap bitmapc = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
					Log.e("TAG", "相册原图---" + photoDir + fileName + "--" + bitmapc.getRowBytes() + "--" + bitmapc.getWidth() + "--" + bitmapc.getHeight());
					FileOutputStream fos = new FileOutputStream(photoDir + fileName);
					if (fos != null) {
						// First pass: JPEG quality 30 into photoDir + fileName, so the NativeUtil
						// pass below starts from that file.
						bitmapc.compress(Bitmap.CompressFormat.JPEG, 30, fos);
						fos.close();
					}

					File file = new File(photoDir + fileName);
					if (file.exists()) {
						if (lowquality == 2) {
							NativeUtil.compressBitmap(BitmapFactory.decodeFile(photoDir + fileName), file.getPath(), 20);
							Log.e("TMG", "相册压缩低---");
							Bitmap bitmapa = BitmapFactory.decodeFile(file.getPath());
							bitmapCache.put("000001", bitmapa);

							iv_photo.setImageBitmap(bitmapa);
						} else {
							NativeUtil.compressBitmap(BitmapFactory.decodeFile(photoDir + fileName), file.getPath(), 100);
							Log.e("TMG", "相册压缩高---");
							Bitmap bitmapa = BitmapFactory.decodeFile(file.getPath());
							bitmapCache.put("000001", bitmapa);
							iv_photo.setImageBitmap(bitmapa);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == SCANNING_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The scanner activity returns its text under the "result" key; it becomes TXM in
				// the saved record.
				Bundle bundle = data.getExtras();
				tXMString = bundle.getString("result");
				tv_qr_code.setText(tXMString);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_photo:
			// Requests an asset id only while none is known; a failed request leaves it null so
			// the next tap tries again.
			if (zcidString == null) {
				getZcid();
			}
			menuWindow = new PhotoWindow(getApplicationContext(), itemsOnClick);
			menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			Log.e("TAG", "点击弹出popwindow");
			break;
		case R.id.ll_asset_style:
			tv_asset_style.setVisibility(View.VISIBLE);
			tv_asset_styleing.setVisibility(View.GONE);
			if (zcidString == null) {
				getZcid();
			}
			// Clears the previous asset number so only a number supplied by the category screen is
			// shown afterwards.
			SharedPreferencesUtil.removeStringData(context, "assetnumString");
			intent = new Intent(getApplicationContext(), AssetStyleActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_asset_use:
			tv_asset_use.setVisibility(View.VISIBLE);
			tv_asset_useing.setVisibility(View.GONE);
			intent = new Intent(getApplicationContext(), AssetUseActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_asset_source:
			tv_asset_source.setVisibility(View.VISIBLE);
			tv_asset_sourceing.setVisibility(View.GONE);
			intent = new Intent(getApplicationContext(), AssetSourceActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_qr_code:
			// Local variable shadowing the intent field; it carries a fixed "scanString" extra to
			// the scanner.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("scanString", "扫描返回");
			intent.putExtras(bundle);
			intent.setClass(this, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNING_REQUEST_CODE);
			break;
		case R.id.ll_date_picker:
			getDate();
			break;
		case R.id.ll_asset_manage:
			tv_asset_manage.setVisibility(View.VISIBLE);
			tv_asset_manageing.setVisibility(View.GONE);
			Intent intent2 = new Intent(getApplicationContext(), AssetManageActivity.class);
			startActivity(intent2);
			break;
		case R.id.ll_asset_department:
			tv_asset_department.setVisibility(View.VISIBLE);
			tv_asset_departmenting.setVisibility(View.GONE);
			Intent intent3 = new Intent(getApplicationContext(), AssetDepartmentActivity.class);
			startActivity(intent3);
			break;

		// Back asks for confirmation through getAddCheck instead of closing at once.
		case R.id.iv_back:
			getAddCheck();
			break;
		case R.id.iv_save:
			getSave();
			break;
		}
	}

	@SuppressLint("NewApi")
	public void getDate() {
		builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.date_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		builder.setView(view);
		builder.setTitle("设置日期信息");
		builder.setCancelable(false).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				year = datePicker.getYear();
				// DatePicker months are zero-based, so index 2 becomes month 3.
				month = datePicker.getMonth() + 1;
				dayOfMonth = datePicker.getDayOfMonth();

				// Pads month and day to two digits, e.g. month 3 and day 7 give "-03-07" after the
				// year, matching the yyyy-MM-dd default.
				dateString = year + "-" + (month < 10 ? "0" + month : month) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
				tv_asset_date.setText(dateString);
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// 获取资产ID
	private void getZcid() {
		// Asks the service for a new asset id; the call is asynchronous and zcidString stays null
		// until onSuccess runs.
		String amUrl = newUrl + "/FixedAssetsDataService.asmx/generateZcid";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("", "");
		httpUtils.send(HttpRequest.HttpMethod.POST, amUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("TAG", "onSuccess--" + responseInfo.result);
				// The reply is JSON wrapped in an XML string element; removing every '?' and the
				// wrapper tags leaves only the JSON, assuming the payload has no '?' of its own.
				String json = responseInfo.result.replace("?", "").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.fixedassets.example/fixedassetsWebServices/\">|</string>", "");
				Log.e("TAG", "获取资产ID---" + json);
				// The Data field becomes the asset id used by both uploadPhoto and getSave.
				zcidBean = GsonUtil.jsonToBean(json, ZcidBean.class);
				zcidString = zcidBean.Data;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "onFailure--" + msg);
			}
		});
	}

	/**
	 * Handles the PhotoWindow buttons; the window is dismissed first in every case.
	 */
	View.OnClickListener	itemsOnClick	= new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.photo_takePhotoBtn:
				// Creates the photo directory only if it is missing; mkdir creates one level.
				File file = new File(photoDir);
				if (!file.exists())
					file.mkdir();
				// Fixed file name, so each new capture overwrites the previous file.
				fileName = "0001.png";
				Intent intentOpen = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to this file instead of returning a thumbnail;
				// onActivityResult reads it back from the same path.
				intentOpen.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoDir + fileName)));
				startActivityForResult(intentOpen, OPEN_RESULT);
				break;

			case R.id.photo_pickPhotoBtn:
				// 开启一个相册
				Intent intentPick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// 允许用户选择特殊种类的数据，并返回
				startActivityForResult(intentPick, PICK_RESULT);
				Log.e("TAG", "photo_相册");
				break;

			default:
				break;
			}
		}
	};

	// 将照片编码为Base64并上传
	public void bitmapToBase64(final Bitmap bitmap) {
		Log.e("TAG", "仅wifi判断情况----" + intupload + "--" + netMark);
		// Local copy only when intupload is 5 and netMark is 1; other combinations skip straight
		// to encoding.
		if (intupload == 5 && netMark == 1) {
			saveBitmapToSDCard(bitmap, nameString);
		}
		String result = null;
		ByteArrayOutputStream baos = null;
		if (bitmap != null) {
			try {
				baos = new ByteArrayOutputStream();
				// Re-encodes the cached bitmap as JPEG at quality 100, independent of the
				// NativeUtil quality used earlier.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				// Base64.DEFAULT adds line breaks to the output, and they are sent as part of the
				// Photo value.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
				uploadPhoto(result);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Posts the Base64 photo with the current asset id; a null id drops the ZCID key from the
	 * body.
	 */
	private void uploadPhoto(String bitmapString) {
		String mUrl = newUrl + "/FixedAssetsDataService.asmx/savePhoto";
		JSONObject obj = new JSONObject();
		try {
			obj.put("Photo", bitmapString);
			obj.put("ZCID", zcidString);
		} catch (JSONException e) {

		}
		OkHttpClient okHttpClient = new OkHttpClient();
		MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
		RequestBody body = RequestBody.create(JSON, obj.toString());
		Request request = new Request.Builder().url(mUrl).post(body).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				// The reply is passed on under REFRESHDATA_PHOTO, which mHandler only logs.
				String res = response.body().string();
				Message msg = new Message();
				msg.what = REFRESHDATA_PHOTO;
				msg.obj = res;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// A network failure here is only logged; the record save goes on regardless.
				Log.e("TAG", "onFailure--");
			}
		});
	}

	/**
	 * Runs on the UI thread through mHandler; strips the same XML wrapper as getZcid before
	 * parsing.
	 */
	protected void processData(String result) {
		String json = result.replace("?", "").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.fixedassets.example/fixedassetsWebServices/\">|</string>", "");
		Log.e("TAG", "上传保存---" + json);

		try {
			// A non-JSON reply such as an error page throws JsonSyntaxException and is treated as
			// a failed save.
			assetresultBean = GsonUtil.jsonToBean(json, AssetresultBean.class);
		} catch (JsonSyntaxException e) {
			assetresultBean = null;// 错误页面
		}
		// Success is compared as the string "true". On success the screen closes; otherwise (an
		// empty reply or an error page too) the form stays open for another try.
		if (assetresultBean != null && "true".equals(assetresultBean.Success)) {
			Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "保存失败,请重新选择", Toast.LENGTH_SHORT).show();
		}
	}

	// 检查网络
	private void checkNet() {
		// hasNetWork may be called twice; only a return of 0 or 1 is kept as is.
		if (NetWorkUtil.hasNetWork(context) == 0) {// 无网络
			netMark = 0;
			return;
		} else if (NetWorkUtil.hasNetWork(context) == 1) {
			netMark = 1;
		} else {
			netMark = 2;
		}
	}

	/* 存储文件，自定义绝对路径 */
	public static String saveBitmapToSDCard(Bitmap bitmap, String imagename) {
		// Sets the static path before writing, so path changes even when the write then fails.
		path = "/sdcard/img-" + imagename + ".jpg";
		try {
			FileOutputStream fos = new FileOutputStream(path);
			if (null != fos) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Confirmation before leaving; the button labelled 确定 closes the screen, 取消 only closes the
	 * dialog. Choices stored in SharedPreferences are not cleared here.
	 */
	protected void getAddCheck() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定返回吗");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.create().show();
	}

}
