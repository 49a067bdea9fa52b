/*
 * Lets the user edit an existing fixed-asset record and posts the changes to a web service.
 * loadView reads the service base URL and photo-quality setting from SharedPreferences.
 * initTextView then copies the launching intent's extras into fields and views, and requests the
 * stored photo. Picker screens are opened without a result, and onResume reads their values back
 * from SharedPreferences; the scanner, camera and gallery return through onActivityResult. On
 * save, getSave falls back to the original value for each field not re-picked, uploads any cached
 * photo as Base64 and posts the record as JSON. OkHttp replies go through mHandler, which sends
 * the save reply to processData and only logs the photo reply.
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

/** 固定资产卡片---资产修改 **/

@SuppressLint("ResourceAsColor")
public class AmendActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the scanner, distinct from OPEN_RESULT (1) and PICK_RESULT (2), so
	 * onActivityResult can tell the three results apart.
	 */
	private static final int SCANNING_REQUEST_CODE = 3;// 扫描标识码
	private ImageView iv_back, iv_save,iv_photo;
	private TextView header_title;
	private LinearLayout ll_photo, ll_asset_use, ll_asset_source,ll_asset_style,
			ll_qr_code, ll_date_picker, ll_asset_manage,ll_asset_department;
	private TextView tv_asset_date,tv_asset_style,tv_asset_styleing,
			tv_asset_use,tv_asset_useing,tv_asset_source,tv_asset_sourceing,tv_asset_manage,tv_asset_manageing,tv_qr_code,tv_asset_department,tv_asset_departmenting;
	
	private TextView tv_asset_num;
	private EditText et_asset_num;
	private int year;
	private int month;
	private int dayOfMonth;
	private AlertDialog.Builder builder;
	private Intent intent;
	/**
	 * dateString, YTID, FID, bm_id, JL and assetnumString stay null until the field is re-picked
	 * or onResume loads a stored value; getSave treats null as "keep the original".
	 */
	private String dateString,zciadString, YTID,FID,bm_id,JL,assetnumString; // 日期
	
	private String assetUrl,newUrl;// 链接地址
	/**
	 * Message code for the record-save reply; set to 1 in the instance initializer at the end of
	 * the class, matching case 1 of mHandler.
	 */
	private int REFRESHDATA;
	private Handler mHandler; // 刷新界面
	private AssetresultBean assetresultBean;
	/**
	 * A value of 2 selects compression quality 20 in onActivityResult; any other value selects
	 * quality 100.
	 */
	private int lowquality;// 判断用户选择拍照清晰度
	
	private ZcidBean zcidBean; // 资产卡片
	
	private EditText et_BTBH,et_remark,et_additional,et_configuration,et_MRPRICE,et_NUMS,et_YGPRICE,et_ZCMC,et_ZZPRICE;
	/**
	 * The show* values hold the original names and IDs passed in by the caller; the *String values
	 * are read from the edit boxes at save time.
	 */
	private  String showZCLB,showZCLYMC,showZCYTMC,showdata,showGLBMMC,showZCLBID,showZCLYMCID,showZCYTMCID,showGLBMMCID,BTBHString,remarkString,additionalString,configurationString,
	 MRPRICEString,NUMSString,YGPRICEString,ZCMCString,ZZPRICEString;
	private double ZZPRICE,ZJL,MRPRICE,CJPRICE,YGPRICE,YJPRICE;
	private int NUMS;
	/**
	 * Original record values from the intent extras; LBID and tXMString are filled only by
	 * re-picking (tXMString by the scanner) or by the fallbacks in getSave.
	 */
	private String BJDATE,JAL,ZCID,ZCMC,ZCBH,TXM,BTBH,GG,BZ,FJ,STATUS,LBID,tXMString;
	
	private PhotoWindow menuWindow;// 自定义弹出框实现从相册获取图片
	private final int OPEN_RESULT = 1; // 拍照标识码
	private final int PICK_RESULT = 2;// 读取本地相册标识码
	private int intnumber=0;
	/**
	 * Static, so it is shared by every instance; written by saveBitmapToSDCard and stored under
	 * "path" in getSave.
	 */
	private static String path;
	private String nameString="hashiqi3";
	String fileName;// 要保存在sd卡中的文件名字
	/**
	 * bitmapToBase64 writes the photo to the SD card only when intupload is 5 and netMark is 1.
	 */
	private int intupload,netMark;// 判断用户获取上传信息
	
	/**
	 * Camera output and gallery copies are both written to photoDir + fileName, and
	 * onActivityResult reads them back from there.
	 */
	private String photoDir = "/sdcard/";// 手动拍照--存放的路径
	
	/**
	 * Message code for the photo-upload reply; set to 2 in the instance initializer, and mHandler
	 * only logs that reply.
	 */
	private int REFRESHDATA_PHOTO;// 修改头像
	
	@Override
	protected void loadView() {
		setContentView(R.layout.add);

		header_title = (TextView) findViewById(R.id.header_title);// 标题
		iv_back = (ImageView) findViewById(R.id.iv_back); // 返回
		iv_save = (ImageView) findViewById(R.id.iv_save);// 保存
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);// 拍照/选择照片
		iv_photo=(ImageView) findViewById(R.id.iv_photo);//显示图片
		
		//日期选择器
		tv_asset_date = (TextView) findViewById(R.id.tv_asset_date);
		
		ll_asset_style = (LinearLayout) findViewById(R.id.ll_asset_style);// 资产类别
		tv_asset_style= (TextView) findViewById(R.id.tv_asset_style);
		tv_asset_styleing= (TextView) findViewById(R.id.tv_asset_styleing);
		
		tv_asset_useing= (TextView) findViewById(R.id.tv_asset_useing);
		
		tv_asset_sourceing= (TextView) findViewById(R.id.tv_asset_sourceing);
		
		tv_asset_manageing= (TextView) findViewById(R.id.tv_asset_manageing);
		
		tv_asset_departmenting= (TextView) findViewById(R.id.tv_asset_departmenting);
		
		et_asset_num = (EditText) findViewById(R.id.et_asset_num);// 资产编号--可编辑edittext
		tv_asset_num= (TextView) findViewById(R.id.tv_asset_num);// 资产编号--不可编辑edittext
		
		ll_asset_use = (LinearLayout) findViewById(R.id.ll_asset_use);//资产用途
		tv_asset_use= (TextView) findViewById(R.id.tv_asset_use);	
		ll_asset_source = (LinearLayout) findViewById(R.id.ll_asset_source);// 资产来源
		tv_asset_source= (TextView) findViewById(R.id.tv_asset_source);	
		
		ll_qr_code = (LinearLayout) findViewById(R.id.ll_qr_code);// 条形码
		tv_qr_code= (TextView) findViewById(R.id.tv_qr_code);
		
		ll_date_picker = (LinearLayout) findViewById(R.id.ll_date_picker);// 日期dialog
		ll_asset_manage = (LinearLayout) findViewById(R.id.ll_asset_manage);// 管理部门
		tv_asset_manage= (TextView) findViewById(R.id.tv_asset_manage);	
		ll_asset_department = (LinearLayout) findViewById(R.id.ll_asset_department);// 使用单位
		tv_asset_department= (TextView) findViewById(R.id.tv_asset_department);
		
		//从上个页面获取值并赋值
		et_BTBH=(EditText)findViewById(R.id.et_BTBH);//批次号
		et_remark=(EditText)findViewById(R.id.et_remark);//备注
		et_additional=(EditText)findViewById(R.id.et_additional);//附件
		et_configuration=(EditText)findViewById(R.id.et_configuration);//规格
		
		et_MRPRICE=(EditText)findViewById(R.id.et_MRPRICE);//采购原值
		et_NUMS=(EditText)findViewById(R.id.et_NUMS);//数量
		et_YGPRICE=(EditText)findViewById(R.id.et_YGPRICE);//预估残值
		et_ZCMC=(EditText)findViewById(R.id.et_ZCMC);//资产名称
		et_ZZPRICE=(EditText)findViewById(R.id.et_ZZPRICE);//账面净值
		

		//默认选中
		tv_asset_style.setVisibility(View.VISIBLE);
		// Each field shows its plain TextView and hides its -ing twin; the read-only tv_asset_num
		// is shown and et_asset_num hidden, so the asset number cannot be edited here and getSave
		// falls back to ZCBH.
		tv_asset_styleing.setVisibility(View.GONE);
		
		tv_asset_use.setVisibility(View.VISIBLE);
		tv_asset_useing.setVisibility(View.GONE);
		
		tv_asset_source.setVisibility(View.VISIBLE);
		tv_asset_sourceing.setVisibility(View.GONE);
		
		tv_asset_manage.setVisibility(View.VISIBLE);
		tv_asset_manageing.setVisibility(View.GONE);
		
		tv_asset_department.setVisibility(View.VISIBLE);
		tv_asset_departmenting.setVisibility(View.GONE);
		
		tv_asset_num.setVisibility(View.VISIBLE);
		et_asset_num.setVisibility(View.GONE);
		
		// newUrl must be read before initTextView, because getPhoto builds its request URL from
		// it.
		newUrl = SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		// Defaults to 0 when nothing is stored, which takes the quality-100 path.
		lowquality = SharedPreferencesUtil.getIntData(
				getApplicationContext(), "lowquality", 0);
		// initTextView writes into the views found above, so it must come after all findViewById
		// calls.
		initTextView();
		header_title.setText("资产录入");
		iv_back.setVisibility(View.VISIBLE);
		iv_save.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		iv_save.setOnClickListener(this);
		ll_photo.setOnClickListener(this);
		ll_asset_use.setOnClickListener(this); // 资产用途
		ll_asset_source.setOnClickListener(this); // 资产来源
		ll_qr_code.setOnClickListener(this); // 扫一扫
		ll_date_picker.setOnClickListener(this); // 日期
		ll_asset_manage.setOnClickListener(this); // 管理部门
		ll_asset_department.setOnClickListener(this); // 使用单位
	}
	
	//赋值
		private void initTextView(){
			// Every value on the form comes from the extras of the launching intent; numeric
			// extras default to 0 or 0.0 when absent.
			Bundle b=getIntent().getExtras();
			 ZCID=b.getString("ZCID");//综合信息返回参数的显示

			 showZCLB=b.getString("showZCLB");
			 showZCLBID=b.getString("showZCLBID");
			 
			 NUMS=b.getInt("NUMS", 0);
			 ZCMC=b.getString("ZCMC");
			 ZCBH=b.getString("ZCBH");
			 showZCYTMC=b.getString("showZCYTMC");
			 showZCYTMCID=b.getString("showZCYTMCID");
			 showZCLYMC=b.getString("showZCLYMC");
			 showZCLYMCID=b.getString("showZCLYMCID");
			 TXM=b.getString("TXM");
			 
			 MRPRICE=b.getDouble("MRPRICE", 0.0);
			 CJPRICE=b.getDouble("CJPRICE", 0.0);
			 YGPRICE=b.getDouble("YGPRICE", 0.0);
			 BJDATE=b.getString("BJDATE");
			 // Server dates carry a midnight time part; a value of the form yyyy-MM-ddT00:00:00
			 // becomes yyyy-MM-dd, which is also the fallback for dateString in getSave.
			 showdata=BJDATE.replaceAll("T00:00:00", "");
			 
			 showGLBMMC=b.getString("showGLBMMC");
			 showGLBMMCID=b.getString("showGLBMMCID");
			 // Stored as JAL because JL is the field onResume loads from SharedPreferences;
			 // getSave uses JAL only when JL is still null.
			 JAL=b.getString("JL");
			 BTBH=b.getString("BTBH");
			 GG=b.getString("GG");
			 STATUS=b.getString("STATUS");
			 
			 FJ=b.getString("FJ");
			 BZ=b.getString("BZ");
			 ZZPRICE=b.getDouble("ZZPRICE", 0.0);
			 
			 ZJL=b.getDouble("ZJL", 0.0);
			 YJPRICE=b.getDouble("YJPRICE", 0.0);
			 
			 Log.e("TAG", "AmendActivity--"+ZCID+showZCLBID+showZCLB+NUMS+ZCMC+ZCBH+showZCYTMCID+showZCYTMC+showZCLYMCID+showZCLYMC+TXM+MRPRICE+CJPRICE+YGPRICE+showdata+showGLBMMCID+showGLBMMC+JAL+BTBH+GG+"状态--"+STATUS+BZ+ZZPRICE+ZJL+YJPRICE);
			 
			 // Asynchronous: the form is filled without waiting, and the photo appears in iv_photo
			 // when the reply arrives.
			 getPhoto(ZCID);
			
			 Log.e("TAG", "奥夫--资产用途"+showZCYTMC+"资产来源"+showZCLYMC+"管理部门"+showGLBMMC+"单位"+JAL);
			 //赋值
			 tv_asset_style.setText(showZCLB);//资产类别
			 // Concatenating with "" turns the int into text; 0 is shown when the extra was
			 // absent.
			 et_NUMS.setText(""+NUMS);// 数量
			 et_ZCMC.setText(ZCMC);
			 
			 tv_asset_num.setText(ZCBH);//资产编号
			 
			 tv_asset_use.setText(showZCYTMC);//资产用途
			 tv_asset_source.setText(showZCLYMC);
			 tv_qr_code.setText(TXM);
			 
			 	//设置
				DecimalFormat df=new DecimalFormat("######0.00");
				// The pattern keeps at least one integer digit and exactly two decimals: 12.5
				// becomes "12.50", 0.0 becomes "0.00", and 3.456 rounds to "3.46". All three
				// prices are formatted this way.
				et_ZZPRICE.setText(""+df.format(ZZPRICE));//账面净值
			    
				DecimalFormat df1=new DecimalFormat("######0.00");
				et_YGPRICE.setText(""+df1.format(YGPRICE));//预估残值
				
				DecimalFormat df2=new DecimalFormat("######0.00");
				et_MRPRICE.setText(""+df2.format(MRPRICE));//采购原值
			    
				tv_asset_manage.setText(showGLBMMC);//管理部门
			    
			    tv_asset_date.setText(showdata);//日期
			    tv_asset_department.setText(JAL);//使用单位
				et_BTBH.setText(BTBH);//批次号
				et_configuration.setText(GG);//规格
				et_remark.setText(BZ);//备注
				et_additional.setText(FJ);//附件
				
		}
		
	@Override
	protected void initView() {
		
	}

	@Override
	protected void onResume() {
		// Runs after loadView on first start and again when a picker screen closes, so names
		// chosen there replace the text set in initTextView.
		super.onResume();
		
		// 手动录入获取扫描照这一块
		String assetuseString = SharedPreferencesUtil.getStringData(
				getApplicationContext(), "assetuseString", null);
		// YTID, FID, bm_id and JL are the IDs sent on save; a non-null stored value wins over the
		// original ID because getSave only falls back when the field is null.
		YTID = SharedPreferencesUtil.getStringData(getApplicationContext(),
				"YTID", null); // 资产用途
		String assetsourceString = SharedPreferencesUtil.getStringData(
				getApplicationContext(), "assetsourceString", null);
		FID=SharedPreferencesUtil.getStringData(getApplicationContext(),
				"FID", null);//用来判断资产来源
		String assetmanageString = SharedPreferencesUtil.getStringData(
				getApplicationContext(), "assetmanageString", null);
		bm_id = SharedPreferencesUtil.getStringData(getApplicationContext(),
				"bm_id", null); // 管理部门
		String assetdepartmentString = SharedPreferencesUtil.getStringData(
				getApplicationContext(), "assetdepartmentString", null); // 使用单位
		JL=SharedPreferencesUtil.getStringData(getApplicationContext(), "JL", null);

		Log.e("TAG", "奥老夫--资产用途" + assetuseString + "资产来源" + assetsourceString+"管理部门" 
	+ assetmanageString+"单位" + assetdepartmentString+"提交单位" + JL);

		// Only non-null stored names replace the displayed text; null means nothing was stored
		// under that key.
		if (assetuseString != null) {
			tv_asset_use.setText(assetuseString);
		}
		if (assetsourceString != null) {
			tv_asset_source.setText(assetsourceString);
		}
		if (assetmanageString != null) {
			tv_asset_manage.setText(assetmanageString);
		}
		if (assetdepartmentString != null) {
			tv_asset_department.setText(assetdepartmentString);
		}
	}


	@SuppressLint("SimpleDateFormat")
	public void getSave(){
		
		//在EditText对象中获取值并赋值
		BTBHString=et_BTBH.getText().toString();
		remarkString=et_remark.getText().toString();
		additionalString=et_additional.getText().toString();
		configurationString=et_configuration.getText().toString();
		
		MRPRICEString=et_MRPRICE.getText().toString();
		NUMSString=et_NUMS.getText().toString();
		YGPRICEString=et_YGPRICE.getText().toString();
		ZCMCString=et_ZCMC.getText().toString();
		ZZPRICEString=et_ZZPRICE.getText().toString();
		
		// 未重新选择的项沿用原有值
		if(assetnumString==null)
		{assetnumString=ZCBH;}
		// The fallbacks write into the fields themselves, so a later save in the same session
		// keeps these values. For example, if the scanner was never used, tXMString becomes TXM
		// and the original barcode is sent.
		if (LBID == null)
		{
			LBID = showZCLBID;
		}
		if (YTID == null)
		{
			YTID = showZCYTMCID;
		}
		if (FID == null)
		{
			FID = showZCLYMCID;
		}
		if(dateString==null)
		{
			dateString=showdata;
		}
		if (bm_id == null)
		{
			bm_id = showGLBMMCID;
		}
		if (tXMString == null)
		{
			tXMString = TXM;
		}
		if (JL == null)
		{
			JL = JAL;
		}

	    	Log.e("TAG", "vd修改准备上传的数据:"+ZCID+"---"+STATUS+"---"+LBID+"---"+ZCID+"---"+assetnumString+"---"+NUMSString+"---"+ZCMCString+"---"+YTID+
	    			"---"+FID+"---"+dateString+"---"+bm_id+"---"+tXMString+"上传单位"+JL);
	    	
	    	// Holds the last camera or gallery image; it is null if no new photo was taken here,
	    	// and bitmapToBase64 then sends no photo request.
	    	Bitmap bpBitmap=bitmapCache.get("000001");
	    	// The photo upload is a separate asynchronous request from the record update below,
	    	// and their replies can arrive in either order.
	    	bitmapToBase64(bpBitmap);
	    	
	    	// Runs after bitmapToBase64, so the stored path is the file just written when an
	    	// SD-card copy was made; otherwise it is whatever path already held, or null.
	    	SharedPreferencesUtil.saveStringData(getApplicationContext(), "path", path);// 保存文件路径
	    	
	    	assetUrl = newUrl
					+ "/FixedAssetsDataService.asmx/updateFixedAssetData";
	    	
	    	// Timestamp of this edit, sent as ADDDATE in local time with milliseconds.
	    	SimpleDateFormat sDateFormat_new = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			String date_new = sDateFormat_new.format(new Date());

			// 依次将传递的数据放进JSONObject对象里面
			JSONObject obj = new JSONObject();
			try {
				obj.put("ADDDATE", date_new);
				obj.put("ADDER", "000000");// 在资产修改页面默认给-参数-------成员参数
				obj.put("AID", "");
				obj.put("BATCHNO", "000048");// 在资产修改页面默认给-参数-------成员参数
				obj.put("BJDATE", dateString);
				obj.put("BTBH", BTBHString);
				obj.put("BXMONTHS", "0");
				obj.put("BZ", remarkString);
				obj.put("CHECKED", "0");
				obj.put("CJPRICE", "0");
				obj.put("CQ", "0");
				obj.put("FID", FID);// 资产来源
				obj.put("FJ", additionalString);
				obj.put("FLAG", "0");
				obj.put("GG", configurationString);
				obj.put("GLBM", bm_id);// 管理部门
				obj.put("JL", JL);// 使用单位或者提交单位
				obj.put("JM", "YIYIIYIY");// 加密码在资产修改页面默认给-参数-------
				obj.put("JY", "0");
				obj.put("MRPRICE", MRPRICEString);
				obj.put("NUMS", NUMSString);
				obj.put("REPAIRED", "0");
				obj.put("STATUS", STATUS);
				obj.put("TXM", tXMString); //条形码
				obj.put("YGPRICE", YGPRICEString);
				obj.put("YJPRICE", "0");
				obj.put("YTID", YTID);//资产用途
				obj.put("ZCBH", assetnumString);
				obj.put("ZCID", ZCID); //资产ID
				obj.put("ZCLB", LBID); //资产类别
				obj.put("ZCMC", ZCMCString);
				obj.put("ZJMONTHS", "0");
				obj.put("ZJPRICE", "0");
				obj.put("ZZPRICE", ZZPRICEString);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.e("TAG", "连接修改--"+assetUrl);

			/**
			 * 用okhttp连接获取
			 */
			OkHttpClient okHttpClient1 = new OkHttpClient();
			MediaType JSON = MediaType
					.parse("application/x-www-form-urlencoded");
			// The body is the JSON text of obj, sent under the form-urlencoded media type.
			RequestBody body = RequestBody.create(JSON, obj.toString());
			Request request = new Request.Builder().url(assetUrl).post(body).build();
			Call call = okHttpClient1.newCall(request);
			// OkHttp calls back on a background thread, so both branches pass the result to
			// mHandler instead of touching views.
			call.enqueue(new okhttp3.Callback() {
				@Override
				public void onResponse(okhttp3.Call call, Response response)
						throws IOException {
					// string() reads the whole reply and closes the body.
					String res = response.body().string();// okhttp独有的获取xml数据的方法--string

					Message msg = new Message();
					msg.what = REFRESHDATA;
					msg.obj = res;
					mHandler.sendMessage(msg);

				}

				@Override
				public void onFailure(okhttp3.Call call, IOException exception) {
					Log.e("TAG", "AddActivity--onFailure");
					// 网络失败时按保存失败提示
					mHandler.sendMessage(mHandler.obtainMessage(REFRESHDATA, ""));
				}
			});
	    	
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照
		if (requestCode == OPEN_RESULT) {
			if (resultCode == RESULT_OK) {
				// The camera wrote its image to this file through EXTRA_OUTPUT, set in
				// itemsOnClick.
				File file = new File(photoDir + fileName);
				if (file.exists())
				{
					Bitmap bm = BitmapFactory.decodeFile(photoDir + fileName);
					Log.e("TAG", "拍照原图---" + file.getPath() + "***" + bm.getRowBytes()+"--"+bm.getWidth());
					
					// compressBitmap writes the recompressed image back over the same file. The
					// file is then decoded again, so the cache and the preview hold the compressed
					// version.
					if(lowquality==2)
					{
						NativeUtil.compressBitmap(
								BitmapFactory.decodeFile(photoDir + fileName), file.getPath(),
								20);
						Bitmap bitmapa = BitmapFactory
								.decodeFile(file.getPath());
						Log.e("TMG", "修改拍照压缩低---");
						
						// "000001" is the key getSave reads; putting under it replaces any earlier
						// photo.
						bitmapCache.put("000001", bitmapa);//Bitmap---演示压缩图形
						iv_photo.setImageBitmap(bitmapa);
					}
					else
					{
						NativeUtil.compressBitmap(
								BitmapFactory.decodeFile(photoDir + fileName), file.getPath(),
								100);
						Bitmap bitmapa = BitmapFactory
								.decodeFile(file.getPath());
						Log.e("TMG", "修改拍照压缩高---");
						
						bitmapCache.put("000001", bitmapa);//Bitmap---演示压缩图形
						iv_photo.setImageBitmap(bitmapa);
					}
					
				}
			}
		}
		// 相冊
		else if (requestCode == PICK_RESULT) {
			if (resultCode == RESULT_OK) {
				
				// The gallery image is first written as a quality-100 JPEG to photoDir + fileName,
				// so it goes through the same compress-and-reload steps as a camera photo.
				Uri uri = data.getData();
				try {
					Bitmap bitmapc = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), uri);
					Log.e("TAG", "相册原图---" + photoDir + fileName+"--"+bitmapc.getRowBytes()+"--"+bitmapc.getWidth()+"--"+bitmapc.getHeight());
					FileOutputStream fos = new FileOutputStream(photoDir
							+ fileName);
					if (fos != null) {
						bitmapc.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
					}
					File file = new File(photoDir + fileName);
					if (file.exists()) {
						Bitmap bm = BitmapFactory.decodeFile(photoDir + fileName);
						if(lowquality==2)
						{
							NativeUtil.compressBitmap(
									BitmapFactory.decodeFile(photoDir + fileName), file.getPath(),
									20);
							Log.e("TMG", "修改相册压缩低---");
							Bitmap bitmapa = BitmapFactory
									.decodeFile(file.getPath());
							
							bitmapCache.put("000001", bitmapa);//Bitmap---演示压缩图形
							iv_photo.setImageBitmap(bitmapa);
						}
						else
						{
							NativeUtil.compressBitmap(
									BitmapFactory.decodeFile(photoDir + fileName), file.getPath(),
									100);
							Log.e("TMG", "修改相册压缩高---");
							Bitmap bitmapa = BitmapFactory
									.decodeFile(file.getPath());
							
							bitmapCache.put("000001", bitmapa);//Bitmap---演示压缩图形
							iv_photo.setImageBitmap(bitmapa);
						}
						
					}
				} catch (Exception e) {
					// Any failure reading the URI or writing the file is only logged, and the
					// preview and cached photo stay unchanged.
					e.printStackTrace();
				}
			}
		}
		// 二维码
		else if (requestCode == SCANNING_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// Kept in tXMString so getSave sends the scanned code instead of the original TXM.
				tXMString = bundle.getString("result");// 处理扫描结果（在界面上显示）
				tv_qr_code.setText(tXMString);// 把扫描结果赋给tv_qr_code
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The popup's two buttons are handled by itemsOnClick.
		case R.id.ll_photo:// 拍照
			// 实例化SelectPicPopupWindow
			menuWindow = new PhotoWindow(getApplicationContext(),
					itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			Log.e("TAG", "点击弹出popwindow");
			break;
		
		case R.id.ll_asset_use: // 资产用途
			// Picker screens are started without a result; onResume reads the chosen values back
			// from SharedPreferences when this screen returns to the foreground.
			intent = new Intent(getApplicationContext(), AssetUseActivity.class); // 资产用途
			startActivity(intent);
			break;
		case R.id.ll_asset_source: // 资产来源
			intent = new Intent(getApplicationContext(), AssetSourceActivity.class); // 资产来源
			startActivity(intent);
			break;
		case R.id.ll_qr_code: // 二维码
			 intent = new Intent();
			 Bundle bundle = new Bundle();
			 bundle.putString("scanString", "扫描返回");// 添加想要传输的参数
			 intent.putExtras(bundle);// 封存参数
			 intent.setClass(this, MipcaActivityCapture.class);
			 // The scanner's result comes back through onActivityResult under
			 // SCANNING_REQUEST_CODE.
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除界面
			 startActivityForResult(intent, SCANNING_REQUEST_CODE);
			break;
		case R.id.ll_date_picker: // 日期
			getDate();
			break;
		case R.id.ll_asset_manage: // 管理部门
			intent = new Intent(getApplicationContext(), AssetManageActivity.class); 
			startActivity(intent);
			break;
		case R.id.ll_asset_department: // 使用单位
			intent = new Intent(getApplicationContext(), AssetDepartmentActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_back: // 返回
			AmendActivity.this.finish();
			break;
		case R.id.iv_save: // 保存
			// Saving only starts the requests; the screen closes later in processData, and only
			// when the reply reports success.
			getSave();
			break;
		
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void getDate() {
		builder = new AlertDialog.Builder(AmendActivity.this); // 先得到构造器
		View view = getLayoutInflater().inflate(R.layout.date_dialog, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		// Only the spinners are shown.
		datePicker.setCalendarViewShown(false);
		builder.setView(view);
		builder.setTitle("设置日期信息");
		// The button labelled 取消 is the positive button and only dismisses the dialog; the one
		// labelled 确定 is the negative button and stores the date. With setCancelable(false), these
		// buttons are the only way to close the dialog.
		builder.setCancelable(false).setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				year = datePicker.getYear();
				// DatePicker months are 0-based, hence the +1.
				month = datePicker.getMonth() + 1;
				dayOfMonth = datePicker.getDayOfMonth();
				Calendar c = Calendar.getInstance(); // 获取当前日期
				int mYear = c.get(Calendar.YEAR); // 获取当前年份
				int mMonth = c.get(Calendar.MONTH) + 1;
				int mDay = c.get(Calendar.DAY_OF_MONTH); // 获取当前月份的日期号码
				// Month and day are padded to two digits: picker month index 2 and day 7 give a
				// yyyy-03-07 string, the same yyyy-MM-dd form as showdata.
				dateString = year + "-"
						+ (month < 10 ? ("0" + month) : (month)) + "-"
						+ (dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth));

				tv_asset_date.setText(dateString);
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	/** 图片保存操作---和sd卡有关 **/
	/**base64保存系统相册中选取图片，传递给服务端**/
	public void bitmapToBase64(Bitmap bitmap) {  
	    ByteArrayOutputStream baos = null; 
	    Log.e("TAG", "仅wifi判断情况----"+intupload+"--"+netMark);
	    if(intupload==5&&netMark==1)
	    {
	    	saveBitmapToSDCard(bitmap,nameString);
	    }
	    try {  
	        if (bitmap != null) {  
	        	Log.e("TAG", "原图转"+"---"+bitmap.getWidth());
	            baos = new ByteArrayOutputStream();  
	            /** 
	             * 压缩只对保存有效果bitmap还是原来的大小 
	             */  
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
	            baos.flush();  
	            baos.close();  
	            // 转换为字节数组  
	            byte[] byteArray = baos.toByteArray();  
	            // 转换为字符串  
	            String bitmapString = Base64.encodeToString(byteArray, Base64.DEFAULT);  
	              
	           // Base64.DEFAULT output contains line breaks; the string is passed as-is and placed
	           // in the JSON body by uploadPhoto.
	           uploadPhoto(bitmapString);//执行文件保存（其实以值传递的方法保存图片已经实现保存到服务端）
	           
	            
	        }  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    } finally {  
	        // Closing a ByteArrayOutputStream has no effect, so the second flush and close here
	        // change nothing.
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
	
	/** 上传照片（Base64字符串）到服务端 **/
	private void uploadPhoto(String bitmapString){
		 
		 // Uses the same base URL as the record update; only the service method name differs.
		 String mUrl= newUrl+ "/FixedAssetsDataService.asmx/updatePhoto";
			
			//依次将传递的数据放进JSONObject对象里面
			JSONObject obj = new JSONObject();
			// A JSONException is dropped here, leaving obj with only the keys put before it.
			try {
				obj.put("Photo", bitmapString);//比如忽略，以前对象参数
				obj.put("ZCID", ZCID);
				
			} catch (JSONException e) {
			}

		//用okhttp连接获取
		OkHttpClient okHttpClient1 = new OkHttpClient();
		MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
		RequestBody body = RequestBody.create(JSON, obj.toString());
		Request request = new Request.Builder().url(mUrl).post(body).build();
		Call call = okHttpClient1.newCall(request);
		// The reply is passed on with what = REFRESHDATA_PHOTO and is only logged, as is a
		// failure. The outcome of the photo upload therefore never changes the toast the user
		// sees.
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				String res = response.body().string();//okhttp独有的获取xml数据的方法--string

				Message msg = new Message();
				msg.what = REFRESHDATA_PHOTO;
				msg.obj = res;
				mHandler.sendMessage(msg);
			
				
			}

			@Override
			public void onFailure(Call call, IOException exception) {
				Log.e("TAG", "onFailure--");
			}
		});

	 }
	
	/**
	 * 解析保存结果
	 */
    protected void processData(String result){
		//去掉转义字符
		String json=result.replace("?","")
				.replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.fixedassets.example/fixedassetsWebServices/\">|</string>", "");
		Log.e("TAG", "修改---"+newUrl+json);
		
		// json is the reply with its XML wrapper removed: deleting every "?" turns "<?xml ...?>"
		// into "<xml ...>", which the regex removes along with the string element tags, leaving
		// bare JSON. Question marks inside the data are removed too.
		try {
			assetresultBean = GsonUtil.jsonToBean(json, AssetresultBean.class);
		} catch (JsonSyntaxException e) {
			// A reply that is not valid JSON is treated as a failed save below.
			assetresultBean = null;// 错误页面
		}
		// An empty reply, an error page or a reply without Success is a failed save. finish() runs
		// before the toast, and the application context is used so the toast still shows after the
		// activity closes.
		if(assetresultBean != null && "true".equals(assetresultBean.Success)){
			
			finish();
			Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
		}
		else {
			
			Toast.makeText(getApplicationContext(), "保存失败,请重新选择",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * A LinkedHashMap that evicts its eldest entry whenever its size exceeds maxSize (1), so it
	 * holds at most one bitmap.
	 */
	Map<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>()
	{
		private static final long serialVersionUID = 1L;
		
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> pEldest)
		{
			return size() > maxSize;
		}
	};//只保留最新的一张图片
	/**
	 * Static and set at class initialisation, so it is already 1 before any instance's bitmapCache
	 * can be filled.
	 */
	private static int maxSize = 1;
	/**
	 * 保存到sd卡操作
	 */
	public static String saveBitmapToSDCard(Bitmap bitmap, String imagename) {
		// The file name depends only on imagename, so saves with the same name overwrite one file;
		// the path also goes into the static field that getSave stores.
		path = "/sdcard/img-" + imagename + ".jpg";// 保存路径名
		try {
			FileOutputStream fos = new FileOutputStream(path);
			if (fos != null) {
				// Writes a JPEG at quality 90; the method returns the path on success and null if
				// opening or writing the file throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			}
			return path;// 返回保存路径
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// 获取资产照片

	private void getPhoto(String zcidString) {

		// Called from initTextView, so newUrl must already be set.
		String amendUrl = newUrl // 资产修改
				+ "/FixedAssetsDataService.asmx/getPhoto";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Sent as a form body parameter named strZcid.
		params.addBodyParameter("strZcid", zcidString);

		httpUtils.send(HttpRequest.HttpMethod.POST, amendUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 去掉转义字符
						String json = responseInfo.result
								.replace("?", "")
								.replaceAll(
										"<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.fixedassets.example/fixedassetsWebServices/\">|</string>",
										"");

					
						// Same unwrapping as processData. The photo is read from the first element
						// of the Data array; a missing key or an empty array throws a
						// JSONException, which is caught below, and the preview stays as it was.
						try {
							JSONObject jsonObject = new JSONObject(json);
							if ("true".equals(jsonObject.getString("Success")))
							{
								String string = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Photo");
								try
								{								
									// decodeByteArray returns null when the bytes are not a
									// decodable image, so the preview is set only for a real
									// bitmap; malformed Base64 throws IllegalArgumentException,
									// which the catch below handles.
									byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
									Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
									if (bitmap != null){
										iv_photo.setImageBitmap(bitmap);

									}
								}
								catch (Exception e){
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "onFailure");
					}
				});

	}
	
	/**
	 * 为弹出窗口实现监听--内部类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before either action starts.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.photo_takePhotoBtn:// 拍照

				// 步骤一：创建存储照片的文件
				File file = new File(photoDir);
				// mkdir creates only the last directory level.
				if (!file.exists()) {
					file.mkdir();
				}
				// A fixed name, so each camera shot overwrites the previous file; the gallery
				// branch of onActivityResult also writes to this fileName.
				fileName = "0001.png";
				// 步骤二：调用照相机
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full-size image to this file instead of
				// returning a thumbnail in the intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(photoDir + fileName)));
				startActivityForResult(intent, OPEN_RESULT);
				break;

			case R.id.photo_pickPhotoBtn:// 从相册中选择
				Intent intentPick = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intentPick, PICK_RESULT);
				Log.e("TAG", "photo_相册");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Handler：跟主线程交互，更新UI--刷新界面
	 */
	{
		
		// Created in an instance initializer, which runs while the activity is constructed and
		// before loadView, so the OkHttp callbacks always find mHandler set. A Handler made
		// without a Looper binds to the creating thread's Looper, here the main thread, so
		// handleMessage can update views.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// Cases 1 and 2 are the values assigned to REFRESHDATA and REFRESHDATA_PHOTO
				// below; changing one without the other breaks the routing.
				case 1:
					processData(msg.obj.toString());// onResponse回调的数据是String类型
					break;
				case 2:
					Log.e("TAG", "修改图片--" + msg.obj.toString());// onResponse回调的数据是String类型
					break;
				default:
					break;
				}
			};
		};
		// Assigned after the Handler is built and before any request can be sent, since requests
		// start only from loadView or a click.
		REFRESHDATA = 1;
		REFRESHDATA_PHOTO = 2;
	}

}
