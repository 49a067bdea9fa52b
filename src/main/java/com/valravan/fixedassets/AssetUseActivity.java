/*
 * Lets the user pick an asset use from a list served by the fixed-assets web service and keeps the
 * choice in shared preferences for the calling screen. initTextView reads the base URL, shows a
 * progress dialog and calls getUseAsset, whose GET response goes to processData. There the XML
 * wrapper is stripped, the parsed rows fill the infos list behind MyAdapter, and a click handler
 * is set. Tapping a row saves its YTID and a "(YTID)YT" label and closes the screen.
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
import com.valravan.fixedassets.bean.AssetuseBean;
import com.valravan.fixedassets.utils.ProgressDialogUtils;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class AssetUseActivity extends BaseActivity {

	private AssetuseBean assetuseBean;
	private MyAdapter myAdapter;
	private	 ListView listView; 
	private List<AssetuseBean.Infos> infos = new ArrayList<AssetuseBean.Infos>();
	private VieewHolder vHolder;
	private ImageView iv_back;
	private TextView header_title;
	private String newUrl;
	
	@Override
	protected void loadView() {
		setContentView(R.layout.activity_asset_use);
		listView = (ListView) findViewById(R.id.asset_use_listView);
		initTextView();
	}

	private void initTextView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		header_title = (TextView) findViewById(R.id.header_title);
		newUrl = SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		
		iv_back.setVisibility(View.VISIBLE);
		header_title.setText("请选择资产用途");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both callbacks of getUseAsset dismiss the dialog, so it closes whether or not the
		// request succeeds.
		ProgressDialogUtils.showProgressDialog(this, "正在加载...");
		getUseAsset(); 
	}
	
	
	
	@Override
	protected void initView() {

	}
	
	
	private void getUseAsset() {

		// The table name T_YT fills %s, and strWhere is left empty, so no filter value goes with
		// the query.
		String mUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions?strTableName=%s&strWhere=";
		HttpUtils http = new HttpUtils();
		String url = String.format(mUrl, "T_YT");
		
		http.send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {	
                        processData(responseInfo.result);
                        Log.e("TAG", "getUseAsset--"+responseInfo.result);
                        ProgressDialogUtils.dismissProgressDialog();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure nothing is parsed; the list stays empty and the screen stays
						// open.
						Log.e("TAG", "onFailure--"+msg);
						ProgressDialogUtils.dismissProgressDialog();
					}
				});
	}
	
	
	
	/**
	 * 对获取的技识，进行解析和赋值
	 * @param res
	 */
	protected void processData(String res) {
		// Removing every '?' turns "<?xml ...?>" into "<xml ...>" so the regex can strip it with
		// the <string> wrapper, leaving only the JSON, e.g. {"Data":[...]}.
		String json = res.replace("?","").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.service.example/fixedassetsWebServices/\">|</string>",
						"");
	 Log.e("TAG", "click to asset"+json);
		
	 assetuseBean = GsonUtil.jsonToBean(json, AssetuseBean.class);
     // A null or empty Data leaves infos unchanged, but the adapter is still attached below,
     // giving an empty list.
     if(assetuseBean.Data!=null && assetuseBean.Data.size()>0) {
    	 infos.addAll(assetuseBean.Data);
		}
     if(myAdapter==null) {   
    	 myAdapter = new MyAdapter(context, infos);
    	 listView.setAdapter(myAdapter);  
		}else {
			myAdapter.notifyDataSetChanged();
		}
     
     listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Log.e("TAG", "style=="+infos.get(position).YT);
				// Example: YTID "4" and YT "Name" are stored as "(4)Name" under assetuseString,
				// with "4" alone under YTID. The label is read back only for logging.
				SharedPreferencesUtil.saveStringData(getApplicationContext(),"assetuseString","("+infos.get(position).YTID+")"+infos.get(position).YT );		
				SharedPreferencesUtil.saveStringData(getApplicationContext(),"YTID",infos.get(position).YTID );		
				String assetuseString = SharedPreferencesUtil.getStringData(getApplicationContext(), "assetuseString",null);
				Log.e("TAG", assetuseString+"");
				finish();
			}
	});
    
  }
	
	

	/**
	 * 初始化 MyAdapter适配器
	 */
	  private class  MyAdapter extends MyBaseAdapter<AssetuseBean.Infos>{

		public MyAdapter(Context context,List<AssetuseBean.Infos> list) {
			super(context, list);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		  
			// A row view is inflated and its text views cached in a holder tag only when no
			// recycled view is offered; recycled views reuse that holder.
			if(convertView == null) {
				vHolder = new VieewHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				// The shared item layout's tv_LBID and tv_ZCLB views show YTID and YT here.
				vHolder.tv_YTID = (TextView)convertView.findViewById(R.id.tv_LBID);
				vHolder.tv_YT = (TextView)convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vHolder);
			}else {
				vHolder = (VieewHolder) convertView.getTag();
			}
			
			vHolder.tv_YTID.setText(list.get(position).YTID);
			vHolder.tv_YT.setText(list.get(position).YT);
			
			return convertView;
		}
		  
	  }
	  
	  //设置控件的引用
	  private class VieewHolder {
		public TextView tv_YTID;
		public TextView tv_YT;
	  }

}
