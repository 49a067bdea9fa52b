/*
 * Lists the rows of the server table T_JL and stores the one the user taps before closing.
 * initTextView reads the base address saved under "newUrl", shows a progress dialog and starts
 * getAssetDepartment. When the request succeeds, processData strips the XML wrapper from the
 * reply, parses the JSON inside into AssetdepartmentBean and appends its Data to infos, which
 * backs the list. Success and failure both close the progress dialog. A tap saves the row to
 * SharedPreferences and finishes.
 */
package com.valravan.fixedassets;

import android.content.Context;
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
import com.valravan.fixedassets.bean.AssetdepartmentBean;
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
 * 选择计量单位页面
 */
public class AssetDepartmentActivity extends BaseActivity {
	private TextView header_title;
	private ImageView iv_back;
	private ListView listView;

	private String newUrl;
	private AssetdepartmentBean assetdepartmentBean;
	/**
	 * The adapter is built over this same list object, and the item click listener indexes into it
	 * by position, so both see the same rows.
	 */
	private List<AssetdepartmentBean.Infos> infos = new ArrayList<>();
	private MyAdapter myAdapter;
	
	/**
	 * One holder field is reused by every getView call and is reassigned before each use.
	 */
	private VieewHolder vHolder;
	
	@Override
	protected void loadView() {
		setContentView(R.layout.activity_asset_department);
		listView = (ListView) findViewById(R.id.asset_department_listView);
		initTextView();
	}

	// 设置标题栏的文字和图片
	private void initTextView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		header_title = (TextView) findViewById(R.id.header_title);
		// 接口路径是配置页面获取到的地址：
		newUrl = SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		
		iv_back.setVisibility(View.VISIBLE);
		header_title.setText("请选择计量单位");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shown before the request starts; both callbacks dismiss it.
		ProgressDialogUtils.showProgressDialog(this,"正在加载...");
		getAssetDepartment();
	}
	@Override
	protected void initView() {
	}
	// 獲取資產數據的路徑：
	private void getAssetDepartment() {
		// %s takes the table name and strWhere stays empty; formatting with "T_JL" gives
		// ...strTableName=T_JL&strWhere=.
		String mUrl = newUrl+"/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions?strTableName=%s&strWhere=";
		HttpUtils http = new HttpUtils();
		String url = String.format(mUrl, "T_JL");
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				processData(responseInfo.result);
				Log.e("TAG", "getAssetDepartment--" + responseInfo.result);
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
		// The reply is JSON inside an XML string element. Every '?' is removed first, so the
		// declaration "<?xml ... ?>" becomes "<xml ...>" and the regex below can match it, along
		// with the opening and closing string tags.
		String json = res.replace("?", "")//删除xml文件里面?这个字符
				.replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.fixedassets.example/fixedassetsWebServices/\">|</string>", "");// 去掉xml标签
		Log.e("TAG", "click to asset" + json);
		assetdepartmentBean  =GsonUtil .jsonToBean(json,AssetdepartmentBean.class);
		// A null or empty Data leaves infos unchanged, but the adapter is still set, so the list
		// shows empty.
		if (assetdepartmentBean .Data != null && assetdepartmentBean .Data.size()>0) {
			infos.addAll(assetdepartmentBean.Data);
		}
		// The adapter is created once; later calls only refresh it.
		if (myAdapter == null) {
			myAdapter = new MyAdapter(context,infos);
			listView.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
		// The listener is set on each call and replaces the previous one.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("TAG", "style==" + infos.get(position).JL);
				// Stores "(id)name", so JLID "3" and JL "X" give "(3)X"; JL alone is also saved
				// under "JL", and the read-back below is only logged.
				SharedPreferencesUtil.saveStringData(getApplicationContext(),
						"assetdepartmentString","(" + infos.get(position).JLID+")"+infos.get(position).JL);//保存数据
				SharedPreferencesUtil.saveStringData(getApplicationContext(),
						"JL",infos.get(position).JL);//保存数据
				String assetdepartmentString = SharedPreferencesUtil.getStringData(getApplicationContext(), "assetdepartmentString", null);//读取：
				Log.e("TAG", assetdepartmentString+"");
				finish();
			}
		});
	}
	// 适配器并填充数据：
	private class MyAdapter extends MyBaseAdapter<AssetdepartmentBean.Infos> {

		public MyAdapter(Context context,List<AssetdepartmentBean.Infos> list) {
			super(context,list);
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {	
			// Inflates a row only when there is no recycled view; otherwise the holder stored in
			// the view's tag is reused.
			if (convertView == null) {
				vHolder = new VieewHolder();
				convertView = View.inflate(context,
						R.layout.activity_style_item, null);
				// Reuses the style-list row layout: tv_LBID shows the id and tv_ZCLB shows the
				// name.
				vHolder.tv_JLID = (TextView) convertView.findViewById(R.id.tv_LBID);
				vHolder.tv_JL = (TextView) convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vHolder);
			} else {
				vHolder = (VieewHolder) convertView.getTag();
			}
			vHolder.tv_JLID.setText(list.get(position).JLID);
			vHolder.tv_JL.setText(list.get(position).JL);
			return convertView;
		}
	}
	private class VieewHolder {
		public TextView tv_JLID;
		public TextView tv_JL;
	}
}
