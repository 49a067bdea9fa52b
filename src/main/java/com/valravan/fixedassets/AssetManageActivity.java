/*
 * Loads the rows of the server table BM into a list and saves the row the user taps before
 * closing. initTextView reads the base address from SharedPreferences key "newUrl", shows a
 * progress dialog and calls getAssetManage. getAssetManage sends a GET request. On success
 * processData removes the XML wrapper, parses the JSON into AssetmanageBean and appends its Data
 * to infos, which backs the adapter; both callbacks dismiss the progress dialog. A tap stores the
 * row under "assetmanageString" and "bm_id" and finishes. getDelete shows a one-button message
 * dialog.
 */
package com.valravan.fixedassets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.base.GsonUtil;
import com.valravan.fixedassets.base.MyBaseAdapter;
import com.valravan.fixedassets.bean.AssetmanageBean;
import com.valravan.fixedassets.utils.ProgressDialogUtils;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/*
 * 管理部门页面
 */
public class AssetManageActivity extends BaseActivity {
	private TextView header_title;
	private ImageView iv_back;
	private ListView listView;

	private String newUrl;
	private AssetmanageBean assetmanageBean;
	/**
	 * Shared by the adapter and the click listener; position numbers from the ListView index
	 * straight into it.
	 */
	private List<AssetmanageBean.Infos> infos = new ArrayList<>();
	private MyAdapter myAdapter;
	
	/**
	 * One holder field serves every getView call and is reassigned before each use.
	 */
	private VieewHolder vHolder;
	
	@Override
	protected void loadView() {
		setContentView(R.layout.activity_asset_manage);
		listView = (ListView) findViewById(R.id.asset_manage_listView);
		initTextView();
	}

	// 设置标题栏的文字和图片
	private void initTextView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		header_title = (TextView) findViewById(R.id.header_title);
		// 接口路径是配置页面获取到的地址：
		newUrl = SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		
		iv_back.setVisibility(View.VISIBLE);
		header_title.setText("请选择管理部门");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Dismissed by either request callback, whether the request succeeds or fails.
		ProgressDialogUtils.showProgressDialog(this,"正在加载...");
		getAssetManage();
	}
	@Override
	protected void initView() {
	}
	// 獲取資產數據的路徑：
	private void getAssetManage() {
		String mUrl = newUrl+"/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions?strTableName=%s&strWhere=";
		HttpUtils http = new HttpUtils();
		// Fills %s with "BM", giving ...strTableName=BM&strWhere= with an empty condition.
		String url = String.format(mUrl, "BM");
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				processData(responseInfo.result);
				Log.e("TAG", "getAssetManage--" + responseInfo.result);
				ProgressDialogUtils.dismissProgressDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "onFailure--" + msg);
				ProgressDialogUtils.dismissProgressDialog();
			}
		});
	}

	protected void processData(String res) {
		// Each '?' in the reply is dropped, which turns "<?xml ... ?>" into "<xml ...>" so the
		// regex can remove it together with the string element tags, leaving the JSON body.
		String json = res.replace("?", "")//删除xml文件里面?这个字符
				.replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.fixedassets.example/fixedassetsWebServices/\">|</string>", "");// 去掉xml标签
		Log.e("TAG", "click to asset" + json);
		assetmanageBean  =GsonUtil .jsonToBean(json,AssetmanageBean.class);
		// With null or empty Data nothing is appended, yet the adapter is still attached, so an
		// empty list appears.
		if (assetmanageBean .Data != null && assetmanageBean .Data.size()>0) {
			infos.addAll(assetmanageBean.Data);
		}
		// First call attaches the adapter; any later call only notifies it.
		if (myAdapter == null) {
			myAdapter = new MyAdapter(context,infos);
			listView.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
		// Set again on each processData call, replacing the earlier listener.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("TAG", "style==" + infos.get(position).bm_id);
				// Saves the combined label "(bm_id)bm_name", for example "(7)Y" for bm_id "7" and
				// bm_name "Y", then bm_id on its own; the value read back is only logged.
				SharedPreferencesUtil.saveStringData(getApplicationContext(),
						"assetmanageString","(" + infos.get(position).bm_id+")"+infos.get(position).bm_name);//保存数据
				SharedPreferencesUtil.saveStringData(getApplicationContext(),
						"bm_id",infos.get(position).bm_id);//保存数据
				String assetmanageString = SharedPreferencesUtil.getStringData(getApplicationContext(), "assetmanageString", null);//读取：
				Log.e("TAG", assetmanageString+"");
				finish();
			}
		});
	}
	/**
	 * Builds an information dialog whose single button only dismisses it.
	 */
	protected void getDelete(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示消息");
		builder.setMessage("父类别不能作为资产类别，请选择它的子类！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	// 适配器并填充数据：
	private class MyAdapter extends MyBaseAdapter<AssetmanageBean.Infos> {

		public MyAdapter(Context context,List<AssetmanageBean.Infos> list) {
			super(context,list);
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {	
			// A fresh row and holder are made only when no recycled view is given; otherwise the
			// holder comes from the view's tag.
			if (convertView == null) {
				vHolder = new VieewHolder();
				convertView = View.inflate(context,
						R.layout.activity_style_item, null);
				// Uses the style-list row layout, putting bm_id in tv_LBID and bm_name in tv_ZCLB.
				vHolder.tv_bm_id = (TextView) convertView.findViewById(R.id.tv_LBID);
				vHolder.tv_bm_name = (TextView) convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vHolder);
			} else {
				vHolder = (VieewHolder) convertView.getTag();
			}
			vHolder.tv_bm_id.setText(list.get(position).bm_id);
			vHolder.tv_bm_name.setText(list.get(position).bm_name);
			return convertView;
		}
	}
	private class VieewHolder {
		public TextView tv_bm_id;
		public TextView tv_bm_name;
	}
}
