/*
 * Shows the details of one fixed asset on a four-page swipe view with tab labels and a sliding
 * cursor image. The asset's own fields arrive in the launching Intent's extras and fill page one
 * and the header of page four. ZCID from those extras keys three requests to the service base
 * address stored under newUrl: a photo for page two, a usage history list for page three (whose
 * last entry also fills the usage fields on page one), and disposal data for page four. Each
 * response has its XML wrapper stripped before it is parsed as JSON. The cursor must be set up
 * before the pager, because the page-change listener reads offset and bmpW when it is built.
 */
package com.valravan.fixedassets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valravan.fixedassets.base.GsonUtil;
import com.valravan.fixedassets.base.MyBaseAdapter;
import com.valravan.fixedassets.bean.VersionBean;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;
import com.valravan.fixedassets.utils.TransmitBitmapUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedActivity extends Activity {
	private TextView textView1,textView2,textView3,textView4;
	private ImageView imageView;
	/**
	 * Left margin in pixels that centres the cursor image inside one quarter of the screen width;
	 * set in InitImageView.
	 */
	private int offset = 0;
	/**
	 * Index of the page the cursor currently sits under, so the next animation can start from
	 * there.
	 */
	private int currIndex = 0;
	/**
	 * Width of the main_title_bg drawable, used as the cursor width in the offset and step
	 * calculations.
	 */
	private int bmpW;
	private List<View> views;
	private ViewPager viewPager;
	private String newUrl;
	private TextView header_title;
	private ImageView iv_back;
	private VersionBean versionBean;
	/**
	 * Usage history rows collected from getUseHistory; handed to the list adapter and also read
	 * for the page-one usage fields.
	 */
	private List<VersionBean.Infos> infos=new ArrayList<VersionBean.Infos>();
	private MyAdapter myAdapter;
	/**
	 * Holder of the row being bound; shared by every getView call and overwritten each time.
	 */
	private ViewHolder vHolder;
	
	/*tab4*/
	private double lJZJString;
	/**
	 * Disposal values for page four, filled from the first Data entry of the getDisposal response
	 * and then shown as text.
	 */
	private double CLJZString ;
	private double CLCZString ;
	private String SRDWString ;
	private double CLEString ;
	private double ZMSYString ;
	private double SSYString ;
	private String ADDDATEString ;
	private String CLBMMCString ;
	private String CLRMString;
	private String ZCCZMCString;
	
	/*tab2*/
	private Bitmap bitmap;
	
	/*data*/
	private String ZCID ;
    /**
     * These fields and ZCID above are copied from the Intent extras in InitViewPager. ZCID keys
     * all three service requests; the rest fill page one, page four's header fields and every
     * history row.
     */
    private String ZCLBMC ;
    private  int NUMS ;
    private  String ZCMC ;
    private  String ZCBH ;
    private  String ZCYTMC;
    private  String ZCLYMC ;
    private  String TXM ;
    private  double MRPRICE ;
    private  double CJPRICE ;
    private  double YGPRICE ;
    private  String BJDATE ;
    private  String GLBMMC ;
    private  String JL ;
    private  String BTBH ;
    private  String GG ;
    private  String FJ ;
    private  String BZ;
    private  double ZZPRICE ;
    private  double ZJL;
    private double YJPRICE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed);
		// Base address of the data service, read from shared preferences; each request path below
		// is appended to it.
		newUrl=SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		
		
		// Must run before InitViewPager: the page-change listener created there copies offset and
		// bmpW into its step sizes when it is constructed, so they need their final values first.
		InitImageView();
		
		//文本框监听事件
		InitTextView();
		
		InitViewPager();	
	}

	private void InitViewPager() {
		//获取Bundle中传递过来的值
		Bundle b = this.getIntent().getExtras();				
		// Reads the asset fields passed by the launching activity; the numeric ones fall back to 0
		// when the key is absent.
		ZCID =b.getString("ZCID");		
		ZCLBMC =b.getString("ZCLBMC");

		NUMS = b.getInt("NUMS", 0);
		  
		ZCMC =b.getString("ZCMC");
		  
		ZCBH =b.getString("ZCBH");
		
		ZCYTMC =b.getString("ZCYTMC");
		  
		ZCLYMC = b.getString("ZCLYMC");
		
		TXM =b.getString("TXM");
		  
		MRPRICE = b.getDouble("MRPRICE", 0);
		  
		CJPRICE = b.getDouble("CJPRICE", 0);
		  
		YGPRICE = b.getDouble("YGPRICE", 0);
		  
		BJDATE =b.getString("BJDATE");
		
		GLBMMC =b.getString("GLBMMC");
		  
		JL =b.getString("JL");
		  
		BTBH =b.getString("BTBH");
		
		GG =b.getString("GG");
		  
		FJ =b.getString("FJ");

		BZ=b.getString("BZ");
		 
		ZZPRICE = b.getDouble("ZZPRICE", 0);
		 
		ZJL = b.getDouble("ZJL", 0);
		
		YJPRICE =b.getDouble("YJPRICE", 0);
		
		Log.e("TAG", "TwoActivity--"
				+ ZCID + ZCLBMC + NUMS + ZCMC + ZCBH + ZCYTMC + ZCLYMC 
				+ TXM + MRPRICE + CJPRICE + YGPRICE + BJDATE + GLBMMC + JL 
				+ BTBH + GG + BZ +ZZPRICE + ZJL + YJPRICE);
		//查找组件,创建滑动监听事件
		viewPager = (ViewPager) findViewById(R.id.vPagered);
		// Pages are collected in order one to four; that order is the pager index used by the tab
		// labels and the cursor.
		views = new ArrayList<View>();
		
				//各个滑动的布局Layout
		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.tab1, null);
		TextView tv_ZCLBMC = (TextView) view1.findViewById(R.id.tv_ZCLBMC);
		tv_ZCLBMC.setText(ZCLBMC);
		
		TextView tv_NUMS=(TextView) view1.findViewById(R.id.tv_NUMS);
		tv_NUMS.setText(NUMS+"");
		
		TextView tv_ZCMC = (TextView) view1.findViewById(R.id.tv_ZCMC);
		tv_ZCMC.setText(ZCMC);
		
		TextView tv_ZCBH = (TextView) view1.findViewById(R.id.tv_ZCBH);
		tv_ZCBH.setText(ZCBH);
		
		TextView tv_ZCYTMC = (TextView) view1.findViewById(R.id.tv_ZCYTMC);
		tv_ZCYTMC.setText(ZCYTMC);				
		
		TextView tv_ZCLYMC = (TextView) view1.findViewById(R.id.tv_ZCLYMC);
		tv_ZCLYMC.setText(ZCLYMC);
		
		TextView tv_TXM = (TextView) view1.findViewById(R.id.tv_TXM);
		tv_TXM.setText(TXM);
		
		TextView tv_MRPRICE = (TextView) view1.findViewById(R.id.tv_MRPRICE);
		//数据格式化
		DecimalFormat df1 = new DecimalFormat("######0.00");
		// The pattern always prints two decimals and at least one integer digit, e.g. 12.5 becomes
		// 12.50 and 0 becomes 0.00.
		tv_MRPRICE.setText(df1.format(MRPRICE)+"");
		
		TextView tv_CJPRICE = (TextView) view1.findViewById(R.id.tv_CJPRICE);
		//数据格式化
		DecimalFormat df2 = new DecimalFormat("######0.00");
		tv_CJPRICE.setText(df2.format(CJPRICE)+"");
		
		TextView tv_YGPRICE = (TextView) view1.findViewById(R.id.tv_YGPRICE);
		//数据格式化
		DecimalFormat df3 = new DecimalFormat("######0.00");
		tv_YGPRICE.setText(df3.format(YGPRICE)+"");
		
		TextView tv_BJDATE = (TextView) view1.findViewById(R.id.tv_BJDATE);
		// Drops a midnight time suffix so only the date part shows; any other time part is left in
		// place.
		String data=BJDATE.replaceAll("T00:00:00", "");
		tv_BJDATE.setText(data);
		
		TextView tv_GLBMMC = (TextView) view1.findViewById(R.id.tv_GLBMMC);
		tv_GLBMMC.setText(GLBMMC);
		
		TextView tv_JL = (TextView) view1.findViewById(R.id.tv_JL);
		tv_JL.setText(JL);
		
		TextView tv_BTBH = (TextView) view1.findViewById(R.id.tv_BTBH);
		tv_BTBH.setText(BTBH);
		
		TextView tv_GG = (TextView) view1.findViewById(R.id.tv_GG);
		tv_GG.setText(GG);
		
		TextView tv_FJ = (TextView) view1.findViewById(R.id.tv_FJ);
		tv_FJ.setText(FJ);
		
		TextView tv_BZ = (TextView) view1.findViewById(R.id.tv_BZ);
		tv_BZ.setText(BZ);
		
		//绑定页面添加的控件
		final TextView tab1_sybm=(TextView) view1.findViewById(R.id.tab1_sybm); 
		// These page-one usage fields stay empty until the usage history response arrives; they
		// are final so that callback can fill them.
		final TextView tab1_syr=(TextView) view1.findViewById(R.id.tab1_syr); 
		final TextView tab1_syxzmc=(TextView) view1.findViewById(R.id.tab1_syxzmc); 
		final TextView tab1_bgrm=(TextView) view1.findViewById(R.id.tab1_bgrm); 
		final TextView tab1_cfwzmc=(TextView) view1.findViewById(R.id.tab1_cfwzmc); 
		final TextView tab1_qsdate=(TextView) view1.findViewById(R.id.tab1_qsdate); 
		final TextView tab1_adddate=(TextView) view1.findViewById(R.id.tab1_adddate); 
		final TextView tab1_sybz=(TextView) view1.findViewById(R.id.tab1_sybz); 
		final TextView tab1_zzdate=(TextView) view1.findViewById(R.id.tab1_zzdate); 
		

		View view2 = inflater.inflate(R.layout.tab2, null);
			//tab2控件,加载图片
		final TextView tab2_text=(TextView) view2.findViewById(R.id.tab2_text);
		final ImageView tab2_img=(ImageView) view2.findViewById(R.id.tab2_img);	
			
			// %s is replaced by ZCID, so the photo is requested with a GET query parameter, unlike
			// the two POST requests below.
			String mUrl=newUrl+"/FixedAssetsDataService.asmx/getPhoto?strZcid=%s";
			HttpUtils http=new HttpUtils();
			String url = String.format(mUrl,ZCID);
			
			// The request is asynchronous: the pager is set up at the end of this method without
			// waiting, and the callbacks fill page two later.
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
			
					String json=responseInfo.result;
					//去除特殊字符,截取单独字符串成json数据
					json = json.replace("?", "");				
					json = json.replaceAll(
							"<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://assets-service.example/fixedassetsWebServices/\">|</string>",
							"");
					try {
						JSONObject jsonObject = new JSONObject(json);
						String resultCode = jsonObject.getString("Success");
						// Any Success value other than the text true shows the no-photo label in
						// place of the image.
						if (!"true".equals(resultCode)) {
							// 没有图片
							Log.e("TAG", "没有图片");	
							tab2_text.setVisibility(View.VISIBLE);
							tab2_img.setVisibility(View.GONE);
						}else{
							JSONArray jArray=jsonObject.getJSONArray("Data");
							// Only the first Data entry is used; its Photo field holds Base64 text
							// of the encoded image.
							JSONObject jsonPhoto=jArray.getJSONObject(0);
							String photo=jsonPhoto.getString("Photo");
							try {
								//解码base64编码
								byte[] bitmapArray = Base64.decode(photo,Base64.DEFAULT);
								// decodeByteArray returns null for bytes it cannot decode, and any
								// exception here is ignored, so the image view may keep its layout
								// default.
								bitmap = BitmapFactory.decodeByteArray(bitmapArray,0, bitmapArray.length);
								Log.e("TAG", "Bitmap--" + bitmap);
								tab2_img.setImageBitmap(bitmap);
							} catch (Exception e) {
							}					
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("TAG", "onFailure--" + msg);
					tab2_text.setVisibility(View.VISIBLE);
					tab2_img.setVisibility(View.GONE);
				}
			});
			
		//点击图片进入新Activity,保存图片
		tab2_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.e("TAG", "wang---" + bitmap);
				// Reads the bitmap back from the drawable currently shown, then passes it to
				// TransmitBitmapUtil under the name pic before opening ImageHeaderActivity.
				bitmap=((BitmapDrawable)tab2_img.getDrawable()).getBitmap();
					TransmitBitmapUtil bitmapUtil = new TransmitBitmapUtil(
							DetailedActivity.this);
					bitmapUtil.saveBitmap(bitmap, "pic");
					Intent intent = new Intent(DetailedActivity.this,
							ImageHeaderActivity.class);
					startActivity(intent);	
			}
		});

		View view3 = inflater.inflate(R.layout.tabed3, null);
		final ListView tab3_list = (ListView) view3.findViewById(R.id.listview_tabed3);
		final TextView tv_list_tab3=(TextView) view3.findViewById(R.id.tv_list_tabed3);
		
		// Usage history is fetched by POST, with ZCID sent as the strZcid form field.
		String emUrl=newUrl+"/FixedAssetsDataService.asmx/getUseHistory";
		HttpUtils httpedUtils=new HttpUtils();
		RequestParams parameds = new RequestParams();
		parameds.addBodyParameter("strZcid",ZCID);
		
		httpedUtils.send(HttpRequest.HttpMethod.POST, emUrl, parameds, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("TAG", "onSuccess--" + ZCID);
				String json = responseInfo.result;
				// 去除特殊字符,截取单独字符串成json数据
				json = json.replace("?", "");
				json = json
						.replaceAll(
								"<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://assets-service.example/fixedassetsWebServices/\">|</string>",
								"");
				Log.e("TAG", "three---" + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Here Success is read as a JSON boolean rather than compared as text.
					boolean resultCode = jsonObject.getBoolean("Success");
					if (resultCode) {
						// The whole cleaned JSON is mapped onto VersionBean; its Data rows are
						// appended to infos, so a null or empty Data adds nothing.
						versionBean = GsonUtil.jsonToBean(json, VersionBean.class);
						if (versionBean.Data != null
								&& versionBean.Data.size() > 0) {
							infos.addAll(versionBean.Data);
						}
						
						
						// On the first successful response the adapter is created and page one's
						// usage fields are filled from the last history entry. If infos is empty,
						// infos.get(-1) throws and the catch below only prints the stack trace.
						if (myAdapter == null) {
							myAdapter = new MyAdapter(getApplicationContext(), infos);
							tab3_list.setAdapter(myAdapter);
							tab1_sybm.setText(infos.get(infos.size()-1).SYBMMC);
							tab1_syr.setText(infos.get(infos.size()-1).SYRM);
							tab1_syxzmc.setText(infos.get(infos.size()-1).SYXZMC);
							tab1_bgrm.setText(infos.get(infos.size()-1).BGRM);
							tab1_cfwzmc.setText(infos.get(infos.size()-1).CFWZMC);
							// Splitting on T keeps only the date part of a value shaped like
							// yyyy-MM-ddThh:mm:ss; a value without T is shown whole.
							String[] date_adddate=infos.get(infos.size()-1).ADDDATE.split("[T]"); 
							tab1_adddate.setText(date_adddate[0]+"");
							String[] date_qsdate=infos.get(infos.size()-1).QSDATE.split("[T]");
							tab1_qsdate.setText(date_qsdate[0]+"");
							String[] date_zzdate=infos.get(infos.size()-1).ZZDATE.split("[T]");
							tab1_zzdate.setText(date_zzdate[0]+"");
							tab1_sybz.setText(infos.get(infos.size()-1).SYBZ);
														 
						} else {
							// Later responses reuse the adapter and only refresh it after infos
							// has grown.
							myAdapter.notifyDataSetChanged();
						}
									
					}else {
						Log.e("TAG", "不显示");
						// A false Success, like a failed request, shows the empty-list label in
						// place of the list.
						tv_list_tab3.setVisibility(View.VISIBLE);
						tab3_list.setVisibility(View.GONE);
					}
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "onFailure--");
				tv_list_tab3.setVisibility(View.VISIBLE);
				tab3_list.setVisibility(View.GONE);
			}
		});
	
		
		View view4 = inflater.inflate(R.layout.tab4, null);
			//绑定组件
			TextView tab4_zcbh=(TextView) view4.findViewById(R.id.tab4_zcbh); 
			TextView tab4_zclb=(TextView) view4.findViewById(R.id.tab4_zclb); 
			TextView tab4_zcmc=(TextView) view4.findViewById(R.id.tab4_zcmc); 
			final TextView tab4_zcczmc=(TextView) view4.findViewById(R.id.tab4_zcczmc); 
			final TextView tab4_ljzj=(TextView) view4.findViewById(R.id.tab4_ljzj); 
			final TextView tab4_clcz=(TextView) view4.findViewById(R.id.tab4_clcz); 
			final TextView tab4_cljz=(TextView) view4.findViewById(R.id.tab4_cljz); 
			final TextView tab4_srdw=(TextView) view4.findViewById(R.id.tab4_srdw); 
			final TextView tab4_cle=(TextView) view4.findViewById(R.id.tab4_cle); 
			final TextView tab4_zmsy=(TextView) view4.findViewById(R.id.tab4_zmsy); 
			final TextView tab4_ssy=(TextView) view4.findViewById(R.id.tab4_ssy); 
			final TextView tab4_clbmmc=(TextView) view4.findViewById(R.id.tab4_clbmmc); 
			final TextView tab4_clrm=(TextView) view4.findViewById(R.id.tab4_clrm); 
			final TextView tab4_adddate=(TextView) view4.findViewById(R.id.tab4_adddate); 
		
	      /*加载处理网络数据*/
		String amUrl=newUrl + "/FixedAssetsDataService.asmx/getDisposal";		
		// Disposal data is fetched by POST with the same strZcid field.
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("strZcid",ZCID);
				
		httpUtils.send(HttpRequest.HttpMethod.POST, amUrl, params, new RequestCallBack<String>() {
					
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
						
				String json=responseInfo.result;
				//去除特殊字符,截取单独字符串成json数据
				json = json.replace("?", "");				
				json = json.replaceAll(
						"<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://assets-service.example/fixedassetsWebServices/\">|</string>",
						"");
				Log.e("TAG", "onSuccess--" + ZCID+"---"+json);
				
				try {
					JSONObject jsonObject = new JSONObject(json);
					String resultCode = jsonObject.getString("Success");
					// Only the first Data entry is read. A missing key makes getDouble or
					// getString throw before any setText runs, so the catch leaves every page-four
					// disposal field empty.
					if ("true".equals(resultCode)) {
						JSONArray jArray=jsonObject.getJSONArray("Data");
						JSONObject jsonDisposal=jArray.getJSONObject(0);

						/*赋值处理*/
						lJZJString=jsonDisposal.getDouble("LJZJ");					
						CLJZString=jsonDisposal.getDouble("CLJZ");
					    CLCZString=jsonDisposal.getDouble("CLCZ");
					    SRDWString=jsonDisposal.getString("SRDW");					    
					    CLEString=jsonDisposal.getDouble("CLE");
					    ZMSYString=jsonDisposal.getDouble("ZMSY");
					    SSYString=jsonDisposal.getDouble("SSY");
					    ADDDATEString=jsonDisposal.getString("ADDDATE");
					    CLBMMCString=jsonDisposal.getString("CLBMMC");
					    CLRMString=jsonDisposal.getString("CLRM");
					    ZCCZMCString=jsonDisposal.getString("ZCCZMC");
										
						//绑定数据
						tab4_ljzj.setText(String.valueOf(lJZJString));
						// String.valueOf prints the double as Java does, e.g. 1200.0, without the
						// two-decimal format used on page one.
						tab4_cljz.setText(String.valueOf(CLJZString));
						tab4_clcz.setText(String.valueOf(CLCZString));						
						tab4_cle.setText(String.valueOf(CLEString));
						tab4_zmsy.setText(String.valueOf(ZMSYString));
						tab4_ssy.setText(String.valueOf(SSYString));
						tab4_clbmmc.setText(CLBMMCString);
						tab4_clrm.setText(CLRMString);
						tab4_zcczmc.setText(ZCCZMCString);
						
						String[] date_adddate=ADDDATEString.split("[T]");
						tab4_adddate.setText(date_adddate[0]+"");
						
						// getString returns the text null for a JSON null, so that case is shown
						// as an empty field.
						if("null".equals(SRDWString)){
							tab4_srdw.setText("");
						}else {
							tab4_srdw.setText(SRDWString);
						}					
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Log.e("TAG", "catch");
				}	
			}
						
			@Override
			public void onFailure(HttpException error, String msg) {
						
				// A failed disposal request only logs; page four keeps its asset header fields and
				// blank disposal fields.
				Log.e("TAG", "onFailure--");					
			}
		});
		
		tab4_zcbh.setText(ZCBH);
		tab4_zclb.setText(ZCLBMC);
		tab4_zcmc.setText(ZCMC);
				

		// Index i in this list matches MyOnClickListener(i) and the cursor position one * i.
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The listener is built here, after InitImageView has set offset and bmpW.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.texted1);
		textView2 = (TextView) findViewById(R.id.texted2);
		textView3 = (TextView) findViewById(R.id.texted3);
		textView4 = (TextView) findViewById(R.id.texted4);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		header_title = (TextView) findViewById(R.id.header_title);
		// The back arrow is made visible and closes this activity when clicked.
		iv_back.setVisibility(View.VISIBLE);
		header_title.setText(R.string.asset_detail_message);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Each label jumps the pager to its page; viewPager is assigned later in InitViewPager but
		// is only read when a label is clicked.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		textView4.setOnClickListener(new MyOnClickListener(3));
	}


	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursored);
		// Only the width of the decoded drawable is kept, as the cursor width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.main_title_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		//获取屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor in the first quarter, e.g. a 1080 px screen and a 200 px cursor give
		// (270 - 200) / 2 = 35. A cursor wider than a quarter gives a negative offset.
		offset = (screenW / 4 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}	

	/**
	 * 改写文本框点击事件
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Fixed page index this label selects.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}


	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		//偏移量
		int one = offset * 2 + bmpW;
		int two = one * 2;
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Slides the cursor from the old position to the new one, e.g. page 0 to page 2 moves
			// it from 0 to 540 px. setFillAfter keeps it at the end point, and currIndex is
			// updated so the next move starts there.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			Log.e("TAG", "页卡是："+viewPager.getCurrentItem());
		}
	}
	
	/**
	 * Serves the four prebuilt page views in list order; getCount is the list size.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the prebuilt views, so removing and re-adding them reuses the same objects
			// and keeps their filled-in text.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

	}
	
	/**
	 * 改写自定义适配器
	 *
	 */
	private class MyAdapter extends MyBaseAdapter<VersionBean.Infos>{
		/**
		 * Passes infos to MyBaseAdapter; getView reads the inherited context and list.
		 */
		public MyAdapter(Context context,
				List<com.valravan.fixedassets.bean.VersionBean.Infos> list) {
			super(context, list);
		}				
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
			// Row views are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse it.
			if (convertView == null) {// 没有复用的view,需要自己去生成
				vHolder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.tab3_item, null);
				vHolder.tab3_num =(TextView) convertView.findViewById(R.id.tab3_num);
				vHolder.tab3_zcbh=(TextView) convertView.findViewById(R.id.tab3_zcbh);
				vHolder.tab3_zcmc=(TextView) convertView.findViewById(R.id.tab3_zcmc);
				vHolder.tab3_zclbmc=(TextView) convertView.findViewById(R.id.tab3_zclbmc); 
				vHolder.tab3_QBR=(TextView) convertView.findViewById(R.id.tab3_QBR); 
				vHolder.tab3_adddate=(TextView) convertView.findViewById(R.id.tab3_adddate); 
				vHolder.tab3_syxzmc=(TextView) convertView.findViewById(R.id.tab3_syxzmc);
				vHolder.tab3_sybmmc=(TextView) convertView.findViewById(R.id.tab3_sybmmc);
				vHolder.tab3_qsdate=(TextView) convertView.findViewById(R.id.tab3_qsdate);				
				vHolder.tab3_zzdate=(TextView) convertView.findViewById(R.id.tab3_zzdate);
				vHolder.tab3_cfwzmc=(TextView) convertView.findViewById(R.id.tab3_cfwzmc);
				vHolder.tab3_syrm=(TextView) convertView.findViewById(R.id.tab3_syrm);
				vHolder.tab3_bgrm=(TextView) convertView.findViewById(R.id.tab3_bgrm);
				vHolder.tab3_sybz=(TextView) convertView.findViewById(R.id.tab3_sybz);
				convertView.setTag(vHolder); // 将view和viewHolder绑定在一起

			} else {
				vHolder = (ViewHolder) convertView.getTag(); // 复用历史缓存对象view
			}

			// 借助viewHolder来赋值
			vHolder.tab3_num.setText((position+1)+"");
			vHolder.tab3_zcbh.setText(ZCBH);
			vHolder.tab3_zcmc.setText(ZCMC);
			vHolder.tab3_zclbmc.setText(ZCLBMC);
			String[] date_adddate=list.get(position).ADDDATE.split("[T]");
			vHolder.tab3_adddate.setText(date_adddate[0]+"");
			String[] date_qsdate=list.get(position).QSDATE.split("[T]");
			vHolder.tab3_qsdate.setText(date_qsdate[0]+"");
			String[] date_zzdate=list.get(position).ZZDATE.split("[T]");
			vHolder.tab3_zzdate.setText(date_zzdate[0]+"");
			vHolder.tab3_syxzmc.setText(list.get(position).SYXZMC);
			vHolder.tab3_sybmmc.setText(list.get(position).SYBMMC);
			vHolder.tab3_cfwzmc.setText(list.get(position).CFWZMC);
			vHolder.tab3_syrm.setText(list.get(position).SYRM);
			vHolder.tab3_bgrm.setText(list.get(position).BGRM);
			vHolder.tab3_sybz.setText(list.get(position).SYBZ);

			return convertView;
		}
		
	}
	
	//设置viewHolder，以防方便公用
	public class ViewHolder{
		
		/**
		 * Child views of one tab3_item row, looked up once per inflated row.
		 */
		public TextView tab3_num;//序号
		public TextView tab3_zcbh;//资产编号
		public TextView tab3_zcmc;//资产名称
		public TextView tab3_zclbmc;//资产类别名称
		public TextView tab3_QBR;//请拨人
		public TextView tab3_adddate;//请拨日期
		public TextView tab3_syxzmc;
		public TextView tab3_sybmmc;
		public TextView tab3_qsdate;//启损日期
		public TextView tab3_zzdate;//终止日期
		public TextView tab3_cfwzmc;
		public TextView tab3_syrm;
		public TextView tab3_bgrm;
		public TextView tab3_sybz;
		
	}
		

}
