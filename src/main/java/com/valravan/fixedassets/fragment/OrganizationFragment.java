/*
 * Shows the current user's inventory bills in a paged pull-to-refresh list and lets the user
 * search them, open them, delete open ones, or start a new bill from a filtered asset query. The
 * list, delete and new-bill calls go through OkHttp off the main thread and post their raw
 * responses to mHandler with a code; the handler sends code 1 to processData, 2 to paData and 3 to
 * pcData. Search conditions reach the service as SQL where-clause text built from the user number,
 * dates, keyword and picked ids. The add dialog's eight master-data pickers each fill a shared
 * list through xUtils and store the chosen id in a field, and the confirm button turns those
 * fields into clauses. The fields infos, currNo, lbString and markReturn tie together paging,
 * reloading after return and row removal.
 */
package com.valravan.fixedassets.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valravan.fixedassets.InventoredActivity;
import com.valravan.fixedassets.InventoryActivity;
import com.valravan.fixedassets.InventoryNewActivity;
import com.valravan.fixedassets.R;
import com.valravan.fixedassets.base.BaseFragment;
import com.valravan.fixedassets.base.GsonUtil;
import com.valravan.fixedassets.base.MyBaseAdapter;
import com.valravan.fixedassets.bean.AssetdialogstyleBean;
import com.valravan.fixedassets.bean.AssetdivisionBean;
import com.valravan.fixedassets.bean.AssetemployBean;
import com.valravan.fixedassets.bean.AssetkeeperBean;
import com.valravan.fixedassets.bean.AssetoriginBean;
import com.valravan.fixedassets.bean.AssetpurposeBean;
import com.valravan.fixedassets.bean.AssetqualityBean;
import com.valravan.fixedassets.bean.AssetsortBean;
import com.valravan.fixedassets.bean.InventoryBean;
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
import java.util.ArrayList;
import java.util.List;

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
 * initData looks views up through getView(), so it depends on running after initView's view has
 * been attached to the fragment.
 */
public class OrganizationFragment extends BaseFragment {
	/**
	 * Dialog views are reassigned each time a dialog is opened, so these fields always refer to
	 * the most recently inflated dialog. The date helpers write into tv_start_date, tv_stop_date,
	 * tv_dialog_start and tv_dialog_stop through them.
	 */
	private TextView header_title, tv_right_clean, tv_dialog_division, tv_dialog_employ, tv_dialog_keeper,
			tv_inven_clean, tv_start_date, tv_stop_date, tv_dialog_start, tv_dialog_stop, tv_asset_style;
	private TextView tv_dialog_quality, tv_dialog_use, tv_dialog_origin, tv_asset_sort;
	private Button btn_search, btn_dialog_search;
	private ImageView iv_search, iv_add, iv_dialog_clear;
	/**
	 * bundle and intent are rebuilt for every activity launch; the fields only hold the latest
	 * ones.
	 */
	private Bundle bundle;
	private Intent intent;
	/**
	 * Holds the most recently parsed page of bills; only its Data list is copied into infos.
	 */
	private InventoryBean inventoryBean;
	private AssetdialogstyleBean assetdialogstyleBean;
	/**
	 * Keyword typed in the add dialog, captured at confirm time and forwarded to
	 * InventoryNewActivity in pcData.
	 */
	private String search_right_content;
	private PullToRefreshListView ptrlv_organization;
	/**
	 * Message codes for mHandler: 1 carries a list page, 2 a delete result, 3 the new-bill query
	 * result. The handler's switch uses the literal values 1, 2 and 3, so changing a value here
	 * also needs the matching case changed.
	 */
	private int REFRESHDATA = 1;
	private int REFRESHDATA_DELETE = 2;
	private int REFRESHDATA_NEW = 3;
	/**
	 * Backing list of the bill list. MyAdapter wraps this same list, so clearing it or appending a
	 * page and then notifying the adapter changes what is shown. Positions reported by the list
	 * view are one higher than indexes here.
	 */
	private List<InventoryBean.Infos> infos = new ArrayList<InventoryBean.Infos>();
	/**
	 * Picker lists, one per master-data table. Each is cleared when its picker opens and refilled
	 * from that request's response; the item listeners index them by the clicked position.
	 */
	private List<AssetdialogstyleBean.Infosstyle> infosstyle = new ArrayList<AssetdialogstyleBean.Infosstyle>();
	private List<AssetsortBean.Infossort> infossort = new ArrayList<AssetsortBean.Infossort>();
	private List<AssetqualityBean.Infosquality> infosquality = new ArrayList<AssetqualityBean.Infosquality>();
	private List<AssetpurposeBean.Infosuse> infosuse = new ArrayList<AssetpurposeBean.Infosuse>();
	private List<AssetoriginBean.Infosorigin> infosorigin = new ArrayList<AssetoriginBean.Infosorigin>();
	private List<AssetdivisionBean.Infosdivision> infosdivision = new ArrayList<AssetdivisionBean.Infosdivision>();
	private List<AssetemployBean.Infosemploy> infosemploy = new ArrayList<AssetemployBean.Infosemploy>();
	private List<AssetkeeperBean.Infoskeeper> infoskeeper = new ArrayList<AssetkeeperBean.Infoskeeper>();
	/**
	 * One holder field shared by all eight picker adapters; each getView call overwrites it before
	 * using it.
	 */
	private ViewstyleHolder vstyleHolder;
	private ViewHolder vHolder;
	/**
	 * Not changed in this class; it is passed as currPosition to InventoryActivity and
	 * InventoryNewActivity.
	 */
	private int currPosition = 1;
	/**
	 * Page number sent as intSelectedPage. It resets to 1 for a new search, a pull-down and a
	 * reload on return, and grows by one on each pull-up so the next page is appended.
	 */
	private int currNo = 1;
	private MyAdapter myAdapter;
	/**
	 * Where clause built by the add dialog's confirm button and sent as StrWhere to the new-bill
	 * asset query.
	 */
	private String lcString;
	/**
	 * Default list filter: only bills whose pdr appears among the names granted to this user
	 * number with flag 1. Pull-down, pull-up and onResume all rebuild or reuse this clause, so
	 * they drop any date or keyword filter from the search dialog.
	 */
	private String lbString;
	private String search_content;
	private LinearLayout ll_dialog_quality, ll_dialog_use, ll_dialog_origin, ll_dialog_division, ll_dialog_keeper,
			ll_dialog_employ, ll_start_date, ll_stop_date, ll_asset_sort, ll_asset_style;
	/**
	 * newUrl is the service base that every endpoint path is appended to; yh_no is the user number
	 * placed in the list, search, new-bill and category clauses.
	 */
	private String newUrl, yh_no, yh_name;
	private AssetsortBean assetsortBean;
	private AssetqualityBean assetqualityBean;
	private AssetpurposeBean assetpurposeBean;
	private AssetoriginBean assetoriginBean;
	private AssetdivisionBean assetdivisionBean;
	private AssetemployBean assetemployBean;
	private AssetkeeperBean assetkeeperBean;
	private EditText et_search_dialog, et_right_content;
	/**
	 * Date bounds of the search dialog as yyyy/MM/dd text. They stay null until a date is picked
	 * or loaded from preferences; the search button then substitutes fixed defaults.
	 */
	private String start_date;
	private String stop_date;
	/**
	 * Scratch values written by all four date helpers; only the formatted strings built from them
	 * are kept.
	 */
	private int year;
	private int month;
	private int dayOfMonth;
	private LinearLayout ll_dialog_start, ll_dialog_stop;
	/**
	 * Dates picked in the add dialog; they are written only to the dialog's text views.
	 */
	private String start_dialog_date, stop_dialog_date;
	/**
	 * Ids chosen in the add dialog, null until their picker is used and set back to null only by
	 * the clear icon. bm_idString is set together with sybmString by the division picker and
	 * becomes the employee picker's filter.
	 */
	private String zcidString, cidString, sidString, ytidString, fidString, sybmString, syrString, bgrString,
			bm_idString;
	private MysortAdapter mysortAdapter;
	private MystyleAdapter mystyleAdapter;
	private MyqualityAdapter myqualityAdapter;
	private MyuseAdapter myuseAdapter;
	private MyoriginAdapter myoriginAdapter;
	private MydivisionAdapter mydivisionAdapter;
	private MyemployAdapter myemployAdapter;
	private ListView listview_asset_style;
	private MykeeperAdapter mykeeperAdapter;
	/**
	 * Clause fragments built from the ids. They start empty, so an unused filter adds nothing when
	 * concatenated into lcString; once built, a fragment stays until the clear icon empties it.
	 */
	private String zcidString2 = "", cidString2 = "", sidString2 = "", ytidString2 = "", fidString2 = "",
			sybmString2 = "", syrString2 = "", bgrString2 = "";
	/**
	 * Display labels of the add dialog's pickers, kept in shared preferences so a reopened dialog
	 * shows the last choices.
	 */
	private String asortString, astyleString, aqualityString, auseString, aoriginString, adivisionString,
			aemployString, akeeperString;

