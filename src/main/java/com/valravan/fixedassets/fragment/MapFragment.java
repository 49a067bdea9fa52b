/*
 * Shows a paged, pull-to-refresh list of fixed assets loaded from a web service, with a status
 * filter, a date-and-keyword search dialog, barcode scanning, and add, amend, delete and detail
 * screens. Every query is a SQL where clause built as a string into laString, and each one ends
 * with the same per-user permission filter keyed on yh_no. postHttp sends that clause together
 * with the page number currNo. Its OkHttp callbacks run off the main thread and pass the raw
 * response to mHandler, which hands list pages to processData and delete results to deleteData.
 * MyAdapter draws rows from infos and fetches each asset's photo by ZCID, keeping at most maxSize
 * bitmaps and row holders in two evicting maps.
 */
package com.valravan.fixedassets.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valravan.fixedassets.AddActivity;
import com.valravan.fixedassets.AmendActivity;
import com.valravan.fixedassets.DetailActivity;
import com.valravan.fixedassets.DetailedActivity;
import com.valravan.fixedassets.MipcaActivityCapture;
import com.valravan.fixedassets.R;
import com.valravan.fixedassets.SelectPicPopupWindow;
import com.valravan.fixedassets.base.BaseFragment;
import com.valravan.fixedassets.base.GsonUtil;
import com.valravan.fixedassets.base.MyBaseAdapter;
import com.valravan.fixedassets.bean.DeleteBean;
import com.valravan.fixedassets.bean.HomeBean;
import com.valravan.fixedassets.utils.ProgressDialogUtils;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the screen controller and the owner of the shared list state: infos,
 * currNo, laString and markReturn are read and written by the click listeners, network callbacks,
 * the refresh listener and onResume alike.
 */
public class MapFragment extends BaseFragment {
	/**
	 * The scanner is launched through getActivity().startActivityForResult, so the result for this
	 * code reaches the hosting activity's onActivityResult, not this fragment's.
	 */
	private static final int SCANNING_REQUEST_CODE = 1;
	// UI组件
	private PullToRefreshListView rlv_home_content;
	private ImageView iv_search_news;
	private ImageView iv_qr_news;
	private ImageView iv_add_news;
	private Intent intent;
	private TextView tv_header_title;
	private ViewHolder vHolder;
	/**
	 * These three values are the Message.what codes that mHandler switches on as the literals 1, 2
	 * and 3, so changing one here means changing the matching case there.
	 */
	private int REFRESHDATA = 1;
	private int REFRESHDATA_DELETE = 2;
	private int REFRESHDATAFAIL = 3;
	private MyAdapter myAdapter;
	private HomeBean homeBean;
	private DeleteBean deleteBean;
	private Bundle bundle;
	private SelectPicPopupWindow menuWindow;
	private String newUrl;
	private String yh_no;
	/**
	 * Starts at 9 and is raised by one on each search-button press, so a value of 9 means no
	 * search has run yet; the status dialog on the title then uses only the permission clause, and
	 * otherwise it rebuilds the last search's dates and text.
	 */
	private int MARKSEARCH = 9;
	private String laString;
	/**
	 * Size limit shared by viewTag and imageCache.
	 */
	private static int maxSize = 8;
	/**
	 * Permission flags read from preferences; 0 blocks the action. viewflag gates everything,
	 * saveflag gates adding, and checkflag gates delete and amend.
	 */
	private int viewflag;
	private int saveflag;
	private int checkflag;

	// 集合
	private List<HomeBean.Infos> infos = new ArrayList<HomeBean.Infos>();

	/**
	 * Page number sent as intSelectedPage; each new query resets it to 1 and clears infos, while
	 * pull-up adds one so the next page is appended.
	 */
	private int currNo = 1;
	private Button btn;
	private LinearLayout ll_start_date;
	private LinearLayout ll_stop_date;
	private LinearLayout ll_state;
	private String state_dialog;
	private Button btn_search;

	private String start_date;
	private String stop_date;
	private String search_state;
	private String search_content;
	private TextView tv_start_date;
	private TextView tv_stop_date;
	private TextView tv_state;
	private EditText et_search_dialog;
	private TextView tv_map_clean;
	/**
	 * Set to 1 by the add and amend paths and raised by one on item clicks; onResume reloads only
	 * when it equals exactly 1. Example: from 0, opening a detail makes it 1 and the next resume
	 * reloads; opening another makes it 2, and later resumes skip the reload.
	 */
	private int markReturn;
	private String codeString;
	/**
	 * Read from preferences in onStart; when it equals 5, getView does not load or show row
	 * photos.
	 */
	private int intlist = 0;
	private int year;
	private int month;
	private int dayOfMonth;

