/*
 * Loads the detail rows of one inventory record from a web service and lists them with a header
 * and a totals footer. loadView reads the service base address from shared preferences and the
 * record number and date from the intent extras, shows a progress dialog and posts the request.
 * The OkHttp callback runs off the main thread, so the response text is passed through mHandler,
 * which calls processData on the main thread. processData strips the XML wrapper, parses the JSON
 * into ContentedBean and appends the rows to infos. On its first run it also builds the adapter,
 * the header and the footer.
 */
package com.valravan.fixedassets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.base.GsonUtil;
import com.valravan.fixedassets.base.MyBaseAdapter;
import com.valravan.fixedassets.bean.ContentedBean;
import com.valravan.fixedassets.utils.ProgressDialogUtils;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoredActivity extends BaseActivity {

	private ListView listView;
	private TextView inventory_time, inventory_markid;
	private ImageView iv_a, iv_b;
	private ViewHolder vHolder;
	/**
	 * Message code for a finished download; it must match case 1 in mHandler.
	 */
	private int REFRESHDATA = 1;
	private ImageView iv_back;
	private String newUrl;
	private String pdbh;
	private String pd_date;
	private Bundle bundle;
	private ContentedBean contentBean;
	/**
	 * Backing list shared with MyAdapter; new rows are appended to it, so notifyDataSetChanged
	 * picks them up.
	 */
	private List<ContentedBean.Infos> infos = new ArrayList<ContentedBean.Infos>();
	private MyAdapter myAdapter;
	/**
	 * Footer totals; they start at zero and are summed once, when the adapter is first created.
	 */
	private int list_num = 0,list_pd_num = 0, list_big_num = 0, list_small_num = 0;

	/**
	 * Created when the activity is constructed, so it delivers messages on the main thread, where
	 * views may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				processData(msg.obj.toString());
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_inventored);
		listView = (ListView) findViewById(R.id.listView_inventored);
		iv_back = (ImageView) findViewById(R.id.inventored_back);
		newUrl = SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Expects extras holding pdbh and pd_date; getExtras() returning null would throw here.
		bundle = getIntent().getExtras();
		pdbh = bundle.getString("pdbh");
		pd_date = bundle.getString("pd_date");
		Log.e("TAG", "越南" + pdbh + "--" + pd_date);
		ProgressDialogUtils.fragProgressDialog(this, "数据加载中...");
		getResult(pdbh);
	}

	@Override
	protected void initView() {

	}

	/**
	 * Posts {"pdbh": ...} as the request body to the details method under the stored base address;
	 * the dialog opened in loadView is dismissed on failure or on any response.
	 */
	private void getResult(String pdbh) {

		String mUrl = newUrl + "/FixedAssetsDataService.asmx/getAssetsInventoryDetailsListData";
		JSONObject obj = new JSONObject();
		try {
			obj.put("pdbh", pdbh);
		} catch (JSONException e) {
		}

		OkHttpClient okHttpClient = new OkHttpClient();
		final okhttp3.MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
		okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, obj.toString());
		Request request = new Request.Builder().url(mUrl).post(body).build();
		// 发起post请求，传递上行参数
		Call call = okHttpClient.newCall(request);
		call.enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Log.e("TAG", "onFailure");
				ProgressDialogUtils.dismissProgressDialog();
			}

			@Override
			public void onResponse(Call arg0, Response response) throws IOException {

				String res = response.body().string();
				// The dialog is closed before the text is handed to the main thread. An error status
				// carries an error page, not data, so the list stays empty as on failure.
				ProgressDialogUtils.dismissProgressDialog();
				if (!response.isSuccessful()) {
					return;
				}
				// Hands the text to mHandler, because processData updates views and this callback
				// does not run on the main thread.
				Message msg = new Message();
				msg.what = REFRESHDATA;
				msg.obj = res;
				mHandler.sendMessage(msg);
			}
		});

	}

	protected void processData(String result) {
		// Removes every question mark, which turns the leading <?xml ...?> declaration into the
		// <xml ...> form that the next pattern matches.
		String reply = result.replace("?", "");
		// Drops the declaration and the opening and closing string element, leaving the bare JSON
		// that the service wrapped in XML.
		String json = reply.replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|" + "<string xmlns=\"http://www.assets-host.example/fixedassetsWebServices/\">|" + "</string>", "");
		Log.e("TAG", "盘点返回数据--" + json);
		contentBean = GsonUtil.jsonToBean(json, ContentedBean.class);
		// contentBean.Data may be null or empty, in which case infos keeps its earlier rows.
		if (contentBean.Data != null && contentBean.Data.size() > 0) {
			infos.addAll(contentBean.Data);
		}

		// The adapter, header and footer are built only on the first result; later results only
		// refresh the rows, so the footer keeps its first totals.
		if (myAdapter == null) {
			myAdapter = new MyAdapter(context, infos);

			// 添加头信息

			View topView = getLayoutInflater().inflate(R.layout.list_header, null);
			inventory_time = (TextView) topView.findViewById(R.id.inventored_time);
			inventory_markid = (TextView) topView.findViewById(R.id.inventored_markid);
			// Keeps the part before the T, e.g. "yyyy-MM-ddThh:mm:ss" becomes "yyyy-MM-dd"; a
			// value with no T is shown whole.
			String[] aStrings = pd_date.split("[T]");
			inventory_time.setText("" + aStrings[0]);
			inventory_markid.setText("PD" + pdbh);
			// 设置底部信息
			View bottomView = getLayoutInflater().inflate(R.layout.list_bottom, null);
			TextView bottom_name = (TextView) bottomView.findViewById(R.id.list_name);
			TextView bottom_num = (TextView) bottomView.findViewById(R.id.list_nums);
			TextView bottom_pd_num = (TextView) bottomView.findViewById(R.id.list_pd_num);
			TextView bottom_big_num = (TextView) bottomView.findViewById(R.id.list_big_num);
			TextView bottom_small_num = (TextView) bottomView.findViewById(R.id.list_small_num);
			String yh_name = SharedPreferencesUtil.getStringData(getApplicationContext(), "yh_name", null);

			for (int j = 0; j < infos.size(); j++) {
				list_num = list_num + infos.get(j).nums;
			}
			for (int j = 0; j < infos.size(); j++) {
				list_pd_num = list_pd_num + infos.get(j).pd_num;
			}
			// Positive differences add to the surplus total and zero or negative ones to the
			// shortfall total, e.g. pd_num 7 against nums 5 adds 2, and pd_num 3 against nums 4
			// adds -1.
			for (int j = 0; j < infos.size(); j++) {
				int a = infos.get(j).pd_num - infos.get(j).nums;
				if (a > 0) {
					list_big_num = list_big_num + (infos.get(j).pd_num - infos.get(j).nums);
				} else {
					list_small_num = list_small_num + (infos.get(j).pd_num - infos.get(j).nums);
				}
			}

			if (yh_name != null) {
				bottom_name.setText(yh_name);
			}
			bottom_big_num.setText("" + list_big_num);
			bottom_small_num.setText("" + list_small_num);
			bottom_num.setText("" + list_num);
			bottom_pd_num.setText("" + list_pd_num);

			// The header and footer views are added before setAdapter, which older platform
			// versions require.
			listView.addHeaderView(topView);
			listView.addFooterView(bottomView);
			listView.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds each ContentedBean.Infos row to inventored_content_item, reusing inflated rows through
	 * ViewHolder tags.
	 */
	private class MyAdapter extends MyBaseAdapter<ContentedBean.Infos> {

		public MyAdapter(Context context, List<ContentedBean.Infos> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates the row and looks up its views only for a new row; a recycled row gets its
			// holder back from the tag.
			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.inventored_content_item, null);
				vHolder.tv_mark_number = (TextView) convertView.findViewById(R.id.tv_mark_numbered);
				vHolder.tv_content_name = (TextView) convertView.findViewById(R.id.tv_content_named);
				vHolder.tv_content_zcbh = (TextView) convertView.findViewById(R.id.tv_content_zcbhed);
				vHolder.tv_content_zclbmc = (TextView) convertView.findViewById(R.id.tv_content_zclbmced);
				vHolder.tv_content_nums = (TextView) convertView.findViewById(R.id.tv_content_numsed);
				vHolder.tv_content_jl = (TextView) convertView.findViewById(R.id.tv_content_jled);
				vHolder.tv_content_syxzmc = (TextView) convertView.findViewById(R.id.tv_content_syxzmced);
				vHolder.tv_content_sybmmc = (TextView) convertView.findViewById(R.id.tv_content_sybmmced);
				vHolder.tv_content_syrm = (TextView) convertView.findViewById(R.id.tv_content_syrmed);
				vHolder.tv_content_cfwzmc = (TextView) convertView.findViewById(R.id.tv_content_cfwzmced);
				vHolder.et_content_bz = (EditText) convertView.findViewById(R.id.et_item_remarked);
				vHolder.et_pd_num = (TextView) convertView.findViewById(R.id.et_pd_numed);
				vHolder.tv_old_num = (TextView) convertView.findViewById(R.id.tv_old_numed);
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}
			// position counts data rows only, because the list wraps the adapter to place the
			// header, so the first row shows 1.
			vHolder.tv_mark_number.setText(position + 1 + "");
			vHolder.tv_content_name.setText(list.get(position).zcmc);
			vHolder.tv_content_zcbh.setText(list.get(position).zcbh);
			vHolder.tv_content_zclbmc.setText(list.get(position).zclbmc);
			vHolder.tv_content_nums.setText("" + list.get(position).nums);
			vHolder.tv_content_jl.setText(list.get(position).jl);
			vHolder.tv_content_syxzmc.setText(list.get(position).syxzmc);
			vHolder.tv_content_sybmmc.setText(list.get(position).sybmmc);
			vHolder.tv_content_syrm.setText(list.get(position).syrm);
			vHolder.tv_content_cfwzmc.setText(list.get(position).cfwzmc);
			vHolder.et_content_bz.setText(list.get(position).bz);
			vHolder.et_pd_num.setText("" + list.get(position).pd_num);
			// The difference is green when positive and red when zero or negative, e.g. pd_num 3
			// against nums 5 shows -2 in red.
			int a = list.get(position).pd_num - list.get(position).nums;
			if ((list.get(position).pd_num) - list.get(position).nums > 0) {

				vHolder.tv_old_num.setText("" + a);
				vHolder.tv_old_num.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.green));
			} else {
				vHolder.tv_old_num.setText("" + a);
				vHolder.tv_old_num.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.red));
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's views so getView skips repeated findViewById calls on recycled rows.
	 */
	private class ViewHolder {
		public TextView tv_mark_number, tv_old_num, tv_content_name, et_pd_num, tv_content_zcbh, tv_content_zclbmc, tv_content_nums, tv_content_jl, tv_content_syxzmc, tv_content_sybmmc, tv_content_syrm, tv_content_cfwzmc;
		public EditText et_content_bz;
	}

}