	@Override
	public View initView(LayoutInflater inflater) {
		// Passing a null parent inflates the layout detached; the fragment base attaches the
		// returned view.
		View view = inflater.inflate(R.layout.fragment_organization, null);
		ptrlv_organization = (PullToRefreshListView) view.findViewById(R.id.ptrlv_content_two);
		// Connection and user values saved elsewhere in the app; with no saved value each is null,
		// and null is then concatenated into URLs and clauses as the text "null".
		newUrl = SharedPreferencesUtil.getStringData(getActivity(), "newUrl", null);
		yh_no = SharedPreferencesUtil.getStringData(getActivity(), "yh_no", null);
		yh_name = SharedPreferencesUtil.getStringData(getActivity(), "yh_name", null);
		// Limits the list to bills whose inventory person is one of the names this user number may
		// see (sys_yh_pd rows with flag 1).
		lbString = "pdr in (select yh_name from sys_yh_pd where yh_no='" + yh_no + "' and flag =1 )";
		// The progress dialog opened here is dismissed inside getResult's callbacks on both
		// success and failure.
		ProgressDialogUtils.fragProgressDialog(context, "数据加载中...");
		getResult(lbString);
		return view;
	}

	// 当fragment被退出，又回到当前fragment时执行
	public void onResume() {
		super.onResume();
		// markReturn is never set back to 0, so once it has been set every later resume reloads
		// with the default clause.
		if (markReturn == 1) {
			currNo = 1;
			infos.clear();
			getResult(lbString);
		}

	}

	/**
	 * 0 until the user leaves for another screen through an open bill or the add dialog, then 1
	 * for the rest of the fragment's life.
	 */
	private int markReturn;

