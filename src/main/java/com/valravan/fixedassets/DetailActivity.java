/*
 * Shows one asset's details on three swipeable pages: fields taken from the launching Intent's
 * extras, a photo, and a usage-history list, with the last two filled by POST requests to a
 * service whose base address comes from shared preferences. onCreate calls InitImageView,
 * InitTextView and InitViewPager in that order. InitImageView must run first because it sets
 * offset and bmpW, which MyOnPageChangeListener reads when InitViewPager constructs it. Both
 * replies have their XML wrapper stripped before JSON parsing, and the history reply fills infos,
 * whose last entry also fills the usage fields on the first page.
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

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity{

	private TextView textView1, textView2, textView3;
	private List<View> views;
	private ViewPager viewPager;
	private ImageView imageView;
	/**
	 * Left margin in pixels that centres the cursor image inside one third of the screen width;
	 * set in InitImageView.
	 */
	private int offset = 0; // 动画图片偏移量
	/**
	 * Page the cursor currently sits under; onPageSelected uses it as the start of the next slide
	 * and then overwrites it.
	 */
	private int currIndex = 0; // 当前页卡编号
	private int bmpW; // 动画图片宽度

	/**
	 * Backing list shared with MyAdapter; the history reply appends to it rather than replacing
	 * it, so the adapter sees the new rows.
	 */
	private List<VersionBean.Infos> infos = new ArrayList<VersionBean.Infos>();
	private MyAdapter myAdapter;
	/**
	 * One holder reference reused by getView for whichever row it is binding at the moment.
	 */
	private ViewHolder vHolder;

	/**
	 * Set from the decoded photo, and set again on click from the image view's drawable before it
	 * is handed on.
	 */
	private Bitmap bitmap;
	private String ZCID, ZCLBMC, ZCMC, ZCBH, ZCYTMC, ZCLYMC, TXM, BJDATE,
			GLBMMC, JL, BTBH, GG, FJ, BZ;
	private double NUMS, ZJL, YJPRICE, MRPRICE, CJPRICE, YGPRICE, ZZPRICE;
	private String SYBMMCString, SYRMString, SYXZMCString, BGRMString,
			CFWZMCString, QSDATEString, ZZDATEString, ADDDATEString, SYBZString;
	private VersionBean versionBean;

	/**
	 * Base service address, read with a null default; both request URLs are built by appending a
	 * path to it.
	 */
	private String newUrl;
	private ImageView iv_back;
	private TextView header_title;
	/**
	 * Each header text gets one of these with a fixed page index; a click only moves the pager,
	 * and the pager's page-change callback then slides the cursor.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};
	/**
	 * ViewPager 的 Adapter
	 * 
	 */

	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Pages are the views themselves, so instantiateItem returns the view as its key and
		 * isViewFromObject compares by identity.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the list keeps it, so the same view is added again when the
			// page comes back.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 页卡切换监听
	 */

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Field initialisers run when the listener is constructed, so offset and bmpW must already
		 * be set. With a 1080-pixel screen and bmpW 200, offset is 80 and one is 80*2+200 = 360,
		 * exactly a third of the screen.
		 */
		int one = offset * 2 + bmpW;// 两个相邻页面的偏移量
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Slides from the old page's slot to the new one; with one = 360, going from page 0 to
			// page 2 moves the cursor from 0 to 720. currIndex is updated only after this so the
			// start value uses the old page.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			// Keeps the cursor at the end position; without it the view would jump back to its
			// start when the animation ends.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			Log.e("TAG", "页卡是：" + viewPager.getCurrentItem());
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// Must be read before InitViewPager, which appends the service paths to it.
		newUrl = SharedPreferencesUtil.getStringData(
				getApplicationContext(), "newUrl", null);

		InitImageView();
		InitTextView();
		InitViewPager();

	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {

		// Numeric extras fall back to 0 when absent; string extras are read without defaults.
		Bundle b = this.getIntent().getExtras();
		ZCID = b.getString("ZCID"); // 资产ID
		ZCLBMC = b.getString("ZCLBMC");
		NUMS = b.getDouble("NUMS", 0); // 数量
		ZCMC = b.getString("ZCMC");
		ZCBH = b.getString("ZCBH");
		ZCYTMC = b.getString("ZCYTMC");
		ZCLYMC = b.getString("ZCLYMC");
		TXM = b.getString("TXM");
		MRPRICE = b.getDouble("MRPRICE", 0);
		CJPRICE = b.getDouble("CJPRICE", 0);
		YGPRICE = b.getDouble("YGPRICE", 0);
		BJDATE = b.getString("BJDATE");
		GLBMMC = b.getString("GLBMMC");
		JL = b.getString("JL");
		BTBH = b.getString("BTBH");
		GG = b.getString("GG");
		FJ = b.getString("FJ");
		BZ = b.getString("BZ");
		ZZPRICE = b.getDouble("ZZPRICE", 0);
		ZJL = b.getDouble("ZJL", 0);
		YJPRICE = b.getDouble("YJPRICE", 0);
		Log.e("TAG", "TwoActivity--单位" + JL + ZCID + ZCLBMC + NUMS + ZCMC
				+ ZCBH + ZCYTMC + ZCLYMC + TXM + MRPRICE + CJPRICE + YGPRICE
				+ BJDATE + GLBMMC + BTBH + GG + BZ + ZZPRICE + ZJL + YJPRICE);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.tab1, null);
		// 文字部分
		// 资产类别
		TextView tv_ZCLBMC = (TextView) view1.findViewById(R.id.tv_ZCLBMC);
		tv_ZCLBMC.setText(ZCLBMC);
		// 数量
		TextView tv_NUMS = (TextView) view1.findViewById(R.id.tv_NUMS);
		// NUMS is a double, so a count of 3 is shown as "3.0".
		tv_NUMS.setText("" + NUMS);
		// 资产名称
		TextView tv_ZCMC = (TextView) view1.findViewById(R.id.tv_ZCMC);
		tv_ZCMC.setText(ZCMC);
		TextView tv_ZCBH = (TextView) view1.findViewById(R.id.tv_ZCBH);
		tv_ZCBH.setText(ZCBH);
		// 使用类型
		TextView tv_ZCYTMC = (TextView) view1.findViewById(R.id.tv_ZCYTMC);
		tv_ZCYTMC.setText(ZCYTMC);
		// 来源
		TextView tv_ZCLYMC = (TextView) view1.findViewById(R.id.tv_ZCLYMC);
		tv_ZCLYMC.setText(ZCLYMC);
		// 条形码
		TextView tv_TXM = (TextView) view1.findViewById(R.id.tv_TXM);
		tv_TXM.setText(TXM);
		// 市场价格
		TextView tv_MRPRICE = (TextView) view1.findViewById(R.id.tv_MRPRICE);
		// The pattern always gives at least one integer digit and exactly two decimals, e.g.
		// 1234.5 becomes "1234.50" and 7 becomes "7.00".
		DecimalFormat df1 = new DecimalFormat("######0.00");
		tv_MRPRICE.setText("" + df1.format(MRPRICE));
		// 采购价格
		TextView tv_CJPRICE = (TextView) view1.findViewById(R.id.tv_CJPRICE);
		DecimalFormat df2 = new DecimalFormat("######0.00");
		tv_CJPRICE.setText("" + df2.format(CJPRICE));
		// 预购价格
		TextView tv_YGPRICE = (TextView) view1.findViewById(R.id.tv_YGPRICE);
		DecimalFormat df3 = new DecimalFormat("######0.00");
		tv_YGPRICE.setText("" + df3.format(YGPRICE));
		// 购置日期
		TextView tv_BJDATE = (TextView) view1.findViewById(R.id.tv_BJDATE);
		// Removes only a midnight time suffix; a value with any other time keeps its full text.
		String data = BJDATE.replaceAll("T00:00:00", "");
		tv_BJDATE.setText(data);
		// 管理部门
		TextView tv_GLBMMC = (TextView) view1.findViewById(R.id.tv_GLBMMC);
		tv_GLBMMC.setText(GLBMMC);
		// 计量
		TextView tv_JL = (TextView) view1.findViewById(R.id.tv_JL);
		tv_JL.setText(JL);
		// 卡片编号
		TextView tv_BTBH = (TextView) view1.findViewById(R.id.tv_BTBH);
		tv_BTBH.setText(BTBH);
		// 规格
		TextView tv_GG = (TextView) view1.findViewById(R.id.tv_GG);
		tv_GG.setText(GG);
		// 附加属性
		TextView tv_FJ = (TextView) view1.findViewById(R.id.tv_FJ);
		tv_FJ.setText(FJ);
		// 备注
		TextView tv_BZ = (TextView) view1.findViewById(R.id.tv_BZ);
		tv_BZ.setText(BZ);

		// 使用部门
		TextView tab1_sybm = (TextView) view1.findViewById(R.id.tab1_sybm);
		// 使用人
		TextView tab1_syr = (TextView) view1.findViewById(R.id.tab1_syr);
		// 使用性质
		TextView tab1_syxzmc = (TextView) view1.findViewById(R.id.tab1_syxzmc);
		// 保管人
		TextView tab1_bgrm = (TextView) view1.findViewById(R.id.tab1_bgrm);
		// 存放位置
		TextView tab1_cfwzmc = (TextView) view1.findViewById(R.id.tab1_cfwzmc);
		// 取得日期
		TextView tab1_qsdate = (TextView) view1.findViewById(R.id.tab1_qsdate);
		// 采用日期
		TextView tab1_adddate = (TextView) view1
				.findViewById(R.id.tab1_adddate);
		// 使用备注
		TextView tab1_sybz = (TextView) view1.findViewById(R.id.tab1_sybz);
		// 注册日期
		TextView tab1_zzdate = (TextView) view1.findViewById(R.id.tab1_zzdate);

		View view2 = inflater.inflate(R.layout.tab2, null);
		final TextView tab2_text = (TextView) view2
				.findViewById(R.id.tab2_text);
		final ImageView tab2_img = (ImageView) view2.findViewById(R.id.tab2_img);
		// Photo request; the body carries ZCID as strZcid, and the callback runs after
		// InitViewPager has already attached the pages.
		String mUrl = newUrl + "/FixedAssetsDataService.asmx/getPhoto";
		HttpUtils httpUtils2 = new HttpUtils();
		RequestParams params2 = new RequestParams();
		params2.addBodyParameter("strZcid", ZCID);
		httpUtils2.send(HttpRequest.HttpMethod.POST, mUrl, params2,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Every '?' is removed first so the XML declaration matches the first
						// alternative of the pattern, which then strips it and the string element
						// wrapper, leaving the JSON text.
						String reply = responseInfo.result.replace("?", "");
						String regEx = "<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://assets.example/fixedassetsWebServices/\">|</string>";
						String json = reply.replaceAll(regEx, "");
						Log.e("TAG", "请求显示图片--" + ZCID);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							// getString turns a boolean true into "true", so this accepts either a
							// boolean or a string flag. Only the first Data element's Photo is
							// used.
							if ("true".equals(jsonObject.getString("Success"))) {
								String result = jsonObject
										.getJSONArray("Data").getJSONObject(0)
										.getString("Photo");

								try {
									byte[] bitmapArray = Base64.decode(
											result, Base64.DEFAULT);
									// If the bytes are not a decodable image, decodeByteArray
									// returns null. The next line then throws, and the catch
									// shows the no-photo text instead of the image.
									bitmap = BitmapFactory.decodeByteArray(
											bitmapArray, 0, bitmapArray.length);
									Log.e("TAG", "Bitmap--"
											+ bitmap.getWidth());
								tab2_img.setImageBitmap(bitmap);
								} catch (Exception e) {
									// Any failure while decoding or showing the photo swaps the
									// image for the no-photo text.
									tab2_text.setVisibility(View.VISIBLE);
									tab2_img.setVisibility(View.GONE);
								}
							} else {
								Log.e("TAG", "没有图片");
								tab2_text.setVisibility(View.VISIBLE);
								tab2_img.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON leaves both views as the layout first
							// set them.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "onFailure--");
						tab2_text.setVisibility(View.VISIBLE);
						tab2_img.setVisibility(View.GONE);
					}
				});

		// The image is read back from the drawable and saved under the key "pic" before
		// ImageHeaderActivity starts, which is how the full-size view receives it.
		tab2_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("TAG", "click---" + bitmap);
				bitmap = ((BitmapDrawable) tab2_img.getDrawable()).getBitmap();
				TransmitBitmapUtil bitmapUtil = new TransmitBitmapUtil(DetailActivity.this);
				bitmapUtil.saveBitmap(bitmap, "pic");
				Intent intent = new Intent(DetailActivity.this,
						ImageHeaderActivity.class);
				startActivity(intent);
			}
		});
		View view3 = inflater.inflate(R.layout.list_tab3, null);
		final ListView tab3_list = (ListView) view3.findViewById(R.id.listview_tab3);

		final TextView tv_list_tab3 = (TextView) view3
				.findViewById(R.id.tv_list_tab3);
		// History request for the same ZCID; its reply drives both the third page's list and the
		// usage fields on the first page.
		String amUrl = newUrl + "/FixedAssetsDataService.asmx/getUseHistory";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("strZcid", ZCID);
		httpUtils.send(HttpRequest.HttpMethod.POST, amUrl, params,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("TAG", "onSuccess--" + ZCID);
						String reply = responseInfo.result.replace("?", "");
						String regEx = "<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://assets.example/fixedassetsWebServices/\">|</string>";
						String json = reply.replaceAll(regEx, "");
						Log.e("TAG", "three---" + json);
						try {
							JSONObject jSon = new JSONObject(json);

							// Unlike the photo reply, Success is read here as a boolean.
							boolean resultCode = jSon.getBoolean("Success");
							if (resultCode) {
								versionBean = GsonUtil.jsonToBean(json,
										VersionBean.class);

								// An empty or missing Data list adds nothing, leaving infos as it
								// was.
								if (versionBean.Data != null
										&& versionBean.Data.size() > 0) {
									infos.addAll(versionBean.Data);
								}

								// The first reply creates the adapter and fills the first page's
								// usage fields from the last history entry; any later reply only
								// refreshes the list.
								if (myAdapter == null) {
									myAdapter = new MyAdapter(
											getApplicationContext(), infos);
									tab3_list.setAdapter(myAdapter);
										// The last entry in infos is taken as the current usage
										// record for the first page.
										tab1_sybm.setText(infos.get(infos
												.size() - 1).SYBMMC);
										tab1_syr.setText(infos
												.get(infos.size() - 1).SYRM);
										tab1_syxzmc.setText(infos.get(
												infos.size() - 1).SYXZMC);
										tab1_bgrm.setText(infos.get(
												infos.size() - 1).BGRM);
										tab1_cfwzmc.setText(infos.get(
												infos.size() - 1).CFWZMC);
										// Splitting on "T" keeps the date before the time part; a
										// value with no "T" is shown whole.
										String[] addated = infos.get(
												infos.size() - 1).ADDDATE
												.split("[T]");
										tab1_adddate.setText("" + addated[0]);
										String[] qsdated = infos.get(
												infos.size() - 1).QSDATE
												.split("[T]");
										tab1_qsdate.setText("" + qsdated[0]);
										String[] zzdated = infos.get(
												infos.size() - 1).ZZDATE
												.split("[T]");
										tab1_zzdate.setText("" + zzdated[0]);
										tab1_sybz.setText(infos.get(
												infos.size() - 1).SYBZ);

								} else {
									myAdapter.notifyDataSetChanged();
								}
							} else {
								Log.e("TAG", "不显示");
								// A false Success hides the list and shows the placeholder text
								// instead.
								tv_list_tab3.setVisibility(View.VISIBLE);
								tab3_list.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							// Any exception while parsing or filling views ends up here, leaving
							// the list visible but possibly empty.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "onFailure--");
						tv_list_tab3.setVisibility(View.VISIBLE);
						tab3_list.setVisibility(View.GONE);
					}
				});

		// List order sets the page indices 0, 1 and 2 used by the header texts' click listeners.
		views.add(view1);
		views.add(view2);
		views.add(view3);

		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The listener is built here, after InitImageView, so its one and two are computed from
		// real sizes.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		// Header texts map to pages 0 to 2 in the order they are wired below.
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		header_title = (TextView) this.findViewById(R.id.header_title);

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));

		iv_back.setVisibility(View.VISIBLE);
		// Back arrow is shown only on this screen's header and simply closes the activity.
		header_title.setText(R.string.asset_detail_message);

		iv_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}

	/**
	 * 初始化动画
	 */

	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// Cursor width in pixels comes from decoding the drawable itself, not from the view, since
		// the view may not be laid out yet.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.main_title_bg).getWidth();
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// With a 1080-pixel screen and a 200-pixel image, offset is (360-200)/2 = 80, centring the
		// cursor under the first header text.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// The matrix sets the cursor's starting shift, and the translate animations then move the
		// view relative to it.
		imageView.setImageMatrix(matrix);// 设置动画初始位置，这是基础
	}

	/**
	 * Binds one history row per entry of infos; the asset's number, name and category come from
	 * the activity's fields, so they are the same on every row.
	 */
	private class MyAdapter extends MyBaseAdapter<VersionBean.Infos> {

		public MyAdapter(Context context, List<VersionBean.Infos> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its holder in its tag, so the lookups below run only when a row
			// is first inflated.
			if (convertView == null) {

				vHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.tab3_item, null);
				vHolder.tab3_num = (TextView) convertView
						.findViewById(R.id.tab3_num);
				vHolder.tab3_zcbh = (TextView) convertView
						.findViewById(R.id.tab3_zcbh);
				vHolder.tab3_zcmc = (TextView) convertView
						.findViewById(R.id.tab3_zcmc);
				vHolder.tab3_zclbmc = (TextView) convertView
						.findViewById(R.id.tab3_zclbmc);
				vHolder.tab3_QBR = (TextView) convertView
						.findViewById(R.id.tab3_QBR);
				vHolder.tab3_adddate = (TextView) convertView
						.findViewById(R.id.tab3_adddate);
				vHolder.tab3_syxzmc = (TextView) convertView
						.findViewById(R.id.tab3_syxzmc);
				vHolder.tab3_sybmmc = (TextView) convertView
						.findViewById(R.id.tab3_sybmmc);
				vHolder.tab3_qsdate = (TextView) convertView
						.findViewById(R.id.tab3_qsdate);
				vHolder.tab3_zzdate = (TextView) convertView
						.findViewById(R.id.tab3_zzdate);
				vHolder.tab3_cfwzmc = (TextView) convertView
						.findViewById(R.id.tab3_cfwzmc);
				vHolder.tab3_syrm = (TextView) convertView
						.findViewById(R.id.tab3_syrm);
				vHolder.tab3_bgrm = (TextView) convertView
						.findViewById(R.id.tab3_bgrm);
				vHolder.tab3_sybz = (TextView) convertView
						.findViewById(R.id.tab3_sybz);
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}

			// Row numbers start at 1 for display.
			vHolder.tab3_num.setText("" + (position + 1));
			vHolder.tab3_zcbh.setText(ZCBH);
			vHolder.tab3_zcmc.setText(ZCMC);
			vHolder.tab3_zclbmc.setText(ZCLBMC);
			// Each date keeps only the text before "T", the same way as on the first page.
			String[] addate= list.get(position).ADDDATE.split("[T]");
			vHolder.tab3_adddate.setText("" + addate[0]);
			String[] qsdate=list.get(position).QSDATE.split("[T]");
			vHolder.tab3_qsdate.setText("" + qsdate[0]);
			String[] zzdate=list.get(position).ZZDATE.split("[T]");
			vHolder.tab3_zzdate.setText("" + zzdate[0]);
			vHolder.tab3_syxzmc.setText(list.get(position).SYXZMC);
			vHolder.tab3_sybmmc.setText(list.get(position).SYBMMC);
			vHolder.tab3_cfwzmc.setText(list.get(position).CFWZMC);
			vHolder.tab3_syrm.setText(list.get(position).SYRM);
			vHolder.tab3_bgrm.setText(list.get(position).BGRM);
			vHolder.tab3_sybz.setText(list.get(position).SYBZ);
			return convertView;
		}

	}

	/**
	 * view缓存类
	 */
	public class ViewHolder {
		/**
		 * Caches the row's text views so binding a recycled row needs no view lookups.
		 */
		public TextView tab3_num, tab3_zcbh, tab3_zcmc, tab3_zclbmc, tab3_QBR,
				tab3_adddate, tab3_syxzmc, tab3_sybmmc, tab3_qsdate,
				tab3_cfwzmc, tab3_syrm, tab3_bgrm, tab3_sybz, tab3_zzdate;
	}

}