	// 按资产ID保存列表项的ViewHolder，最多保留maxSize个
	Map<String, ViewHolder> viewTag = new LinkedHashMap<String, ViewHolder>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, ViewHolder> pEldest) {
			// The map uses the default insertion order, so when a ninth distinct ZCID is put, the
			// first-inserted entry is dropped; putting an existing key again does not move it.
			return size() > maxSize;
		}
	};
	// 按资产ID缓存图片，最多保留maxSize个
	Map<String, Bitmap> imageCache = new LinkedHashMap<String, Bitmap>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> pEldest) {
			// Evicts the same way as viewTag, so at most 8 decoded photos are held; an evicted
			// photo is requested from the server again the next time its row is drawn.
			return size() > maxSize;
		}
	};

	/**
	 * Binds the header views, loads the base URL, user number and permission flags from
	 * preferences, wires the status dialog on the title, and starts the first load unless viewflag
	 * is 0.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_map, null);
		rlv_home_content = (PullToRefreshListView) view.findViewById(R.id.map_rlv_home_content);
		iv_search_news = (ImageView) view.findViewById(R.id.iv_search_main);
		iv_qr_news = (ImageView) view.findViewById(R.id.iv_qr_main);
		iv_add_news = (ImageView) view.findViewById(R.id.iv_add_main);
		tv_header_title = (TextView) view.findViewById(R.id.tv_header_title);
		// newUrl is the service base that every endpoint path is appended to, and yh_no is spliced
		// into every permission subquery below.
		newUrl = SharedPreferencesUtil.getStringData(getActivity(), "newUrl", null);
		yh_no = SharedPreferencesUtil.getStringData(getActivity(), "yh_no", null);
		viewflag = SharedPreferencesUtil.getIntData(getActivity(), "viewflag", 0);
		saveflag = SharedPreferencesUtil.getIntData(getActivity(), "saveflag", 0);
		checkflag = SharedPreferencesUtil.getIntData(getActivity(), "checkflag", 0);
		// Tapping the title picks a status and runs a new query at once; this is separate from the
		// search dialog's status choice, which only takes effect when its search button is
		// pressed.
		tv_header_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewflag == 0) {
					Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
				} else {
					// 创建弹出框
					final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("选择资产状态");
					// The order of this array matters only through the string comparisons below;
					// any entry that is not one of the first three falls into the final branch,
					// which is the disposed status 2.
					final String[] states = new String[] { "全部状态", "使(占)用中", "未使用(初始)", "已处置" };
					builder.setItems(states, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.e("TAG", "选择的状态为：" + states[which]);
							// Compares references; this matches because states[which] and the
							// literal are the same interned string constant from this class.
							if (states[which] == "全部状态") {
								Log.e("TAG", "全部状态--" + search_state);
								currNo = 1;
								// With no search yet, the clause is just the status test plus the
								// permission filter; status 1 = 1 means every status.
								if (MARKSEARCH == 9) {
									Log.e("TAG", "全部状态--if");
									// The permission filter covers four cases by which of SYBM and
									// CID is null: both null checks GLBM against sys_yh_bm_1, only
									// CID set checks sys_yh_ck, only SYBM set checks sys_yh_bm,
									// both set checks both tables; in every case ZCLB must also be
									// in sys_yh_zclb, all with flag = 1.
									laString = " 1 = 1  and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='"
											+ yh_no
											+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='"
											+ yh_no + "')) ";
								} else {
									Log.e("TAG", "全部状态--else");
									// Reuses start_date, stop_date and search_content from the
									// last search, so search_content here already has its single
									// quotes doubled.
									laString = " CONVERT(varchar(100),bjdate,111) >= '" + start_date
											+ "'  AND  CONVERT(varchar(100),bjdate,111) <= '" + stop_date + "'  AND ( "
											+ "zcbh like '%" + search_content + "%' or " + "txm like '%"
											+ search_content + "%' or " + "zcmc like '%" + search_content + "%' or "
											+ "sybmmc like '%" + search_content + "%' or " + "bgrm like '%"
											+ search_content + "%' or " + "cfwzmc like '%" + search_content + "%' or "
											+ "zcytmc like '%" + search_content + "%' or " + "zclymc like '%"
											+ search_content + "%' or " + "zcczmc like '%" + search_content + "%' or "
											+ "syxzmc like '%" + search_content + "%' or " + "syrm like '%"
											+ search_content + "%' or " + "gysmc like '%" + search_content + "%' or "
											+ "cgbmmc like '%" + search_content + "%' or " + "cgrm like '%"
											+ search_content + "%' or " + "ysrm like '%" + search_content + "%' or "
											+ "sprm like '%" + search_content + "%' or " + "cgh like '%"
											+ search_content + "%' or " + "sph like '%" + search_content + "%' or "
											+ "pzh like '%" + search_content + "%')" + " and  1 = 1  "

											+ "and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='"
											+ yh_no
											+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='"
											+ yh_no + "')) ";
								}
								// Cleared before posting because processData appends each response
								// to infos; without this, the new result set would be added below
								// the old one.
								infos.clear();
								ProgressDialogUtils.fragProgressDialog(context, "数据加载中...");
								postHttp(laString);
							} else if (states[which] == "使(占)用中") {
								Log.e("TAG", "使(占)用中" + search_state);
								currNo = 1;
								if (MARKSEARCH == 9) {
									Log.e("TAG", "使(占)用中--if");
									laString = " status = 1  and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='"
											+ yh_no
											+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='"
											+ yh_no + "')) ";
								} else {
									Log.e("TAG", "使(占)用中--else");
									laString = " CONVERT(varchar(100),bjdate,111) >= '" + start_date
											+ "'  AND  CONVERT(varchar(100),bjdate,111) <= '" + stop_date + "'  AND ( "
											+ "zcbh like '%" + search_content + "%' or " + "txm like '%"
											+ search_content + "%' or " + "zcmc like '%" + search_content + "%' or "
											+ "sybmmc like '%" + search_content + "%' or " + "bgrm like '%"
											+ search_content + "%' or " + "cfwzmc like '%" + search_content + "%' or "
											+ "zcytmc like '%" + search_content + "%' or " + "zclymc like '%"
											+ search_content + "%' or " + "zcczmc like '%" + search_content + "%' or "
											+ "syxzmc like '%" + search_content + "%' or " + "syrm like '%"
											+ search_content + "%' or " + "gysmc like '%" + search_content + "%' or "
											+ "cgbmmc like '%" + search_content + "%' or " + "cgrm like '%"
											+ search_content + "%' or " + "ysrm like '%" + search_content + "%' or "
											+ "sprm like '%" + search_content + "%' or " + "cgh like '%"
											+ search_content + "%' or " + "sph like '%" + search_content + "%' or "
											+ "pzh like '%" + search_content + "%')" + " and status = 1  "

											+ "and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='"
											+ yh_no
											+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='"
											+ yh_no + "')) ";
								}
								infos.clear();
								ProgressDialogUtils.fragProgressDialog(context, "数据加载中...");
								postHttp(laString);
							} else if (states[which] == "未使用(初始)") {
								Log.e("TAG", "未使用(初始)" + search_state);
								currNo = 1;
								if (MARKSEARCH == 9) {
									Log.e("TAG", "未使用--if");
									laString = " status = 0  and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='"
											+ yh_no
											+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='"
											+ yh_no + "')) ";
								} else {
									Log.e("TAG", "未使用--else");
									laString = " CONVERT(varchar(100),bjdate,111) >= '" + start_date
											+ "'  AND  CONVERT(varchar(100),bjdate,111) <= '" + stop_date + "'  AND ( "
											+ "zcbh like '%" + search_content + "%' or " + "txm like '%"
											+ search_content + "%' or " + "zcmc like '%" + search_content + "%' or "
											+ "sybmmc like '%" + search_content + "%' or " + "bgrm like '%"
											+ search_content + "%' or " + "cfwzmc like '%" + search_content + "%' or "
											+ "zcytmc like '%" + search_content + "%' or " + "zclymc like '%"
											+ search_content + "%' or " + "zcczmc like '%" + search_content + "%' or "
											+ "syxzmc like '%" + search_content + "%' or " + "syrm like '%"
											+ search_content + "%' or " + "gysmc like '%" + search_content + "%' or "
											+ "cgbmmc like '%" + search_content + "%' or " + "cgrm like '%"
											+ search_content + "%' or " + "ysrm like '%" + search_content + "%' or "
											+ "sprm like '%" + search_content + "%' or " + "cgh like '%"
											+ search_content + "%' or " + "sph like '%" + search_content + "%' or "
											+ "pzh like '%" + search_content + "%')" + " and status = 0 "

											+ "and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='"
											+ yh_no
											+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='"
											+ yh_no + "')) ";
								}
								infos.clear();
								ProgressDialogUtils.fragProgressDialog(context, "数据加载中...");
								postHttp(laString);
							} else {
								Log.e("TAG", "已处置" + search_state);
								currNo = 1;
								if (MARKSEARCH == 9) {
									Log.e("TAG", "已处置--if");
									laString = " status = 2  and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='"
											+ yh_no
											+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='"
											+ yh_no + "')) ";
								} else {
									Log.e("TAG", "已处置--else");
									laString = " CONVERT(varchar(100),bjdate,111) >= '" + start_date
											+ "'  AND  CONVERT(varchar(100),bjdate,111) <= '" + stop_date + "'  AND ( "
											+ "zcbh like '%" + search_content + "%' or " + "txm like '%"
											+ search_content + "%' or " + "zcmc like '%" + search_content + "%' or "
											+ "sybmmc like '%" + search_content + "%' or " + "bgrm like '%"
											+ search_content + "%' or " + "cfwzmc like '%" + search_content + "%' or "
											+ "zcytmc like '%" + search_content + "%' or " + "zclymc like '%"
											+ search_content + "%' or " + "zcczmc like '%" + search_content + "%' or "
											+ "syxzmc like '%" + search_content + "%' or " + "syrm like '%"
											+ search_content + "%' or " + "gysmc like '%" + search_content + "%' or "
											+ "cgbmmc like '%" + search_content + "%' or " + "cgrm like '%"
											+ search_content + "%' or " + "ysrm like '%" + search_content + "%' or "
											+ "sprm like '%" + search_content + "%' or " + "cgh like '%"
											+ search_content + "%' or " + "sph like '%" + search_content + "%' or "
											+ "pzh like '%" + search_content + "%')" + " and status = 2 "

											+ "and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
											+ yh_no
											+ "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='"
											+ yh_no
											+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='"
											+ yh_no + "')) ";
								}
								infos.clear();
								ProgressDialogUtils.fragProgressDialog(context, "数据加载中...");
								postHttp(laString);
							}
						}
					});
					builder.show();
				}
			}
		});
		// Without view permission, no request is made and the list stays empty.
		if (viewflag == 0) {
			Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
		} else {
			ProgressDialogUtils.fragProgressDialog(context, "数据加载中...");
			// Same permission filter as the dialog branches, with 1 = 1 in place of a status test,
			// so the first load shows every status the user may see.
			laString = " 1 = 1  " + "and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
					+ yh_no + "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
					+ yh_no + "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
					+ yh_no + "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
					+ yh_no + "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='" + yh_no
					+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='" + yh_no + "')) ";
			postHttp(laString);
		}
		return view;
	}

	@Override
	public void onStart() {
		// Read on every start, so a value changed elsewhere takes effect for rows drawn after the
		// fragment becomes visible again.
		intlist = SharedPreferencesUtil.getIntData(context, "intlist", 0);
		Log.e("TAG", "eonStart--" + intlist);
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A reload also clears imageCache, so every visible row requests its photo again.
		if (markReturn == 1) {
			Log.e("TAG", "a刷新");
			currNo = 1;
			infos.clear();
			imageCache.clear();
			postHttp(laString);
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// 查询框的监听
		iv_search_news.setOnClickListener(new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View view) {
				if (viewflag == 0) {
					Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
				} else {
					// Builds a fresh dialog on each tap and rebinds the dialog view fields, so
					// getStart, getStop and getState write into the views of the dialog most
					// recently opened.
					final Dialog mDialog = new Dialog(context, R.style.Dialog);
					final View v = LayoutInflater.from(context).inflate(R.layout.send_tel_dailog, null);
					mDialog.setContentView(v);
					mDialog.setCanceledOnTouchOutside(true);
					mDialog.show();
					btn_search = (Button) v.findViewById(R.id.dialog_btn);
					ll_start_date = (LinearLayout) v.findViewById(R.id.ll_start_date);
					ll_stop_date = (LinearLayout) v.findViewById(R.id.ll_stop_date);
					ll_state = (LinearLayout) v.findViewById(R.id.ll_state);
					tv_start_date = (TextView) v.findViewById(R.id.tv_start_date);
					tv_stop_date = (TextView) v.findViewById(R.id.tv_stop_date);
					tv_state = (TextView) v.findViewById(R.id.tv_state);
					et_search_dialog = (EditText) v.findViewById(R.id.et_search_dialog);
					tv_map_clean = (TextView) v.findViewById(R.id.tv_map_clean);

					// The last search's dates, status label and text are restored from preferences
					// so the dialog opens with the previous values.
					String sdate = SharedPreferencesUtil.getStringData(getActivity(), "start_date", null);
					String pdate = SharedPreferencesUtil.getStringData(getActivity(), "stop_date", null);
					String nstate = SharedPreferencesUtil.getStringData(getActivity(), "state_dialog", null);
					String et_search = SharedPreferencesUtil.getStringData(getActivity(), "search_content", null);
					// A missing saved date is only displayed as 2016/01/01; start_date stays null
					// here and gets the same default when the search runs.
					if (sdate == null) {
						sdate = "2016/01/01";
					} else {
						start_date = sdate;
					}

					// The default stop date is today in yyyy/MM/dd form, matching what getStop
					// writes.
					if (pdate == null) {
						SimpleDateFormat sDateFormat_new = new SimpleDateFormat("yyyy/MM/dd");
						pdate = sDateFormat_new.format(new java.util.Date());
					} else {
						stop_date = pdate;
					}

					if (nstate == null) {
						nstate = "全部状态";
					}

					// The watcher is attached after this prefill, so this setText does not change
					// tv_map_clean's visibility.
					if (et_search != null) {
						et_search_dialog.setText(et_search);
					}
					tv_start_date.setText(sdate);
					tv_stop_date.setText(pdate);
					tv_state.setText(nstate);
					// Shows the clear control only while the box holds text; clearing it through
					// tv_map_clean runs this watcher again and hides the control.
					et_search_dialog.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// getText().toString() never returns null, so only the empty-string
							// test decides the branch.
							if (et_search_dialog.getText().toString() != null
									&& !et_search_dialog.getText().toString().equals("")) {
								tv_map_clean.setVisibility(View.VISIBLE);
							} else {
								tv_map_clean.setVisibility(View.INVISIBLE);

							}
						}
					});
					tv_map_clean.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							et_search_dialog.setText("");
						}
					});
					// 开始日期选择
					ll_start_date.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStart();
						}
					});
					// 结束日期选择
					ll_stop_date.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStop();
						}
					});
					// 状态选择
					ll_state.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getState();
						}
					});
					btn_search.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Any value other than 9 makes the title's status dialog reuse this
							// search's dates and text from now on.
							MARKSEARCH += 1;
							mDialog.dismiss();
							search_content = et_search_dialog.getText().toString();
							SharedPreferencesUtil.saveStringData(getActivity(), "search_content", search_content);
							// 转义单引号，避免破坏查询条件
							search_content = search_content.replace("'", "''");
							// Date defaults apply when the picker was never confirmed in this
							// fragment and nothing was restored from preferences.
							if (start_date == null) {
								start_date = "2016/01/01";
							}

							if (stop_date == null) {
								SimpleDateFormat sDateFormat_new = new SimpleDateFormat("yyyy/MM/dd");
								stop_date = sDateFormat_new.format(new java.util.Date());
							}

							// search_state is only in memory; getState saves its label but not
							// this clause, so a new fragment falls back to 1 = 1 here even if the
							// dialog shows a saved status.
							if (search_state == null) {
								search_state = "1 = 1";
							}
							Log.e("TAG", "搜索需要的相关参数---" + search_content + "---" + start_date + "---" + stop_date
									+ "---" + search_state);
							// Dates compare as text against SQL Server CONVERT style 111, which is
							// yyyy/mm/dd; this only orders correctly because both sides are
							// zero-padded, e.g. 2016/03/07 <= 2016/11/20. The search text is
							// matched as a substring in each listed column.
							laString = " CONVERT(varchar(100),bjdate,111) >= '" + start_date
									+ "'  AND  CONVERT(varchar(100),bjdate,111) <= '" + stop_date + "'  AND ( "
									+ "zcbh like '%" + search_content + "%' or " + "txm like '%" + search_content
									+ "%' or " + "zcmc like '%" + search_content + "%' or " + "sybmmc like '%"
									+ search_content + "%' or " + "bgrm like '%" + search_content + "%' or "
									+ "cfwzmc like '%" + search_content + "%' or " + "zcytmc like '%" + search_content
									+ "%' or " + "zclymc like '%" + search_content + "%' or " + "zcczmc like '%"
									+ search_content + "%' or " + "syxzmc like '%" + search_content + "%' or "
									+ "syrm like '%" + search_content + "%' or " + "gysmc like '%" + search_content
									+ "%' or " + "cgbmmc like '%" + search_content + "%' or " + "cgrm like '%"
									+ search_content + "%' or " + "ysrm like '%" + search_content + "%' or "
									+ "sprm like '%" + search_content + "%' or " + "cgh like '%" + search_content
									+ "%' or " + "sph like '%" + search_content + "%' or " + "pzh like '%"
									+ search_content + "%')" + " and " + search_state

									+ " and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
									+ yh_no
									+ "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
									+ yh_no
									+ "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
									+ yh_no
									+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
									+ yh_no
									+ "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='"
									+ yh_no
									+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='"
									+ yh_no + "')) ";
							// The order matters: reset the page, empty the list, show the spinner,
							// then post, so the first response fills an empty list as page 1.
							currNo = 1;
							infos.clear();
							ProgressDialogUtils.fragProgressDialog(context, "数据加载中...");
							postHttp(laString);
						}
					});
				}
			}
		});
		// 条形码扫描查询
		iv_qr_news.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewflag == 0) {
					Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
				} else {
					// Passes a scanString extra and clears activities above the scanner if it is
					// already in the task.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("scanString", "扫描操作");
					intent.putExtras(bundle);
					intent.setClass(getActivity(), MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivityForResult(intent, SCANNING_REQUEST_CODE);
				}
			}
		});

		// 资产添加界面
		iv_add_news.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewflag == 0) {
					Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
				} else {
					// Adding needs both view and save permission; each failure shows the same
					// message.
					if (saveflag == 0) {
						Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
					} else {
						// Removes these stored selections before opening the add screen; the amend
						// path removes the same keys.
						SharedPreferencesUtil.removeStringData(context, "ZCLB");
						SharedPreferencesUtil.removeStringData(context, "LBID");
						SharedPreferencesUtil.removeStringData(context, "assetnumString");
						SharedPreferencesUtil.removeStringData(context, "assetuseString");
						SharedPreferencesUtil.removeStringData(context, "YTID");
						SharedPreferencesUtil.removeStringData(context, "assetsourceString");
						SharedPreferencesUtil.removeStringData(context, "FID");
						SharedPreferencesUtil.removeStringData(context, "assetmanageString");
						SharedPreferencesUtil.removeStringData(context, "bm_id");
						SharedPreferencesUtil.removeStringData(context, "assetdepartmentString");
						SharedPreferencesUtil.removeStringData(context, "JL");
						// Set before starting AddActivity so the list reloads when this fragment
						// resumes.
						markReturn = 1;
						intent = new Intent(getActivity(), AddActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		// 长点ListView的Item弹出删除选项
		rlv_home_content.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The position is stored in preferences because deleteData runs later, from the
				// handler, and reads it back from there.
				SharedPreferencesUtil.saveIntData(getActivity(), "position", position);
				// 实例化SelectPicPopupWindow
				menuWindow = new SelectPicPopupWindow(context, new OnClickListener() {
					@Override
					public void onClick(View v) {
						menuWindow.dismiss();
						switch (v.getId()) {
						case R.id.pop_delete:
							if (viewflag == 0) {
								Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
							} else {
								if (checkflag == 0) {
									Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
								} else {
									// Delete needs view and check permission, and is refused for
									// status 1 or 2, so only rows in any other status are sent to
									// the server.
									final String mUrl = newUrl + "/FixedAssetsDataService.asmx/delFixedAssetData";
									// 资产状态为 1 使(占)用中 不能删除
									if ("1".equals(infos.get(position - 1).STATUS)) {
										Toast.makeText(getActivity(), "资产状态为[使(占)用中]，不能删除!", Toast.LENGTH_SHORT).show();
										// 资产状态为 2 已处置 不能删除
									} else if ("2".equals(infos.get(position - 1).STATUS)) {
										Toast.makeText(getActivity(), "资产状态为[已处置]，不能删除!", Toast.LENGTH_SHORT).show();
									} else {
										ProgressDialogUtils.fragProgressDialog(context, "正在删除...");
										JSONObject obj = new JSONObject();
										try {
											// JSONException is caught and ignored, so the request
											// still goes out with whatever keys were added.
											obj.put("ZCBH", infos.get(position - 1).ZCBH);
											obj.put("ZCID", infos.get(position - 1).ZCID);
										} catch (JSONException e) {
										}
										// Sends the JSON text as the body with a form-urlencoded
										// content type, the same way postHttp does.
										OkHttpClient okHttpClient = new OkHttpClient();
										MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
										RequestBody body = RequestBody.create(JSON, obj.toString());
										final Request request = new Request.Builder().url(mUrl).post(body).build();
										Call call = okHttpClient.newCall(request);
										call.enqueue(new Callback() {
											@Override
											public void onFailure(Call call, IOException e) {
												Log.e("TAG", "onFailure--");
												ProgressDialogUtils.dismissProgressDialog();
											}

											@Override
											public void onResponse(Call call, Response response) throws IOException {
												// 获取数据
												String res = response.body().string();
												// The response is handed to mHandler with code 2 so
												// deleteData runs on the handler's thread, which
												// updates views.
												ProgressDialogUtils.dismissProgressDialog();
												Message msg = new Message();
												msg.what = REFRESHDATA_DELETE;
												msg.obj = res;
												mHandler.sendMessage(msg);
											}
										});
									}
								}
							}
							break;
						case R.id.pop_add:
							if (viewflag == 0) {
								Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
							} else {
								if (checkflag == 0) {
									Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
								} else {
									// 资产状态为 2 已处置 不能编辑
									if ("2".equals(infos.get(position - 1).STATUS)) {
										Toast.makeText(getActivity(), "资产状态为[已处置]，不能修改!", Toast.LENGTH_SHORT).show();
									} else {
										// Editing is refused only for status 2; status 0 and 1 may
										// both be amended.
										SharedPreferencesUtil.removeStringData(context, "ZCLB");
										SharedPreferencesUtil.removeStringData(context, "LBID");
										SharedPreferencesUtil.removeStringData(context, "assetnumString");
										SharedPreferencesUtil.removeStringData(context, "assetuseString");
										SharedPreferencesUtil.removeStringData(context, "YTID");
										SharedPreferencesUtil.removeStringData(context, "assetsourceString");
										SharedPreferencesUtil.removeStringData(context, "FID");
										SharedPreferencesUtil.removeStringData(context, "assetmanageString");
										SharedPreferencesUtil.removeStringData(context, "bm_id");
										SharedPreferencesUtil.removeStringData(context, "assetdepartmentString");
										SharedPreferencesUtil.removeStringData(context, "JL");
										intent = new Intent(getActivity(), AmendActivity.class);
										bundle = new Bundle();
										bundle.putString("STATUS", infos.get(position - 1).STATUS);
										bundle.putString("ZCID", infos.get(position - 1).ZCID);
										bundle.putString("showZCLBID", infos.get(position - 1).ZCLB);
										// The show values pair the code with its name as
										// (code)name; e.g. ZCLB 0101 with name Land gives
										// (0101)Land, while the matching ID key carries the bare
										// code.
										bundle.putString("showZCLB",
												"(" + infos.get(position - 1).ZCLB + ")" + infos.get(position - 1).ZCLBMC);
										// NUMS is put as an int here and in the disposed-detail
										// path, but as a double for DetailActivity, so each
										// receiving screen must read it with the matching getter.
										bundle.putInt("NUMS", infos.get(position - 1).NUMS);
										bundle.putString("ZCMC", infos.get(position - 1).ZCMC);
										bundle.putString("ZCBH", infos.get(position - 1).ZCBH);
										bundle.putString("showZCYTMCID", infos.get(position - 1).YTID);
										bundle.putString("showZCYTMC", "(" + infos.get(position - 1).YTID + ")"
												+ infos.get(position - 1).ZCYTMC);
										bundle.putString("showZCLYMCID", infos.get(position - 1).FID);
										bundle.putString("showZCLYMC", "(" + infos.get(position - 1).FID + ")"
												+ infos.get(position - 1).ZCLYMC);
										bundle.putString("TXM", infos.get(position - 1).TXM);
										bundle.putDouble("MRPRICE", infos.get(position - 1).MRPRICE);
										bundle.putDouble("CJPRICE", infos.get(position - 1).CJPRICE);
										bundle.putDouble("YGPRICE", infos.get(position - 1).YGPRICE);
										bundle.putString("BJDATE", infos.get(position - 1).BJDATE);
										bundle.putString("showGLBMMCID", infos.get(position - 1).GLBM);
										bundle.putString("showGLBMMC", "(" + infos.get(position - 1).GLBM + ")"
												+ infos.get(position - 1).GLBMMC);
										bundle.putString("JL", infos.get(position - 1).JL);
										bundle.putString("BTBH", infos.get(position - 1).BTBH);
										bundle.putString("GG", infos.get(position - 1).GG);
										bundle.putString("FJ", infos.get(position - 1).FJ);
										bundle.putString("BZ", infos.get(position - 1).BZ);
										bundle.putDouble("ZZPRICE", infos.get(position - 1).ZZPRICE);
										bundle.putDouble("ZJL", infos.get(position - 1).ZJL);
										bundle.putDouble("YJPRICE", infos.get(position - 1).YJPRICE);
										intent.putExtras(bundle);
										startActivity(intent);
										// Set after startActivity; it is still in place before
										// this fragment resumes, so the list reloads when the
										// amend screen closes.
										markReturn = 1;
									}
								}
							}
							break;
						case R.id.pop_cancel:
							Log.e("TAG", "pop_cancel");
							break;
						default:
							break;
						}
					}
				});
				// 显示窗口
				menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
				return true;
			}
		});
		// item点击事件跳到详情信息Activity
		rlv_home_content.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (viewflag == 0) {
					Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
				} else {
					// Disposed assets (status 2) open DetailedActivity; every other status opens
					// DetailActivity, each with the same set of keys.
					if ("2".equals(infos.get(position - 1).STATUS)) {// 资产状态为 2
																		// 已处置的详情界面
						intent = new Intent(getActivity(), DetailedActivity.class);
						bundle = new Bundle();
						bundle.putString("ZCID", infos.get(position - 1).ZCID);
						bundle.putString("ZCLBMC", infos.get(position - 1).ZCLBMC);
						bundle.putInt("NUMS", infos.get(position - 1).NUMS);
						bundle.putString("ZCMC", infos.get(position - 1).ZCMC);
						bundle.putString("ZCBH", infos.get(position - 1).ZCBH);
						bundle.putString("ZCYTMC", infos.get(position - 1).ZCYTMC);
						bundle.putString("ZCLYMC", infos.get(position - 1).ZCLYMC);
						bundle.putString("TXM", infos.get(position - 1).TXM);
						bundle.putDouble("MRPRICE", infos.get(position - 1).MRPRICE);
						bundle.putDouble("CJPRICE", infos.get(position - 1).CJPRICE);
						bundle.putDouble("YGPRICE", infos.get(position - 1).YGPRICE);
						bundle.putString("BJDATE", infos.get(position - 1).BJDATE);
						bundle.putString("GLBMMC", infos.get(position - 1).GLBMMC);
						bundle.putString("JL", infos.get(position - 1).JL);
						bundle.putString("BTBH", infos.get(position - 1).BTBH);
						bundle.putString("GG", infos.get(position - 1).GG);
						bundle.putString("FJ", infos.get(position - 1).FJ);
						bundle.putString("BZ", infos.get(position - 1).BZ);
						bundle.putDouble("ZZPRICE", infos.get(position - 1).ZZPRICE);
						bundle.putDouble("ZJL", infos.get(position - 1).ZJL);
						bundle.putDouble("YJPRICE", infos.get(position - 1).YJPRICE);
						intent.putExtras(bundle);
						startActivity(intent);
						// Raises markReturn by one rather than setting it, so the reload on return
						// happens only when it lands on exactly 1.
						markReturn += 1;
					} else {
						intent = new Intent(getActivity(), DetailActivity.class);
						bundle = new Bundle();
						bundle.putString("ZCID", infos.get(position - 1).ZCID);
						bundle.putString("ZCLBMC", infos.get(position - 1).ZCLBMC);
						// Here NUMS is put as a double; the int value is widened, e.g. 3 becomes
						// 3.0.
						bundle.putDouble("NUMS", infos.get(position - 1).NUMS);
						bundle.putString("ZCMC", infos.get(position - 1).ZCMC);
						bundle.putString("ZCBH", infos.get(position - 1).ZCBH);
						bundle.putString("ZCYTMC", infos.get(position - 1).ZCYTMC);
						bundle.putString("ZCLYMC", infos.get(position - 1).ZCLYMC);
						bundle.putString("TXM", infos.get(position - 1).TXM);
						bundle.putDouble("MRPRICE", infos.get(position - 1).MRPRICE);
						bundle.putDouble("CJPRICE", infos.get(position - 1).CJPRICE);
						bundle.putDouble("YGPRICE", infos.get(position - 1).YGPRICE);
						bundle.putString("BJDATE", infos.get(position - 1).BJDATE);
						bundle.putString("GLBMMC", infos.get(position - 1).GLBMMC);
						bundle.putString("JL", infos.get(position - 1).JL);
						bundle.putString("BTBH", infos.get(position - 1).BTBH);
						bundle.putString("GG", infos.get(position - 1).GG);
						bundle.putString("FJ", infos.get(position - 1).FJ);
						bundle.putString("BZ", infos.get(position - 1).BZ);
						bundle.putDouble("ZZPRICE", infos.get(position - 1).ZZPRICE);
						bundle.putDouble("ZJL", infos.get(position - 1).ZJL);
						bundle.putDouble("YJPRICE", infos.get(position - 1).YJPRICE);
						intent.putExtras(bundle);
						startActivity(intent);
						markReturn += 1;
					}
				}
			}
		});
	}

	/**
	 * Requests one page of view V_ZC filtered by the given clause; the parameter shadows the
	 * laString field, and callers pass the field itself.
	 */
	private void postHttp(String laString) {
		String url_mpost = newUrl + "/FixedAssetsDataService.asmx/getFixedAssetsListData";
		JSONObject obj = new JSONObject();
		String strColumns = "*";
		String strSortColumn = "ZCBH";
		String strSortDirection = "ASC";
		try {
			// Each page holds 20 rows, sorted by ZCBH ascending, with ZCID as the identity column;
			// currNo selects the page.
			obj.put("intPageSize", 20);
			obj.put("intSelectedPage", currNo);
			obj.put("strColumns", strColumns);
			obj.put("strIdentityColumn", "ZCID");
			obj.put("strSortColumn", strSortColumn);
			obj.put("strSortDirection", strSortDirection);
			obj.put("strTableOrViewName", "V_ZC");
			obj.put("strWhereClause", laString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient okHttpClient = new OkHttpClient();
		// The body is JSON text labelled as form-urlencoded; the endpoint reads it as sent.
		MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
		RequestBody body = RequestBody.create(JSON, obj.toString());
		final Request request = new Request.Builder().url(url_mpost).post(body).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// Any transport failure is reported with this one fixed text, which mHandler shows
				// as a toast; the list is left as it was.
				String reas = "网络未连接";
				ProgressDialogUtils.dismissProgressDialog();
				Message msg = new Message();
				msg.what = REFRESHDATAFAIL;
				msg.obj = reas;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// 获取数据
				String res = response.body().string();
				ProgressDialogUtils.dismissProgressDialog();
				Message msg = new Message();
				msg.what = REFRESHDATA;
				msg.obj = res;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * The Handler is created without a Looper, so it binds to the thread that builds the fragment;
	 * the OkHttp callbacks post here so parsing and view updates leave their background threads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 1, 2 and 3 are the values of REFRESHDATA, REFRESHDATA_DELETE and
			// REFRESHDATAFAIL.
			case 1:
				processData(msg.obj.toString());
				break;
			case 2:
				deleteData(msg.obj.toString());
				break;
			case 3:
				String error = msg.obj.toString();
				if (error != null) {
					Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	// 删除数据
	protected void deleteData(String result_delete) {
		// Removing every '?' turns the prolog <?xml ... ?> into <xml ...>, which the first
		// alternative then matches; the other two drop the wrapping string element, leaving only
		// the JSON body.
		String json = result_delete.replace("?", "")
				.replaceAll(
						"<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.assets-service.example/fixedassetsWebServices/\">|</string>",
						"");
		Log.e("TAG", "删除返回数据成功--" + json);
		deleteBean = GsonUtil.jsonToBean(json, DeleteBean.class);
		// Success is compared as the string true; any other value, including false, shows the
		// failure toast and leaves the row in place.
		if (deleteBean.Success.equals("true")) {
			ProgressDialogUtils.dismissProgressDialog();
			Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			// Reads the position saved on long click; with the default 0, position - 1 would be
			// -1.
			int position = SharedPreferencesUtil.getIntData(getActivity(), "position", 0);
			myAdapter = new MyAdapter(context, infos);
			infos.remove(position - 1);
			rlv_home_content.setAdapter(myAdapter);
		} else {
			Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 解析数据
	protected void processData(String result) {
		// Same unwrapping as deleteData: strip '?', the prolog and the string element, leaving
		// JSON.
		String json = result.replace("?", "")
				.replaceAll(
						"<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.assets-service.example/fixedassetsWebServices/\">|</string>",
						"");
		Log.e("TAG", "资产列表返回数据成功--");
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only a true Success adds rows; a false one, or any parse exception, is printed and
			// the list stays unchanged.
			boolean resultCode = jsonObject.getBoolean("Success");
			if (resultCode == true) {
				homeBean = GsonUtil.jsonToBean(json, HomeBean.class);
				if (homeBean.Data != null && homeBean.Data.size() > 0) {
					// Appends, so pull-up pages accumulate below earlier ones; an empty or missing
					// Data array adds nothing.
					infos.addAll(homeBean.Data);
				}
				// The adapter is created once and later pages only notify it; deleteData replaces
				// it, after which this path notifies the new one.
				if (myAdapter == null) {
					myAdapter = new MyAdapter(context, infos);
					rlv_home_content.setAdapter(myAdapter);
				} else {
					myAdapter.notifyDataSetChanged();
				}
				// 实现PullToRefreshListView下拉刷新的接口
				rlv_home_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					// The listener is set again on every successful response; each call replaces
					// the previous listener, so only one is active.
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						if (viewflag == 0) {
							Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
						} else {
							// Pull-down restarts at page 1 with an empty list and reruns the
							// current clause, so an active search or status filter is kept.
							currNo = 1;
							infos.clear();
							postHttp(laString);

						}
						// 延时结束下拉刷新
						rlv_home_content.postDelayed(new Runnable() {

							@Override
							public void run() {
								// 刷新完成
								rlv_home_content.onRefreshComplete();
							}
						}, 1600);
					}

					// The refresh indicator is closed after a fixed 1600 ms, whether or not the
					// response has arrived.
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						if (viewflag == 0) {
							Toast.makeText(getActivity(), "对不起，您无权进行此项操作", Toast.LENGTH_SHORT).show();
						} else {
							// Pull-up asks for the next page of the same clause; e.g. after pages
							// 1 and 2, currNo becomes 3 and its rows are appended by processData.
							currNo += 1;
							postHttp(laString);
						}
						// 延时结束上拉加载
						rlv_home_content.postDelayed(new Runnable() {

							@Override
							public void run() {
								// 刷新完成
								rlv_home_content.onRefreshComplete();
							}
						}, 1600);
					}
				});
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void getStart() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = getLayoutInflater(null).inflate(R.layout.date_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		builder.setView(view);
		builder.setTitle("设置日期信息");
		// The button labelled cancel is the positive one and the one labelled confirm is the
		// negative one, so the date is stored by the negative button's listener.
		builder.setCancelable(false)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 读取选择的日期
				year = datePicker.getYear(); // 年
				// DatePicker months run from 0, so one is added; January 0 becomes 1.
				month = datePicker.getMonth() + 1; // 月
				dayOfMonth = datePicker.getDayOfMonth(); // 日

				Calendar c = Calendar.getInstance();
				int Fdata_yearc = c.get(Calendar.YEAR);
				int Fdata_monthc = c.get(Calendar.MONTH) + 1;
				int Fdata_dayc = c.get(Calendar.DATE);
				// Month and day are padded to two digits, e.g. 2016, month 3, day 7 gives
				// 2016/03/07, so the text compares correctly with the style 111 dates in the
				// query.
				start_date = year + "/" + (month < 10 ? ("0" + month) : month) + "/"
						+ (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
				SharedPreferencesUtil.saveStringData(getActivity(), "start_date", start_date);
				tv_start_date.setText(start_date);
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	@SuppressLint("NewApi")
	private void getStop() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = getLayoutInflater(null).inflate(R.layout.date_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		builder.setView(view);
		builder.setTitle("设置日期信息");
		builder.setCancelable(false)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// Same layout as getStart: the negative button confirms and writes stop_date.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 读取选择的日期
				year = datePicker.getYear(); // 年
				month = datePicker.getMonth() + 1; // 月
				dayOfMonth = datePicker.getDayOfMonth(); // 日

				Calendar c = Calendar.getInstance();
				int Fdata_yearc = c.get(Calendar.YEAR);
				int Fdata_monthc = c.get(Calendar.MONTH) + 1;
				int Fdata_dayc = c.get(Calendar.DATE);

				// Padded the same way as start_date; e.g. year 2017, month 11, day 5 gives
				// 2017/11/05.
				stop_date = year + "/" + (month < 10 ? ("0" + month) : month) + "/"
						+ (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);

				SharedPreferencesUtil.saveStringData(getActivity(), "stop_date", stop_date);
				tv_stop_date.setText(stop_date);
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * Sets only the dialog's label and search_state; nothing is queried until the search button is
	 * pressed.
	 */
	private void getState() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("设置资产状态");
		final String[] states = new String[] { "全部状态", "使(占)用中", "未使用(初始)", "已处置" };
		builder.setItems(states, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				state_dialog = states[which];
				tv_state.setText(state_dialog);
				SharedPreferencesUtil.saveStringData(getActivity(), "state_dialog", state_dialog);
				// The index maps to a status test: 0 to 1 = 1 (all), 1 to status = 1, 2 to status
				// = 0, 3 to status = 2, which the search button splices into the clause.
				switch (which) {
				case 0:
					Log.e("TAG", "选择了全部状态");
					search_state = "1 = 1";
					break;
				case 1:
					Log.e("TAG", "选择了使(占)用中");
					search_state = "status = 1";
					break;
				case 2:
					Log.e("TAG", "选择了未使用(初始)");
					search_state = "status = 0";
					break;
				case 3:
					Log.e("TAG", "选择了已处置");
					search_state = "status = 2";
					break;
				default:
					break;
				}
			}
		});
		builder.show();
	}

	/**
	 * Draws infos rows: picks a layout per status, fills the text fields and loads each asset's
	 * photo, from imageCache when held and from the server otherwise.
	 */
	private class MyAdapter extends MyBaseAdapter<HomeBean.Infos> {
		public MyAdapter(Context context, List<HomeBean.Infos> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Both branches inflate a new view, so convertView is never reused and every call
			// builds a fresh row and holder.
			if (convertView == null) {
				vHolder = new ViewHolder();
				/**
				 * 0初始资产 1使(占)用中 2已处置
				 */
				if ("0".equals(list.get(position).STATUS)) {
					// Each status has its own layout: 0 uses item, 1 uses item_blue and 2 uses
					// item_red.
					convertView = View.inflate(context, R.layout.item, null);
				}
				if ("1".equals(list.get(position).STATUS)) {
					convertView = View.inflate(context, R.layout.item_blue, null);
				}
				if ("2".equals(list.get(position).STATUS)) {
					convertView = View.inflate(context, R.layout.item_red, null);
				}
				// Every layout must contain all seven of these IDs, since every field is filled
				// without a null check.
				vHolder.tv_asset_number = (TextView) convertView.findViewById(R.id.tv_asset_number);
				vHolder.tv_asset_name = (TextView) convertView.findViewById(R.id.tv_asset_name);
				vHolder.tv_asset_style = (TextView) convertView.findViewById(R.id.tv_asset_style);
				vHolder.tv_asset_use = (TextView) convertView.findViewById(R.id.tv_asset_use);
				vHolder.tv_asset_source = (TextView) convertView.findViewById(R.id.tv_asset_source);
				vHolder.tv_bar_code = (TextView) convertView.findViewById(R.id.tv_bar_code);
				vHolder.iv_list_image = (ImageView) convertView.findViewById(R.id.iv_list_image);
				// Registers the new holder under the row's ZCID so a photo that arrives later can
				// find the row currently showing that asset.
				viewTag.put(list.get(position).ZCID, vHolder);
			} else {
				// Same steps as the null case, so a recycled view passed in is replaced rather
				// than filled.
				vHolder = new ViewHolder();
				/**
				 * 0初始资产 1使(占)用中 2已处置
				 */
				if ("0".equals(list.get(position).STATUS)) {
					convertView = View.inflate(context, R.layout.item, null);
				}
				if ("1".equals(list.get(position).STATUS)) {
					convertView = View.inflate(context, R.layout.item_blue, null);
				}
				if ("2".equals(list.get(position).STATUS)) {
					convertView = View.inflate(context, R.layout.item_red, null);
				}
				vHolder.tv_asset_number = (TextView) convertView.findViewById(R.id.tv_asset_number);
				vHolder.tv_asset_name = (TextView) convertView.findViewById(R.id.tv_asset_name);
				vHolder.tv_asset_style = (TextView) convertView.findViewById(R.id.tv_asset_style);
				vHolder.tv_asset_use = (TextView) convertView.findViewById(R.id.tv_asset_use);
				vHolder.tv_asset_source = (TextView) convertView.findViewById(R.id.tv_asset_source);
				vHolder.tv_bar_code = (TextView) convertView.findViewById(R.id.tv_bar_code);
				vHolder.iv_list_image = (ImageView) convertView.findViewById(R.id.iv_list_image);
				viewTag.put(list.get(position).ZCID, vHolder);
			}
			// 添加中画线
			if ("2".equals(list.get(position).STATUS)) {
				// setFlags replaces the paint's whole flag set with strike-through alone; this
				// only affects fresh status-2 rows, since rows are never reused.
				vHolder.tv_asset_number.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vHolder.tv_asset_name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vHolder.tv_asset_style.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vHolder.tv_asset_use.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vHolder.tv_asset_source.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				vHolder.tv_bar_code.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			// This one name arrives with its ampersand as the entity &amp; and is shown with a
			// plain ampersand; every other name is shown as received.
			if ("m&amp;m巧克力".equals(list.get(position).ZCMC)) {
				vHolder.tv_asset_name.setText("m&m巧克力");
			} else {
				vHolder.tv_asset_name.setText(list.get(position).ZCMC);
			}
			vHolder.tv_asset_number.setText(list.get(position).ZCBH);
			vHolder.tv_asset_style.setText(list.get(position).ZCLBMC);
			vHolder.tv_asset_use.setText(list.get(position).ZCYTMC);
			vHolder.tv_asset_source.setText(list.get(position).ZCLYMC);
			vHolder.tv_bar_code.setText(list.get(position).TXM);

			// 在服务端根据资产ID查询相关图片信息
			if (intlist != 5) {
				// A cached bitmap is shown at once; a miss sends one request per drawn row, so
				// scrolling back to an evicted row fetches its photo again.
				Bitmap bpBitmap = imageCache.get(list.get(position).ZCID);
				if (bpBitmap != null) {
					vHolder.iv_list_image.setImageBitmap(bpBitmap);
				} else {
					// The photo request uses xUtils with the asset ID as the form field strZcid,
					// unlike the list and delete calls, which send JSON through OkHttp.
					String imgString = newUrl + "/FixedAssetsDataService.asmx/getPhoto";
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					params.addBodyParameter("strZcid", list.get(position).ZCID);
					httpUtils.send(HttpRequest.HttpMethod.POST, imgString, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Unwraps the reply the same way as processData before reading Success
							// and the Base64 Photo of the first Data entry.
							String json = responseInfo.result.replace("?", "").replaceAll(
									"<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.assets-service.example/fixedassetsWebServices/\">|</string>",
									"");
							// 解析json
							try {
								JSONObject jsonObject = new JSONObject(json);
								if ("true".equals(jsonObject.getString("Success"))) {
									// 获取json中的数据
									String string = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Photo");
									try {
										// 将base64字符串转换成byte数组
										byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
										// 将byte数组转换成bitmap
										Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
												bitmapArray.length);
										// 判断是否取到图片了，是的话，显示在控件上面
										if (bitmap != null) {
											// The bitmap is cached even if its row is gone, so the
											// next getView for this asset shows it without another
											// request.
											imageCache.put(list.get(position).ZCID, bitmap);
											// 行的ViewHolder可能已被移出viewTag，图片留在缓存里待下次绘制
											ViewHolder vh = viewTag.get(list.get(position).ZCID);
											// The holder is looked up at reply time rather than
											// using vHolder, which by then belongs to whatever row
											// was drawn last.
											if (vh != null) {
												vh.iv_list_image.setImageBitmap(bitmap);
											}
										}
									} catch (Exception e) {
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
			}
			return convertView;
		}
	}

	/**
	 * Holds the seven views of one row so the photo callback can reach the row's image through
	 * viewTag.
	 */
	public class ViewHolder {
		public TextView tv_asset_number;
		public TextView tv_asset_name;
		public TextView tv_asset_style;
		public TextView tv_asset_use;
		public TextView tv_asset_source;
		public ImageView iv_list_image;
		public TextView tv_bar_code;
	}

	/**
	 * Groups fixed values for one asset record under the same names as the detail bundle keys,
	 * with prices as doubles and BJDATE as a date-time string.
	 */
	private class getIntent {
		private String ZCLBMC = "土地";
		private double NUMS = 3;
		private String ZCMC = "土地";
		private String ZCBH = "010000001";
		private String ZCYTMC = "自用";
		private String ZCLYMC = "投资者投入";
		private String TXM = "010000001";
		private double MRPRICE = 1760000.0;
		private double CJPRICE = 1760000.0;
		private double YGPRICE = 1760000.0;
		private String BJDATE = "2009-07-01T00:00:00";
		private String GLBMMC = "副校长室广聚201";
		private String JL = "只";
		private String BTBH = "rrd";
		private String GG = "反反复复";
		private String BZ = "rrff";
		private double ZZPRICE = 1760000.0;
		private double ZJL = 0.0;
		private double YJPRICE = 0.0;
	}
}
