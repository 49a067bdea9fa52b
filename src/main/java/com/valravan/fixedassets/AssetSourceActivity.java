/*
 * Lets the user pick an asset source from a list served by the fixed-assets web service and stores
 * the choice for the calling screen. loadView sets up the list, then initTextView reads the
 * service base URL from shared preferences, shows a progress dialog and starts getAssetSource. The
 * GET response goes to processData, which strips its XML wrapper and adds the parsed rows to the
 * infos list behind MyAdapter. Tapping a row writes the chosen FID and a "(FID)FName" label to
 * shared preferences and closes the screen.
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
import com.valravan.fixedassets.bean.AssetsourceBean;
import com.valravan.fixedassets.utils.ProgressDialogUtils;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class AssetSourceActivity extends BaseActivity {

	private AssetsourceBean assetsourceBean;
	private MyAdapter myAdapter;
	private	 ListView listView; 
	private List<AssetsourceBean.Infos> infos = new ArrayList<AssetsourceBean.Infos>();
	private VieewHolder vHolder;
	private ImageView iv_back;
	private TextView header_title;
	/**
	 * Service base URL read from the "newUrl" preference; every request path in this class is
	 * appended to it.
	 */
	private String newUrl;
	
	@Override
	protected void loadView() {
		setContentView(R.layout.activity_asset_source);
		listView = (ListView) findViewById(R.id.asset_source_listView);
		initTextView();
	}

	private void initTextView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		header_title = (TextView) findViewById(R.id.header_title);
		newUrl = SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		
		iv_back.setVisibility(View.VISIBLE);
		header_title.setText("请选择资产来源");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The dialog stays up until one of the two callbacks in getAssetSource dismisses it.
		ProgressDialogUtils.showProgressDialog(this, "正在加载...");
		getAssetSource(); 
	}
	
	
	
	@Override
	protected void initView() {

	}
	
	
	private void getAssetSource() {

		// The %s placeholder is filled with the table name below, so the query asks for table
		// T_FROMTO with strWhere=0.
		String mUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions?strTableName=%s&strWhere=0";
		HttpUtils http = new HttpUtils();
		String url = String.format(mUrl, "T_FROMTO");
		
		http.send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {	
                        processData(responseInfo.result);
                        Log.e("TAG", "getAssetSource--"+responseInfo.result);
                        ProgressDialogUtils.dismissProgressDialog();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure nothing is parsed, so the list stays empty and the screen
						// stays open.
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
		// String.replace drops every literal question mark, including any inside the data. That
		// turns the "<?xml ... ?>" declaration into "<xml ...>" so the regex alternation can
		// remove it along with the string wrapper. For example, <?xml version="1.0"
		// encoding="utf-8"?><string xmlns="...">{"Data":[...]}</string> becomes {"Data":[...]}.
		String json = res.replace("?","").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.service.example/fixedassetsWebServices/\">|</string>",
						"");
	 Log.e("TAG", "click to asset"+json);
		
	 assetsourceBean = GsonUtil.jsonToBean(json, AssetsourceBean.class);
     // Rows are appended to infos and never cleared, so a second response would add to the
     // existing entries.
     if(assetsourceBean.Data!=null && assetsourceBean.Data.size()>0) {
    	 infos.addAll(assetsourceBean.Data);
		}
     // The adapter is created and attached only on the first response; later calls just ask it to
     // redraw.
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
				Log.e("TAG", "style=="+infos.get(position).FName);
				// Stores a display label such as "(7)Name" for FID "7" and FName "Name", plus the
				// bare FID under its own key. The label is read back only to be logged.
				SharedPreferencesUtil.saveStringData(getApplicationContext(),"assetsourceString","("+infos.get(position).FID+")"+infos.get(position).FName );		
				SharedPreferencesUtil.saveStringData(getApplicationContext(),"FID",infos.get(position).FID );		
				String assetsourceString = SharedPreferencesUtil.getStringData(getApplicationContext(), "assetsourceString",null);
				Log.e("TAG", assetsourceString+"");
				finish();
			}
	});
    
  }

	/**
	 * 初始化 MyAdapter适配器
	 */
	  private class  MyAdapter extends MyBaseAdapter<AssetsourceBean.Infos>{

		public MyAdapter(Context context,List<AssetsourceBean.Infos> list) {
			super(context, list);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		  
			// A row view is inflated and its text views cached in a holder tag only when no
			// recycled view is offered. Recycled views reuse the cached holder instead of
			// searching again.
			if(convertView == null) {
				vHolder = new VieewHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				// The item layout is shared with the category list, so its tv_LBID and tv_ZCLB
				// views show FID and FName here.
				vHolder.tv_FID = (TextView)convertView.findViewById(R.id.tv_LBID);
				vHolder.tv_FName = (TextView)convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vHolder);
			}else {
				vHolder = (VieewHolder) convertView.getTag();
			}
			
			vHolder.tv_FID.setText(list.get(position).FID);
			vHolder.tv_FName.setText(list.get(position).FName);
			
			return convertView;
		}
		  
	  }
	  
	  //设置控件的引用
	  private class VieewHolder {
		public TextView tv_FID;
		public TextView tv_FName;
	  }

}