	@Override
	public void initData(Bundle savedInstanceState) {
		// The header and its two icons live in the fragment's own layout, found through getView()
		// rather than a dialog view.
		header_title = (TextView) getView().findViewById(R.id.tv_title_inventory);
		iv_search = (ImageView) getView().findViewById(R.id.iv_search_inventory);
		iv_add = (ImageView) getView().findViewById(R.id.iv_add_inventory);

		header_title.setText(R.string.tv_organization);

		// dialog搜索弹框
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The search dialog is built anew on every tap; its views replace the fields from
				// any earlier opening.
				final Dialog mDialog = new Dialog(context, R.style.Dialog);
				View v = LayoutInflater.from(context).inflate(R.layout.dialog_inventory, null);
				mDialog.setContentView(v);
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.show();
				btn_search = (Button) v.findViewById(R.id.btn_inventory);
				ll_start_date = (LinearLayout) v.findViewById(R.id.ll_start_inventory);
				ll_stop_date = (LinearLayout) v.findViewById(R.id.ll_stop_inventory);
				tv_start_date = (TextView) v.findViewById(R.id.tv_start_inventory);
				tv_stop_date = (TextView) v.findViewById(R.id.tv_stop_inventory);
				et_search_dialog = (EditText) v.findViewById(R.id.et_inventory_dialog);
				tv_inven_clean = (TextView) v.findViewById(R.id.tv_inven_clean);

				// Restores the last dates and keyword the user saved, so the dialog reopens with
				// the previous filter.
				String sdate = SharedPreferencesUtil.getStringData(getActivity(), "start_date", null);
				String pdate = SharedPreferencesUtil.getStringData(getActivity(), "stop_date", null);
				String et_search = SharedPreferencesUtil.getStringData(getActivity(), "search_content", null);
				// A missing saved date only changes the displayed text; start_date and stop_date
				// are assigned only when a saved value exists, and the search button applies the
				// same defaults when they are still null.
				if (sdate == null) {
					sdate = "2015/11/07";
				} else {
					start_date = sdate;
				}
				if (pdate == null) {
					pdate = "2017/11/07";
				} else {
					stop_date = pdate;
				}
				if (et_search != null) {
					et_search_dialog.setText(et_search);
				}
				tv_start_date.setText(sdate);
				tv_stop_date.setText(pdate);
				// Only afterTextChanged does work: it keeps the clear label in step with whether
				// the box holds text.
				et_search_dialog.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// The text of an EditText converts to a non-null String, so in practice
						// the label shows exactly while the box is non-empty.
						if (et_search_dialog.getText().toString() != null
								&& !et_search_dialog.getText().toString().equals("")) {
							tv_inven_clean.setVisibility(View.VISIBLE);
						} else {
							tv_inven_clean.setVisibility(View.INVISIBLE);
						}
					}
				});

				tv_inven_clean.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting empty text fires the watcher above, which hides the clear label
						// again.
						et_search_dialog.setText("");
					}
				});

				// 点击第一个日期控件
				ll_start_date.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getStart writes into tv_start_date, which this opening has just pointed
						// at this dialog's view.
						getStart();
					}
				});

				// 点击第二个日期控件
				ll_stop_date.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getStop();
					}
				});

				// 搜索数据
				btn_search.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed first; the request below continues independently
						// of it.
						mDialog.dismiss();
						search_content = et_search_dialog.getText().toString();
						// Only the keyword is saved here; the dates were saved when they were
						// picked in getStart and getStop.
						SharedPreferencesUtil.saveStringData(getActivity(), "search_content", search_content);
						Log.e("TAG", "左侧搜索内容---" + search_content + "---" + start_date + "----" + stop_date);
						// Defaults are written into the fields, so later searches in this session
						// reuse them until a date is picked.
						if (start_date == null) {
							start_date = "2015/11/07";
						}
						if (stop_date == null) {
							stop_date = "2017/11/07";
						}
						// 转义单引号，避免破坏查询条件
						String searchText = search_content.replace("'", "''");
						// CONVERT style 111 renders pd_date as yyyy/mm/dd, the same zero-padded
						// shape the date pickers produce, so plain string comparison orders dates
						// correctly. The keyword must match pdbh, pdrm or cfwzmc; a keyword such
						// as A'B becomes A''B and stays inside its literal.
						String laString = " CONVERT(varchar(100),pd_date,111) >= '" + start_date
								+ "'  AND  CONVERT(varchar(100),pd_date,111) <= '" + stop_date + "'  AND ( pdbh like '%"
								+ searchText + "%' or pdrm like '%" + searchText + "%' or cfwzmc like '%"
								+ searchText + "%') and pdr in (select yh_name from sys_yh_pd where yh_no='" + yh_no
								+ "' and flag =1 )";
						// Resetting to page 1 and emptying infos before the request means
						// processData shows only this search's first page instead of appending it
						// to the old rows.
						currNo = 1;
						infos.clear();
						ProgressDialogUtils.fragProgressDialog(context, "数据加载中...");
						getResult(laString);
					}
				});

			}
		});

		// 添加盘点单
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Add-bill dialog: the user picks optional filters and a keyword, and confirming
				// asks the service whether matching assets exist before opening
				// InventoryNewActivity.
				final Dialog mDialog = new Dialog(context, R.style.Dialog);
				View v = LayoutInflater.from(context).inflate(R.layout.dialog_inventory_add, null);
				mDialog.setContentView(v);
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.show();
				ll_asset_style = (LinearLayout) v.findViewById(R.id.ll_dialog_style);
				tv_asset_style = (TextView) v.findViewById(R.id.tv_dialog_style);
				et_right_content = (EditText) v.findViewById(R.id.et_right_content);
				tv_right_clean = (TextView) v.findViewById(R.id.tv_right_clean);

				ll_asset_sort = (LinearLayout) v.findViewById(R.id.ll_dialog_sort);
				tv_asset_sort = (TextView) v.findViewById(R.id.tv_dialog_sort);
				ll_dialog_quality = (LinearLayout) v.findViewById(R.id.ll_dialog_quality);
				tv_dialog_quality = (TextView) v.findViewById(R.id.tv_dialog_quality);
				ll_dialog_use = (LinearLayout) v.findViewById(R.id.ll_dialog_use);
				tv_dialog_use = (TextView) v.findViewById(R.id.tv_dialog_use);
				ll_dialog_origin = (LinearLayout) v.findViewById(R.id.ll_dialog_origin);
				tv_dialog_origin = (TextView) v.findViewById(R.id.tv_dialog_origin);
				ll_dialog_division = (LinearLayout) v.findViewById(R.id.ll_dialog_division);
				tv_dialog_division = (TextView) v.findViewById(R.id.tv_dialog_division);
				ll_dialog_keeper = (LinearLayout) v.findViewById(R.id.ll_dialog_keeper);
				tv_dialog_keeper = (TextView) v.findViewById(R.id.tv_dialog_keeper);
				ll_dialog_employ = (LinearLayout) v.findViewById(R.id.ll_dialog_employ);
				tv_dialog_employ = (TextView) v.findViewById(R.id.tv_dialog_employ);
				ll_dialog_start = (LinearLayout) v.findViewById(R.id.ll_dialog_start);
				tv_dialog_start = (TextView) v.findViewById(R.id.tv_dialog_start);
				ll_dialog_stop = (LinearLayout) v.findViewById(R.id.ll_dialog_stop);
				tv_dialog_stop = (TextView) v.findViewById(R.id.tv_dialog_stop);
				iv_dialog_clear = (ImageView) v.findViewById(R.id.iv_dialog_clear);
				btn_dialog_search = (Button) v.findViewById(R.id.btn_dialog_search);

				// Labels come from preferences, while the ids behind them live only in fields.
				// After the fragment is recreated a label can therefore show while its id is null,
				// and no clause is built for it.
				asortString = SharedPreferencesUtil.getStringData(getActivity(), "asortString", null);
				astyleString = SharedPreferencesUtil.getStringData(getActivity(), "astyleString", null);
				aqualityString = SharedPreferencesUtil.getStringData(getActivity(), "aqualityString", null);
				auseString = SharedPreferencesUtil.getStringData(getActivity(), "auseString", null);
				aoriginString = SharedPreferencesUtil.getStringData(getActivity(), "aoriginString", null);
				adivisionString = SharedPreferencesUtil.getStringData(getActivity(), "adivisionString", null);
				aemployString = SharedPreferencesUtil.getStringData(getActivity(), "aemployString", null);
				akeeperString = SharedPreferencesUtil.getStringData(getActivity(), "akeeperString", null);
				if (asortString != null) {
					tv_asset_sort.setText(asortString);
				}
				if (astyleString != null) {
					tv_asset_style.setText(astyleString);
				}
				if (aqualityString != null) {
					tv_dialog_quality.setText(aqualityString);
				}
				if (auseString != null) {
					tv_dialog_use.setText(auseString);
				}
				if (aoriginString != null) {
					tv_dialog_origin.setText(aoriginString);
				}
				if (adivisionString != null) {
					tv_dialog_division.setText(adivisionString);
				}
				if (aemployString != null) {
					tv_dialog_employ.setText(aemployString);
				}
				if (akeeperString != null) {
					tv_dialog_keeper.setText(akeeperString);
				}

				// 输入搜索框内容
				et_right_content.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Shows the clear label only while the keyword box has text, like the
						// search dialog's watcher.
						if (et_right_content.getText().toString() != null
								&& !et_right_content.getText().toString().equals("")) {
							tv_right_clean.setVisibility(View.VISIBLE);
						} else {
							tv_right_clean.setVisibility(View.INVISIBLE);
						}
					}
				});

				tv_right_clean.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						et_right_content.setText("");
					}
				});

				// 搜索发送盘点单数据
				btn_dialog_search.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// markReturn = 1 makes onResume reload the bill list when the user comes
						// back from InventoryNewActivity.
						mDialog.dismiss();
						markReturn = 1;
						search_right_content = et_right_content.getText().toString();
						Log.e("TMG", "右侧搜索数据---" + search_right_content + zcidString + "---" + cidString + "---"
								+ sidString + "---" + ytidString + "---" + fidString + "---部门--" + sybmString + "---"
								+ syrString + "---" + bgrString);
						// Each non-null id becomes an AND clause; a null id leaves any earlier
						// fragment in place, because only the clear icon resets the fragments.
						if (zcidString != null) {
							// The category filter compares only the first two characters of zclb
							// with the chosen LBID, so picking one category code matches every
							// asset whose zclb starts with it.
							zcidString2 = "AND  left(zclb,2) ='" + zcidString + "' ";
						}
						if (cidString != null) {
							cidString2 = "AND  cid ='" + cidString + "'";
						}
						if (sidString != null) {
							sidString2 = "AND  sid ='" + sidString + "'";
						}
						if (ytidString != null) {
							ytidString2 = "AND  ytid ='" + ytidString + "'";
						}
						if (fidString != null) {
							fidString2 = "AND  fid ='" + fidString + "'";
						}
						if (sybmString != null) {
							sybmString2 = "AND  sybm ='" + sybmString + "'";
						}
						if (syrString != null) {
							syrString2 = "AND  syr ='" + syrString + "'";
						}
						if (bgrString != null) {
							bgrString2 = "AND  bgr ='" + bgrString + "'";
						}

						// 转义单引号，避免破坏查询条件
						String searchText = search_right_content.replace("'", "''");
						// The clause keeps status 1 assets, applies the picked filters and matches
						// the keyword in any of six columns. It then limits rows by which of SYBM
						// and CID are null: GLBM against sys_yh_bm_1, CID against sys_yh_ck, SYBM
						// against sys_yh_bm, or both SYBM and CID, each for this user with flag 1.
						// Finally it requires a category granted in sys_yh_zclb. The fragments
						// carry no trailing space, so several are concatenated back to back.
						lcString = " status = 1" + zcidString2 + cidString2 + sidString2 + ytidString2 + fidString2
								+ sybmString2 + syrString2 + bgrString2 + "AND ( zcbh like '%" + searchText
								+ "%' or zcmc like '%" + searchText + "%' or gg like '%"
								+ searchText + "%' or txm like '%" + searchText
								+ "%' or btbh like '%" + searchText + "%' or bz like '%"
								+ searchText
								+ "%') and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"
								+ yh_no
								+ "')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"
								+ yh_no
								+ "')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
								+ yh_no
								+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"
								+ yh_no
								+ "'))  and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='" + yh_no
								+ "'))))  and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='" + yh_no
								+ "')) ";
						// Unlike the list call, this endpoint takes only the where clause; its
						// answer is a Success flag read in pcData.
						String ccmUrl = newUrl + "/FixedAssetsDataService.asmx/getAssetDataForMakeInventory";
						Log.e("TAG", "msg---" + lcString);
						// put can only throw for invalid keys or non-finite numbers, so the catch
						// is not reached with a String value.
						JSONObject obj = new JSONObject();
						try {
							obj.put("StrWhere", lcString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// The JSON text is sent as the raw body under a form-urlencoded media
						// type; the service is expected to read it in that shape.
						OkHttpClient okHttpClient = new OkHttpClient();
						MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
						RequestBody body = RequestBody.create(JSON, obj.toString());
						Request request = new Request.Builder().url(ccmUrl).post(body).build();
						Call call = okHttpClient.newCall(request);
						call.enqueue(new Callback() {
							@Override
							public void onResponse(Call okCall, Response response) throws IOException {
								// The response is posted as code 3 whatever its HTTP status; a
								// non-JSON error page then fails to parse in pcData and only a
								// stack trace is printed.
								String res = response.body().string();
								ProgressDialogUtils.dismissProgressDialog();
								Message msg = new Message();
								msg.what = REFRESHDATA_NEW;
								msg.obj = res;
								mHandler.sendMessage(msg);
							}

							@Override
							public void onFailure(Call okCall, IOException exception) {
								// On a network failure the progress dialog is dismissed but
								// nothing is shown; no progress dialog is opened before this call
								// in this handler.
								Log.e("TAG", "onFailure!---");
								ProgressDialogUtils.dismissProgressDialog();
							}
						});
					}
				});

				iv_dialog_clear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing both the ids and the fragments is needed: nulling only the ids
						// would leave earlier clauses in lcString, because fragments are rebuilt
						// only for non-null ids.
						zcidString = null;
						cidString = null;
						sidString = null;
						ytidString = null;
						fidString = null;
						sybmString = null;
						syrString = null;
						bgrString = null;
						zcidString2 = cidString2 = sidString2 = ytidString2 = fidString2 = sybmString2 = syrString2 = bgrString2 = "";
						// Removes the saved labels so the next opening of the dialog starts blank
						// as well.
						SharedPreferencesUtil.removeStringData(getActivity(), "asortString");
						SharedPreferencesUtil.removeStringData(getActivity(), "astyleString");
						SharedPreferencesUtil.removeStringData(getActivity(), "aqualityString");
						SharedPreferencesUtil.removeStringData(getActivity(), "auseString");
						SharedPreferencesUtil.removeStringData(getActivity(), "aoriginString");
						SharedPreferencesUtil.removeStringData(getActivity(), "adivisionString");
						SharedPreferencesUtil.removeStringData(getActivity(), "aemployString");
						SharedPreferencesUtil.removeStringData(getActivity(), "akeeperString");

						tv_asset_sort.setText("");
						tv_asset_style.setText("");
						tv_dialog_quality.setText("");
						tv_dialog_use.setText("");
						tv_dialog_origin.setText("");
						tv_dialog_division.setText("");
						tv_dialog_employ.setText("");
						tv_dialog_keeper.setText("");
					}
				});

				// 时间控件1
				ll_dialog_stop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picks the add dialog's end date; getDialogStop writes to tv_dialog_stop,
						// which this opening has just assigned.
						getDialogStop();
					}
				});
				// 时间控件2
				ll_dialog_start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picks the add dialog's start date into tv_dialog_start.
						getDialogStart();
					}
				});
				// 使用人
				ll_dialog_employ.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Employee (user) picker. Like the other seven pickers, it opens a list
						// dialog, clears its backing list, requests one master table, and on
						// success fills the list and binds or refreshes the adapter. Tapping a row
						// stores the id in a field, saves the name in preferences and shows it.
						final Dialog mDialog = new Dialog(context, R.style.Dialog);
						View v = LayoutInflater.from(context).inflate(R.layout.new_send_dailog, null);
						mDialog.setContentView(v);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						listview_asset_style = (ListView) v.findViewById(R.id.listview_asset_style);
						// Rows are indexed straight into infosemploy, which the success callback
						// fills before the adapter is bound, so positions match the list.
						listview_asset_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Log.e("TAG", "盖伦使用人--" + infosemploy.get(position).em_id);
								syrString = infosemploy.get(position).em_id;
								SharedPreferencesUtil.saveStringData(getActivity(), "aemployString",
										infosemploy.get(position).em_name);

								tv_dialog_employ.setText(infosemploy.get(position).em_name);
								// Dropping the adapter makes the next opening build a new one and
								// bind it to that opening's ListView; keeping it would only notify
								// the adapter attached to this dismissed dialog.
								myemployAdapter = null;
								mDialog.dismiss();
							}
						});
						// Emptying the list before the request means the response replaces, rather
						// than extends, the names shown last time.
						infosemploy.clear();
						Log.e("TAG", "选择的使用部门编号---" + bm_idString);
						String bmaUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions";
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						// Filters the EMPLOYEE table by bm_idString, set when a division is
						// picked; with no division picked the value is null.
						params.addBodyParameter("strTableName", "EMPLOYEE");
						params.addBodyParameter("strWhere", bm_idString);
						httpUtils.send(HttpRequest.HttpMethod.POST, bmaUrl, params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Every '?' is removed first, which turns a declaration written as
								// <?xml ...?> into the <xml ...> form the pattern expects. The
								// pattern then deletes the declaration and the opening and closing
								// string elements, leaving the JSON the service wraps. A '?'
								// inside the data is removed as well.
								String json = responseInfo.result.replace("?", "").replaceAll(
										"<xml version=\"1.0\" encoding=\"utf-8\">|"
												+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|"
												+ "</string>",
										"");
								assetemployBean = GsonUtil.jsonToBean(json, AssetemployBean.class);
								// A missing or empty Data array leaves the list empty; the adapter
								// is still bound, so the dialog shows an empty list.
								if (assetemployBean.Data != null && assetemployBean.Data.size() > 0) {
									infosemploy.addAll(assetemployBean.Data);
								}
								Log.e("TAG", "myAdapter---" + String.valueOf(myemployAdapter));
								// The first response of an opening creates and binds the adapter;
								// a later response reuses it and only notifies it.
								if (myemployAdapter == null) {
									myemployAdapter = new MyemployAdapter(context, infosemploy);
									listview_asset_style.setAdapter(myemployAdapter);
								} else {
									myemployAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("TAG", "onFailure--");
							}
						});
					}
				});
				// 盘点保管人
				ll_dialog_keeper.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Keeper picker: same EMPLOYEE table as the user picker but with an empty
						// filter, so it lists every employee; the chosen id goes to bgrString.
						final Dialog mDialog = new Dialog(context, R.style.Dialog);
						View v = LayoutInflater.from(context).inflate(R.layout.new_send_dailog, null);
						mDialog.setContentView(v);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						listview_asset_style = (ListView) v.findViewById(R.id.listview_asset_style);
						listview_asset_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Log.e("TAG", "盖伦保管人--" + infoskeeper.get(position).em_id);
								bgrString = infoskeeper.get(position).em_id;
								SharedPreferencesUtil.saveStringData(getActivity(), "akeeperString",
										infoskeeper.get(position).em_name);
								tv_dialog_keeper.setText(infoskeeper.get(position).em_name);
								// Reset for the same reason as the other pickers: a new opening
								// needs an adapter bound to its own ListView.
								mykeeperAdapter = null;
								mDialog.dismiss();
							}
						});
						infoskeeper.clear();
						String emUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions";
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("strTableName", "EMPLOYEE");
						// An empty strWhere asks for the whole table.
						params.addBodyParameter("strWhere", "");
						httpUtils.send(HttpRequest.HttpMethod.POST, emUrl, params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result.replace("?", "").replaceAll(
										"<xml version=\"1.0\" encoding=\"utf-8\">|"
												+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|"
												+ "</string>",
										"");
								assetkeeperBean = GsonUtil.jsonToBean(json, AssetkeeperBean.class);
								if (assetkeeperBean.Data != null && assetkeeperBean.Data.size() > 0) {
									infoskeeper.addAll(assetkeeperBean.Data);
								}
								Log.e("TAG", "myAdapter---" + String.valueOf(mykeeperAdapter));
								if (mykeeperAdapter == null) {
									mykeeperAdapter = new MykeeperAdapter(context, infoskeeper);
									listview_asset_style.setAdapter(mykeeperAdapter);
								} else {
									mykeeperAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("TAG", "onFailure--");
							}
						});
					}
				});
				// 盘点使用部门
				ll_dialog_division.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Division picker over table BM; the chosen bm_id becomes both the sybm
						// filter and the employee picker's filter.
						final Dialog mDialog = new Dialog(context, R.style.Dialog);
						View v = LayoutInflater.from(context).inflate(R.layout.new_send_dailog, null);
						mDialog.setContentView(v);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						listview_asset_style = (ListView) v.findViewById(R.id.listview_asset_style);
						listview_asset_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Log.e("TAG", "盖伦使用部门--" + infosdivision.get(position).bm_id);
								sybmString = infosdivision.get(position).bm_id;
								SharedPreferencesUtil.saveStringData(getActivity(), "adivisionString",
										infosdivision.get(position).bm_name);
								tv_dialog_division.setText(infosdivision.get(position).bm_name);
								// Setting bm_idString here means the user picker lists only
								// employees of this division, so a division should be picked
								// before the user.
								bm_idString = infosdivision.get(position).bm_id;
								mydivisionAdapter = null;
								mDialog.dismiss();
							}
						});
						infosdivision.clear();
						String sybmUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions";
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("strTableName", "BM");
						params.addBodyParameter("strWhere", "");
						httpUtils.send(HttpRequest.HttpMethod.POST, sybmUrl, params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result.replace("?", "").replaceAll(
										"<xml version=\"1.0\" encoding=\"utf-8\">|"
												+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|"
												+ "</string>",
										"");
								assetdivisionBean = GsonUtil.jsonToBean(json, AssetdivisionBean.class);
								if (assetdivisionBean.Data != null && assetdivisionBean.Data.size() > 0) {
									infosdivision.addAll(assetdivisionBean.Data);
								}
								Log.e("TAG", "myAdapter---" + String.valueOf(mydivisionAdapter));
								if (mydivisionAdapter == null) {
									mydivisionAdapter = new MydivisionAdapter(context, infosdivision);
									listview_asset_style.setAdapter(mydivisionAdapter);
								} else {
									mydivisionAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("TAG", "onFailure--");
							}
						});
					}
				});
				// 来源
				ll_dialog_origin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Origin picker over table T_FROMTO; the chosen FID becomes fidString and
						// FName the shown label.
						final Dialog mDialog = new Dialog(context, R.style.Dialog);
						View v = LayoutInflater.from(context).inflate(R.layout.new_send_dailog, null);
						mDialog.setContentView(v);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						listview_asset_style = (ListView) v.findViewById(R.id.listview_asset_style);
						listview_asset_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Log.e("TAG", "盖伦资产来源---" + infosorigin.get(position).FID);
								fidString = infosorigin.get(position).FID;
								SharedPreferencesUtil.saveStringData(getActivity(), "aoriginString",
										infosorigin.get(position).FName);
								tv_dialog_origin.setText(infosorigin.get(position).FName);
								myoriginAdapter = null;
								mDialog.dismiss();
							}
						});
						infosorigin.clear();
						String zclyUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions";
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("strTableName", "T_FROMTO");
						params.addBodyParameter("strWhere", "");
						httpUtils.send(HttpRequest.HttpMethod.POST, zclyUrl, params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result.replace("?", "").replaceAll(
										"<xml version=\"1.0\" encoding=\"utf-8\">|"
												+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|"
												+ "</string>",
										"");
								assetoriginBean = GsonUtil.jsonToBean(json, AssetoriginBean.class);
								if (assetoriginBean.Data != null && assetoriginBean.Data.size() > 0) {
									infosorigin.addAll(assetoriginBean.Data);
								}
								Log.e("TAG", "myAdapter---" + String.valueOf(myoriginAdapter));
								if (myoriginAdapter == null) {
									myoriginAdapter = new MyoriginAdapter(context, infosorigin);
									listview_asset_style.setAdapter(myoriginAdapter);
								} else {
									myoriginAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("TAG", "onFailure--");
							}
						});
					}
				});
				// 使用用途
				ll_dialog_use.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Purpose picker over table T_YT; the chosen YTID becomes ytidString and
						// YT the shown label.
						final Dialog mDialog = new Dialog(context, R.style.Dialog);
						View v = LayoutInflater.from(context).inflate(R.layout.new_send_dailog, null);
						mDialog.setContentView(v);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						listview_asset_style = (ListView) v.findViewById(R.id.listview_asset_style);
						listview_asset_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Log.e("TAG", "盖伦资产用途--" + infosuse.get(position).YTID);
								ytidString = infosuse.get(position).YTID;
								SharedPreferencesUtil.saveStringData(getActivity(), "auseString",
										infosuse.get(position).YT);
								tv_dialog_use.setText(infosuse.get(position).YT);
								myuseAdapter = null;
								mDialog.dismiss();
							}
						});
						infosuse.clear();
						String zcytUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions";
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("strTableName", "T_YT");
						params.addBodyParameter("strWhere", "");
						httpUtils.send(HttpRequest.HttpMethod.POST, zcytUrl, params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result.replace("?", "").replaceAll(
										"<xml version=\"1.0\" encoding=\"utf-8\">|"
												+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|"
												+ "</string>",
										"");
								assetpurposeBean = GsonUtil.jsonToBean(json, AssetpurposeBean.class);
								if (assetpurposeBean.Data != null && assetpurposeBean.Data.size() > 0) {
									infosuse.addAll(assetpurposeBean.Data);
								}
								Log.e("TAG", "myAdapter---" + String.valueOf(myuseAdapter));
								if (myuseAdapter == null) {
									myuseAdapter = new MyuseAdapter(context, infosuse);
									listview_asset_style.setAdapter(myuseAdapter);
								} else {
									myuseAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("TAG", "onFailure--");
							}
						});
					}
				});
				// 使用性质
				ll_dialog_quality.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Use-nature picker over table T_SYXZ; the chosen SID becomes sidString
						// and SYXZ the shown label.
						final Dialog mDialog = new Dialog(context, R.style.Dialog);
						View v = LayoutInflater.from(context).inflate(R.layout.new_send_dailog, null);
						mDialog.setContentView(v);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						listview_asset_style = (ListView) v.findViewById(R.id.listview_asset_style);
						listview_asset_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Log.e("TAG", "盖伦使用性质--" + infosquality.get(position).SID);
								sidString = infosquality.get(position).SID;
								SharedPreferencesUtil.saveStringData(getActivity(), "aqualityString",
										infosquality.get(position).SYXZ);
								tv_dialog_quality.setText(infosquality.get(position).SYXZ);
								myqualityAdapter = null;
								mDialog.dismiss();
							}
						});
						infosquality.clear();
						String syxzUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions";
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("strTableName", "T_SYXZ");
						params.addBodyParameter("strWhere", "");
						httpUtils.send(HttpRequest.HttpMethod.POST, syxzUrl, params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result.replace("?", "").replaceAll(
										"<xml version=\"1.0\" encoding=\"utf-8\">|"
												+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|"
												+ "</string>",
										"");
								assetqualityBean = GsonUtil.jsonToBean(json, AssetqualityBean.class);
								if (assetqualityBean.Data != null && assetqualityBean.Data.size() > 0) {
									infosquality.addAll(assetqualityBean.Data);
								}
								Log.e("TAG", "myAdapter---" + String.valueOf(myqualityAdapter));
								if (myqualityAdapter == null) {
									myqualityAdapter = new MyqualityAdapter(context, infosquality);
									listview_asset_style.setAdapter(myqualityAdapter);
								} else {
									myqualityAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("TAG", "onFailure--");
							}
						});
					}
				});
				// 资产分类
				ll_asset_sort.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Category picker over table T_ZCLB, with the user number as the filter.
						final Dialog mDialog = new Dialog(context, R.style.Dialog);
						View v = LayoutInflater.from(context).inflate(R.layout.new_send_dailog, null);
						mDialog.setContentView(v);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						listview_asset_style = (ListView) v.findViewById(R.id.listview_asset_style);
						listview_asset_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Log.e("TAG", "盖伦资产分类--" + infossort.get(position).LBID);
								// The label joins code and name: LBID 01 with ZCLB Office becomes
								// (01)Office, both on screen and in preferences; only LBID enters
								// the clause.
								zcidString = infossort.get(position).LBID;
								SharedPreferencesUtil.saveStringData(getActivity(), "asortString",
										"(" + infossort.get(position).LBID + ")" + infossort.get(position).ZCLB);
								tv_asset_sort.setText("(" + infossort.get(position).LBID + ")" + infossort.get(position).ZCLB);
								mysortAdapter = null;
								mDialog.dismiss();
							}
						});
						infossort.clear();
						String zclbUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions";
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("strTableName", "T_ZCLB");
						params.addBodyParameter("strWhere", yh_no);
						httpUtils.send(HttpRequest.HttpMethod.POST, zclbUrl, params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result.replace("?", "").replaceAll(
										"<xml version=\"1.0\" encoding=\"utf-8\">|"
												+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|"
												+ "</string>",
										"");
								assetsortBean = GsonUtil.jsonToBean(json, AssetsortBean.class);
								if (assetsortBean.Data != null && assetsortBean.Data.size() > 0) {
									infossort.addAll(assetsortBean.Data);
								}
								Log.e("TAG", "myAdapter---" + String.valueOf(mysortAdapter));
								if (mysortAdapter == null) {
									mysortAdapter = new MysortAdapter(context, infossort);
									listview_asset_style.setAdapter(mysortAdapter);
								} else {
									mysortAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("TAG", "onFailure--");
							}
						});
					}
				});
				ll_asset_style.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Storage-place picker over table T_CFWZ; the chosen CID becomes cidString
						// and CFWZ the shown label.
						final Dialog mDialog = new Dialog(context, R.style.Dialog);
						View v = LayoutInflater.from(context).inflate(R.layout.new_send_dailog, null);
						mDialog.setContentView(v);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						listview_asset_style = (ListView) v.findViewById(R.id.listview_asset_style);
						listview_asset_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Log.e("TAG", "盖伦存放位置--" + infosstyle.get(position).CID);
								cidString = infosstyle.get(position).CID;
								SharedPreferencesUtil.saveStringData(getActivity(), "astyleString",
										infosstyle.get(position).CFWZ);
								tv_asset_style.setText(infosstyle.get(position).CFWZ);
								mystyleAdapter = null;
								mDialog.dismiss();
							}
						});
						infosstyle.clear();
						String cfwzUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions";
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("strTableName", "T_CFWZ");
						params.addBodyParameter("strWhere", "");
						httpUtils.send(HttpRequest.HttpMethod.POST, cfwzUrl, params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result.replace("?", "").replaceAll(
										"<xml version=\"1.0\" encoding=\"utf-8\">|"
												+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|"
												+ "</string>",
										"");
								Log.e("TAG", "资产分类---" + json);
								assetdialogstyleBean = GsonUtil.jsonToBean(json, AssetdialogstyleBean.class);
								if (assetdialogstyleBean.Data != null && assetdialogstyleBean.Data.size() > 0) {
									infosstyle.addAll(assetdialogstyleBean.Data);
								}
								Log.e("TAG", "myAdapter---" + String.valueOf(mystyleAdapter));
								if (mystyleAdapter == null) {
									mystyleAdapter = new MystyleAdapter(context, infosstyle);
									listview_asset_style.setAdapter(mystyleAdapter);
								} else {
									mystyleAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("TAG", "onFailure--");
							}
						});
					}
				});
			}
		});

		// 长按删除盘点单
		ptrlv_organization.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The position is stored because the delete finishes asynchronously; paData reads
				// it back to remove the matching row.
				SharedPreferencesUtil.saveIntData(getActivity(), "position", position);
				// position - 1 converts the list view position to an index in infos, as in the
				// click handler below.
				final String pdString = infos.get(position - 1).pdbh;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("确定删除吗");
				// The positive button carries the cancel label and only dismisses; the negative
				// button carries the confirm label and performs the delete.
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only bills with pd_status 0 can be deleted; any other status shows a
						// toast and sends no request.
						if (infos.get(position - 1).pd_status == 0) {
							ProgressDialogUtils.fragProgressDialog(context, "正在删除...");
							checkdelete(pdString);
						} else {
							Toast.makeText(getActivity(), "该盘点单号已结存，不能删除", Toast.LENGTH_SHORT).show();
						}
					}
				});

				AlertDialog b = builder.create();
				b.show();
				return true;
			}
		});

		ptrlv_organization.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Open bills (status 0) go to InventoryActivity for further counting and set
				// markReturn so the list refreshes afterwards; closed bills open
				// InventoredActivity read-only, without setting it.
				Log.e("TAG", "测测测测---" + infos.get(position - 1).pd_status + "---" + position);
				if (infos.get(position - 1).pd_status == 0) {
					markReturn = 1;
					intent = new Intent(context, InventoryActivity.class);
					bundle = new Bundle();
					bundle.putString("pdbh", infos.get(position - 1).pdbh);
					bundle.putString("pd_date", infos.get(position - 1).pd_date);
					bundle.putInt("currPosition", currPosition);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					intent = new Intent(context, InventoredActivity.class);
					bundle = new Bundle();
					bundle.putString("pdbh", infos.get(position - 1).pdbh);
					bundle.putString("pd_date", infos.get(position - 1).pd_date);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Requests one page of 20 bills from the V_PD view, ordered by pdbh ascending, for page currNo
	 * and the given where clause; callers must set currNo and clear infos first when a fresh list
	 * is wanted. The parameter shadows the lbString field.
	 */
	private void getResult(String lbString) {
		String mUrl = newUrl + "/FixedAssetsDataService.asmx/getAssetsInventoryListData";
		JSONObject obj = new JSONObject();
		try {
			// Page size and page number together pick the rows; currNo advances only on pull-up.
			obj.put("intPageSize", 20);
			obj.put("intSelectedPage", currNo);
			obj.put("strColumns", "*");
			obj.put("strIdentityColumn", "pdbh");
			obj.put("strSortColumn", "pdbh");
			obj.put("strSortDirection", "ASC");
			obj.put("strTableOrViewName", "V_PD");
			obj.put("strWhereClause", lbString);
		} catch (JSONException e) {
		}
		OkHttpClient okHttpClient = new OkHttpClient();
		MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
		// As in the new-bill request, the JSON text is the body under a form-urlencoded media
		// type.
		RequestBody body = RequestBody.create(JSON, obj.toString());
		Request request = new Request.Builder().url(mUrl).post(body).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call okCall, IOException exception) {
				Log.e("TAG", "onFailure");
				ProgressDialogUtils.dismissProgressDialog();
			}

			@Override
			public void onResponse(Call okCall, Response response) throws IOException {
				// The body is read and the progress dialog dismissed before the status check, so
				// both happen even for an error status.
				String res = response.body().string();
				ProgressDialogUtils.dismissProgressDialog();
				// 错误状态带回的是错误页，不是数据
				if (!response.isSuccessful()) {
					return;
				}
				Message msg = new Message();
				msg.what = REFRESHDATA;
				msg.obj = res;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Created with no looper argument, the handler binds to the thread constructing the fragment,
	 * normally the main thread, so the process methods may update views. OkHttp callbacks run on
	 * worker threads, which is why they post here instead of touching the list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				processData(msg.obj.toString());
				break;

			case 2:
				paData(msg.obj.toString());
				break;
			case 3:
				pcData(msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Adapter for the bill list, over the same infos list the fragment fills.
	 */
	private class MyAdapter extends MyBaseAdapter<InventoryBean.Infos> {
		public MyAdapter(Context context, List<InventoryBean.Infos> list) {
			super(context, list);
		}

		/**
		 * Both branches inflate a layout chosen by pd_status on every call (0 normal, 2 green, 1
		 * red), so a recycled view is replaced rather than reused and rows of different status
		 * never share a view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vHolder = new ViewHolder();
				
				if (list.get(position).pd_status==0) {
					convertView = View.inflate(context, R.layout.inventory_item, null);
				}
				if (list.get(position).pd_status==2) {
					convertView = View.inflate(context, R.layout.inventory_item_green, null);
				}
				if (list.get(position).pd_status==1) {
					convertView = View.inflate(context, R.layout.inventory_item_red, null);
				}

				vHolder.tv_inventory_number = (TextView) convertView.findViewById(R.id.tv_inventory_number);
				vHolder.tv_inventory_state = (TextView) convertView.findViewById(R.id.tv_inventory_state);
				vHolder.tv_inventory_date = (TextView) convertView.findViewById(R.id.tv_inventored_date);
				vHolder.tv_inventory_man = (TextView) convertView.findViewById(R.id.tv_inventored_man);
				vHolder.tv_inventory_detail = (TextView) convertView.findViewById(R.id.tv_inventored_detail);
				convertView.setTag(vHolder);
			} else {
				vHolder = new ViewHolder();
				if (list.get(position).pd_status==0) {
					convertView = View.inflate(context, R.layout.inventory_item, null);
				}
				if (list.get(position).pd_status==2) {
					convertView = View.inflate(context, R.layout.inventory_item_green, null);
				}
				if (list.get(position).pd_status==1) {
					convertView = View.inflate(context, R.layout.inventory_item_red, null);
				}
				vHolder.tv_inventory_number = (TextView) convertView.findViewById(R.id.tv_inventory_number);
				vHolder.tv_inventory_state = (TextView) convertView.findViewById(R.id.tv_inventory_state);
				vHolder.tv_inventory_date = (TextView) convertView.findViewById(R.id.tv_inventored_date);
				vHolder.tv_inventory_man = (TextView) convertView.findViewById(R.id.tv_inventored_man);
				vHolder.tv_inventory_detail = (TextView) convertView.findViewById(R.id.tv_inventored_detail);
			}

			vHolder.tv_inventory_number.setText(list.get(position).pdbh);
			// Only status 0 and 2 set the state text; a status 1 row keeps whatever text its red
			// layout provides.
			if (list.get(position).pd_status==0) {
				vHolder.tv_inventory_state.setText("盘点未完成");
			}
			else if(list.get(position).pd_status==2){
				vHolder.tv_inventory_state.setText("盘点已结存(盈亏)");
			}
			 // pd_date is in date-T-time form; splitting on T and keeping the first part shows
			 // only the date.
			 String[] aStrings = list.get(position).pd_date.split("[T]");
			vHolder.tv_inventory_date.setText("" + aStrings[0]);
			vHolder.tv_inventory_detail.setText(list.get(position).bz);
			vHolder.tv_inventory_man.setText(list.get(position).pdrm);
			return convertView;
		}
	}

	/**
	 * Parses one page of bills and appends it to infos, so the caller decides whether the page
	 * replaces the list (by clearing first) or extends it.
	 */
	protected void processData(String result) {
		// Same unwrapping as in the pickers: drop every '?' and then the XML declaration and
		// string element around the JSON.
		String json = result.replace("?", "").replaceAll(
				"<xml version=\"1.0\" encoding=\"utf-8\">|"
						+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|" + "</string>",
				"");
		Log.e("TAG", "盘点返回数据--" + json);
		inventoryBean = GsonUtil.jsonToBean(json, InventoryBean.class);
		// An empty or missing Data array adds nothing, so pulling up past the last page leaves the
		// list unchanged.
		if (inventoryBean.Data != null && inventoryBean.Data.size() > 0) {
			infos.addAll(inventoryBean.Data);
		}
		// The first page creates and binds the adapter; later pages and reloads only notify it,
		// because it wraps the same list.
		if (myAdapter == null) {
			myAdapter = new MyAdapter(context, infos);
			ptrlv_organization.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}

		// 上拉下拉刷新视图
		ptrlv_organization.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 with the default clause and empties the list,
				// discarding any search filter. The listener is registered again each time a page
				// arrives, and each registration replaces the previous one.
				currNo = 1;
				infos.clear();
				lbString = "pdr in (select yh_name from sys_yh_pd where yh_no='" + yh_no + "' and flag =1 )";
				getResult(lbString);
				// The refresh indicator closes after a fixed 1600 ms, whether or not the response
				// has arrived.
				ptrlv_organization.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptrlv_organization.onRefreshComplete();
					}
				}, 1600);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the next page with the default clause and appends it; after a
				// search, this mixes default-filter rows into the search results.
				currNo++;
				lbString = "pdr in (select yh_name from sys_yh_pd where yh_no='" + yh_no + "' and flag =1 )";
				getResult(lbString);
				ptrlv_organization.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptrlv_organization.onRefreshComplete();
					}
				}, 1600);
			}
		});
	}

	// 长按执行删除操作
	private void checkdelete(String pdString) {
		// Asks the service to delete the bill with this pdbh and posts the raw answer as code 2;
		// the list is changed only in paData after a successful answer.
		String bmUrl = newUrl + "/FixedAssetsDataService.asmx/delAssetInventoryData";
		JSONObject obj = new JSONObject();
		try {
			obj.put("pdbh", pdString);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		OkHttpClient okHttpClient = new OkHttpClient();
		MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
		RequestBody body = RequestBody.create(JSON, obj.toString());
		Request request = new Request.Builder().url(bmUrl).post(body).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call okCall, Response response) throws IOException {
				String res = response.body().string();
				// The progress dialog opened by the confirm button is dismissed here on both
				// success and failure.
				ProgressDialogUtils.dismissProgressDialog();
				Message msg = new Message();
				msg.what = REFRESHDATA_DELETE;
				msg.obj = res;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(Call okCall, IOException exception) {
				Log.e("TAG", "onFailure!---");
				ProgressDialogUtils.dismissProgressDialog();
			}
		});
	}

	/**
	 * Date picker for the search dialog's start bound; the calendar view is hidden so only the
	 * spinners show, and the dialog cannot be cancelled by back or an outside tap.
	 */
	@SuppressLint("NewApi")
	private void getStart() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = getLayoutInflater(null).inflate(R.layout.date_dialog, null);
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

				// DatePicker months are zero-based, hence + 1.
				year = datePicker.getYear();
				month = datePicker.getMonth() + 1;
				dayOfMonth = datePicker.getDayOfMonth();
				// Month and day are padded to two digits so the text matches CONVERT style 111;
				// month index 2 and day 9 give year/03/09.
				start_date = new StringBuilder().append(year).append("/").append((month < 10) ? "0" + month : month)
						.append("/")
						.append(((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth)).toString();
				// The date is saved so the search dialog shows it when reopened.
				SharedPreferencesUtil.saveStringData(getActivity(), "start_date", start_date);
				tv_start_date.setText(start_date);
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@SuppressLint("NewApi")
	private void getStop() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = getLayoutInflater(null).inflate(R.layout.date_dialog, null);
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
				month = datePicker.getMonth() + 1;
				dayOfMonth = datePicker.getDayOfMonth();
				stop_date = new StringBuilder().append(year).append("/").append((month < 10) ? "0" + month : month)
						.append("/")
						.append(((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth)).toString();
				SharedPreferencesUtil.saveStringData(getActivity(), "stop_date", stop_date);
				tv_stop_date.setText(stop_date);
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@SuppressLint("NewApi")
	private void getDialogStart() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = getLayoutInflater(null).inflate(R.layout.date_dialog, null);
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
				month = datePicker.getMonth() + 1;
				dayOfMonth = datePicker.getDayOfMonth();
				start_dialog_date = new StringBuilder().append(year).append("/")
						.append((month < 10) ? "0" + month : month).append("/")
						.append(((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth)).toString();
				tv_dialog_start.setText(start_dialog_date);
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@SuppressLint("NewApi")
	private void getDialogStop() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = getLayoutInflater(null).inflate(R.layout.date_dialog, null);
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
				month = datePicker.getMonth() + 1;
				dayOfMonth = datePicker.getDayOfMonth();
				stop_dialog_date = new StringBuilder().append(year).append("/")
						.append((month < 10) ? "0" + month : month).append("/")
						.append(((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth)).toString();
				tv_dialog_stop.setText(stop_dialog_date);
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Handles the delete answer: on Success it removes the deleted bill from infos at the saved
	 * position minus one and rebinds the list; otherwise it shows a failure toast.
	 */
	protected void paData(String result) {
		String json = result.replace("?", "").replaceAll(
				"<xml version=\"1.0\" encoding=\"utf-8\">|"
						+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|" + "</string>",
				"");
		Log.e("TAG", "盘点删除---" + json);
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getString returns "true" for both a JSON boolean true and the string "true", so
				// either form counts as success; a missing key throws and lands in the catch.
				if ("true".equals(jsonObject.getString("Success"))) {
					ProgressDialogUtils.dismissProgressDialog();
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
					// The position comes from preferences because the long-click handler's
					// variable is not reachable here; with the default 0, remove(-1) throws and
					// the catch only prints it.
					int position = SharedPreferencesUtil.getIntData(getActivity(), "position", 0);
					// A new adapter over the same infos list is bound with setAdapter, so the
					// removed row disappears and the list redraws.
					myAdapter = new MyAdapter(context, infos);
					infos.remove(position - 1);
					ptrlv_organization.setAdapter(myAdapter);
				} else {
					Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the new-bill query answer: a true Success opens InventoryNewActivity with the
	 * keyword, every picked id and currPosition; false shows a toast asking the user to search
	 * again.
	 */
	protected void pcData(String result) {
		String json = result.replace("?", "").replaceAll(
				"<xml version=\"1.0\" encoding=\"utf-8\">|"
						+ "<string xmlns=\"http://www.assets.example/fixedassetsWebServices/\">|" + "</string>",
				"");
		Log.e("TAG", "找到数据---" + json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getBoolean accepts a JSON boolean or the strings "true" and "false"; anything else
			// throws and only a stack trace is printed.
			Boolean resultCode = jsonObject.getBoolean("Success");
			if (resultCode) {
				intent = new Intent(context, InventoryNewActivity.class);
				bundle = new Bundle();
				bundle.putString("search_right_content", search_right_content);
				// Ids never picked are passed as null extras, so the next screen has to handle
				// absent filters.
				bundle.putString("zcidString", zcidString);
				bundle.putString("cidString", cidString);
				bundle.putString("sidString", sidString);
				bundle.putString("ytidString", ytidString);
				bundle.putString("fidString", fidString);
				bundle.putString("sybmString", sybmString);
				bundle.putString("syrString", syrString);
				bundle.putString("bgrString", bgrString);
				bundle.putInt("currPosition", currPosition);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "数据未找到，请重新查找", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holder for the two-column picker rows: tv_YTID shows the code column and tv_YT the name
	 * column, whatever table the adapter shows.
	 */
	private class ViewstyleHolder {
		public TextView tv_YTID, tv_YT;
	}

	/**
	 * 资产分类
	 */
	private class MysortAdapter extends MyBaseAdapter<AssetsortBean.Infossort> {
		public MysortAdapter(Context context, List<AssetsortBean.Infossort> list) {
			super(context, list);
		}

		/**
		 * Standard holder pattern: a view is inflated only when none is recycled, and a recycled
		 * view's holder comes back from its tag. Shows LBID and ZCLB.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vstyleHolder = new ViewstyleHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				vstyleHolder.tv_YTID = (TextView) convertView.findViewById(R.id.tv_LBID);
				vstyleHolder.tv_YT = (TextView) convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vstyleHolder);
			} else {
				vstyleHolder = (ViewstyleHolder) convertView.getTag();
			}

			vstyleHolder.tv_YTID.setText(list.get(position).LBID);
			vstyleHolder.tv_YT.setText(list.get(position).ZCLB);
			return convertView;
		}
	}

	/**
	 * 使用性质
	 */
	private class MyqualityAdapter extends MyBaseAdapter<AssetqualityBean.Infosquality> {
		public MyqualityAdapter(Context context, List<AssetqualityBean.Infosquality> list) {
			super(context, list);
		}

		/**
		 * Same two-column row as the category adapter, showing SID and SYXZ.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vstyleHolder = new ViewstyleHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				vstyleHolder.tv_YTID = (TextView) convertView.findViewById(R.id.tv_LBID);
				vstyleHolder.tv_YT = (TextView) convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vstyleHolder);
			} else {
				vstyleHolder = (ViewstyleHolder) convertView.getTag();
			}

			vstyleHolder.tv_YTID.setText(list.get(position).SID);
			vstyleHolder.tv_YT.setText(list.get(position).SYXZ);
			return convertView;
		}
	}

	/**
	 * 资产用途
	 */
	private class MyuseAdapter extends MyBaseAdapter<AssetpurposeBean.Infosuse> {
		public MyuseAdapter(Context context, List<AssetpurposeBean.Infosuse> list) {
			super(context, list);
		}

		/**
		 * Same two-column row, showing YTID and YT.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vstyleHolder = new ViewstyleHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				vstyleHolder.tv_YTID = (TextView) convertView.findViewById(R.id.tv_LBID);
				vstyleHolder.tv_YT = (TextView) convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vstyleHolder);
			} else {
				vstyleHolder = (ViewstyleHolder) convertView.getTag();
			}

			vstyleHolder.tv_YTID.setText(list.get(position).YTID);
			vstyleHolder.tv_YT.setText(list.get(position).YT);
			return convertView;
		}
	}

	/**
	 * 资产来源
	 */
	private class MyoriginAdapter extends MyBaseAdapter<AssetoriginBean.Infosorigin> {
		public MyoriginAdapter(Context context, List<AssetoriginBean.Infosorigin> list) {
			super(context, list);
		}

		/**
		 * Same two-column row, showing FID and FName.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vstyleHolder = new ViewstyleHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				vstyleHolder.tv_YTID = (TextView) convertView.findViewById(R.id.tv_LBID);
				vstyleHolder.tv_YT = (TextView) convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vstyleHolder);
			} else {
				vstyleHolder = (ViewstyleHolder) convertView.getTag();
			}

			vstyleHolder.tv_YTID.setText(list.get(position).FID);
			vstyleHolder.tv_YT.setText(list.get(position).FName);
			return convertView;
		}
	}

	/**
	 * 资产使用部门
	 */
	private class MydivisionAdapter extends MyBaseAdapter<AssetdivisionBean.Infosdivision> {
		public MydivisionAdapter(Context context, List<AssetdivisionBean.Infosdivision> list) {
			super(context, list);
		}

		/**
		 * Same two-column row, showing bm_id and bm_name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vstyleHolder = new ViewstyleHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				vstyleHolder.tv_YTID = (TextView) convertView.findViewById(R.id.tv_LBID);
				vstyleHolder.tv_YT = (TextView) convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vstyleHolder);
			} else {
				vstyleHolder = (ViewstyleHolder) convertView.getTag();
			}

			vstyleHolder.tv_YTID.setText(list.get(position).bm_id);
			vstyleHolder.tv_YT.setText(list.get(position).bm_name);
			return convertView;
		}
	}

	/**
	 * 资产使用人
	 */
	private class MyemployAdapter extends MyBaseAdapter<AssetemployBean.Infosemploy> {
		public MyemployAdapter(Context context, List<AssetemployBean.Infosemploy> list) {
			super(context, list);
		}

		/**
		 * Same two-column row, showing em_id and em_name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vstyleHolder = new ViewstyleHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				vstyleHolder.tv_YTID = (TextView) convertView.findViewById(R.id.tv_LBID);
				vstyleHolder.tv_YT = (TextView) convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vstyleHolder);
			} else {
				vstyleHolder = (ViewstyleHolder) convertView.getTag();
			}

			vstyleHolder.tv_YTID.setText(list.get(position).em_id);
			vstyleHolder.tv_YT.setText(list.get(position).em_name);
			return convertView;
		}
	}

	/**
	 * 资产保管人
	 */
	private class MykeeperAdapter extends MyBaseAdapter<AssetkeeperBean.Infoskeeper> {
		public MykeeperAdapter(Context context, List<AssetkeeperBean.Infoskeeper> list) {
			super(context, list);
		}

		/**
		 * Same two-column row as the user adapter, showing em_id and em_name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vstyleHolder = new ViewstyleHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				vstyleHolder.tv_YTID = (TextView) convertView.findViewById(R.id.tv_LBID);
				vstyleHolder.tv_YT = (TextView) convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vstyleHolder);
			} else {
				vstyleHolder = (ViewstyleHolder) convertView.getTag();
			}

			vstyleHolder.tv_YTID.setText(list.get(position).em_id);
			vstyleHolder.tv_YT.setText(list.get(position).em_name);
			return convertView;
		}
	}

	/**
	 * 存放位置
	 */
	private class MystyleAdapter extends MyBaseAdapter<AssetdialogstyleBean.Infosstyle> {
		public MystyleAdapter(Context context, List<AssetdialogstyleBean.Infosstyle> list) {
			super(context, list);
		}

		/**
		 * Same two-column row, showing CID and CFWZ.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vstyleHolder = new ViewstyleHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				vstyleHolder.tv_YTID = (TextView) convertView.findViewById(R.id.tv_LBID);
				vstyleHolder.tv_YT = (TextView) convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vstyleHolder);
			} else {
				vstyleHolder = (ViewstyleHolder) convertView.getTag();
			}

			vstyleHolder.tv_YTID.setText(list.get(position).CID);
			vstyleHolder.tv_YT.setText(list.get(position).CFWZ);
			return convertView;
		}
	}

	/**
	 * Holder for a bill row. MyAdapter builds a new one on every getView call and sets it as the
	 * tag only when no view was recycled.
	 */
	private class ViewHolder {
		public TextView tv_inventory_number, tv_inventory_state, tv_inventory_date, tv_inventory_man,
				tv_inventory_detail;
	}

}
