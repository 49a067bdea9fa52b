/*
 * Lets the user pick an asset category, accepting only categories the service does not reject as
 * parents, and then fetches a generated asset number for it. initTextView reads the base URL and
 * the "yh_no" preference, shows a progress dialog and calls getAssetStyle, which POSTs for table
 * T_ZCLB filtered by that value. processData strips the XML wrapper, fills the infos list behind
 * MyAdapter and installs a click handler. A tap first asks getZclbChild about the row's LBID.
 * Unless the answer is "false", the category is saved and getAssetNum stores the generated number
 * and closes the screen.
 */
package com.valravan.fixedassets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.base.GsonUtil;
import com.valravan.fixedassets.base.MyBaseAdapter;
import com.valravan.fixedassets.bean.AssetBean;
import com.valravan.fixedassets.bean.AssetnumBean;
import com.valravan.fixedassets.utils.ProgressDialogUtils;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AssetStyleActivity extends BaseActivity {

	private AssetBean assetBean;
	private MyAdapter myAdapter;
	private	 ListView listView; 
	private List<AssetBean.Infos> infos = new ArrayList<AssetBean.Infos>();
	private VieewHolder vHolder;
	private ImageView iv_back;
	private TextView header_title;
	private String newUrl;

	
	@Override
	protected void loadView() {
		setContentView(R.layout.activity_asset_style);
		listView = (ListView) findViewById(R.id.asset_listView);
		initTextView();
	}

	private void initTextView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		header_title = (TextView) findViewById(R.id.header_title);
		newUrl = SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		
		iv_back.setVisibility(View.VISIBLE);
		header_title.setText("请选择资产分类");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ProgressDialogUtils.showProgressDialog(this, "正在加载...");
        // Read without a check and sent as-is as the strWhere filter, so a missing preference
        // yields null here.
        String yh_no = SharedPreferencesUtil.getStringData(getApplicationContext(), "yh_no", null);
		getAssetStyle(yh_no);
	}
	
	/**
	 * Messages with what 1 have their obj logged; every other code is ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = msg.obj.toString();
				Log.e("TAG", "AssetStyleActivity--"+result);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void initView() {
	}
	
	
	/**
	 * 获取资产分类列表
	 * @param yh_no
	 */
	protected void getAssetStyle(String yh_no) {
		// Unlike the source and use lists, this query is a POST with body parameters rather than a
		// GET with a query string.
		String noUrl = newUrl + "/FixedAssetsDataService.asmx/getMasterByTableNameAndOptions";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("strTableName","T_ZCLB");
		params.addBodyParameter("strWhere",yh_no);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, noUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				processData(responseInfo.result);
				 ProgressDialogUtils.dismissProgressDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "onFailure--" + msg);
				ProgressDialogUtils.dismissProgressDialog();
			}
		});
	}
	
	
	/**
	 * 对获取的技识，进行解析和赋值
	 * @param res
	 */
	protected void processData(String res) {
		// Dropping every '?' turns "<?xml ...?>" into "<xml ...>" so the regex can remove it along
		// with the <string> wrapper, leaving only the JSON text. The click handler and getAssetNum
		// repeat the same cleanup.
		String json = res.replace("?","").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.service.example/fixedassetsWebServices/\">|</string>",
						"");
	 Log.e("TAG", "click to asset"+json);
		
      assetBean = GsonUtil.jsonToBean(json, AssetBean.class);
        
     // Rows are appended to infos and never cleared.
     if(assetBean.Data!=null && assetBean.Data.size()>0) {
    	 infos.addAll(assetBean.Data);
		}
     // Only the first response creates and attaches the adapter; later ones just notify it.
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
				Log.e("TAG", "style=="+infos.get(position).ZCLB);
				
				// A tapped row is not accepted right away; the choice waits for this second
				// request about its LBID.
				String checkmUrl = newUrl + "/FixedAssetsDataService.asmx/getZclbChild";
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("strZclbId",infos.get(position).LBID);
				httpUtils.send(HttpRequest.HttpMethod.POST, checkmUrl, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result.replace("?","").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.service.example/fixedassetsWebServices/\">|</string>",
								"");
					 Log.e("TAG", "click to asset1113--"+json);
						//如果有子类的时候
						String resultCode;
						try {
							JSONObject jsonObject = new JSONObject(json);
							// Success is compared as text, and only "false" blocks the choice, so
							// any other value such as "true" goes on to save the category. A
							// missing field or unparsable JSON throws into the catch below, where
							// nothing is saved and the screen stays open.
							resultCode = jsonObject.getString("Success");
							if("false".equals(resultCode)) {
								 // Rejection is shown as a short toast, and the list stays open
								 // for another tap.
								 Toast.makeText(getApplicationContext(), "父类别不能作为资产类别,请选择它的子类", Toast.LENGTH_SHORT).show();
							}else {
								  // Saves a label such as "(12)Name" for LBID "12" and ZCLB
								  // "Name", plus the bare LBID. Both are written before the number
								  // request starts, so they stay stored even if that request
								  // fails.
								  SharedPreferencesUtil.saveStringData(getApplicationContext(),"ZCLB","("+infos.get(position).LBID+")"+infos.get(position).ZCLB );		
								  SharedPreferencesUtil.saveStringData(getApplicationContext(),"LBID",infos.get(position).LBID );		
								  getAssetNum(infos.get(position).LBID);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the tap has no effect besides the log entry.
						Log.e("TAG", "onFailure--" + msg);
					}
				});
			}
	});
  }

	
	/*
	 * 
	 * 查询编号
	 */
	private AssetnumBean assetnumBean;
	/**
	 * Holds the generated number as read back from preferences after it is saved.
	 */
	private String assetnumString;
	
	/**
	 * POSTs the category id to generateZcbh. On success the parsed Data value is saved under
	 * "assetnumString" and the screen closes; on failure only the dialog is dismissed and the
	 * screen stays open.
	 */
	private void getAssetNum(String LBIDString) {
		String mUrl = newUrl + "/FixedAssetsDataService.asmx/generateZcbh";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("strZclbid", LBIDString);
		httpUtils.send(HttpRequest.HttpMethod.POST, mUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("TAG", "onSuccess--"+responseInfo.result);
				ProgressDialogUtils.dismissProgressDialog();
				String json = responseInfo.result.replace("?","").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.service.example/fixedassetsWebServices/\">|</string>","");
				Log.e("TAG", "click to asset"+json);
				
				assetnumBean = GsonUtil.jsonToBean(json, AssetnumBean.class);
				SharedPreferencesUtil.saveStringData(getApplicationContext(), "assetnumString",assetnumBean.Data);
				assetnumString = SharedPreferencesUtil.getStringData(getApplicationContext(), "assetnumString",null);
				Log.e("TAG", "scuess"+assetnumString);
				 finish();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "onFailure--"+msg);
				ProgressDialogUtils.dismissProgressDialog();
			}
		});
	}
	
	
	//弹出提示对话框。
	protected void getDelete() {
		// Builds a notice with the same parent-category message as the toast; its single button
		// only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示消息")
		       .setMessage("父类别不能作为资产类别，请选择它的子类！");
		
		       builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		       
		AlertDialog dialog = builder.create();
		dialog.show();
		
	}

	
	/**
	 * 初始化 MyAdapter适配器
	 */
	  private class  MyAdapter extends MyBaseAdapter<AssetBean.Infos>{

		public MyAdapter(Context context,List<AssetBean.Infos> list) {
			super(context, list);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		  
			// A row view is inflated and its text views cached in a holder tag only when no
			// recycled view is offered; recycled views reuse that holder.
			if(convertView == null) {
				vHolder = new VieewHolder();
				convertView = View.inflate(context, R.layout.activity_style_item, null);
				// The shared item layout's tv_LBID and tv_ZCLB views show the row's LBID and ZCLB.
				vHolder.tv_LBID = (TextView)convertView.findViewById(R.id.tv_LBID);
				vHolder.tv_ZCLB = (TextView)convertView.findViewById(R.id.tv_ZCLB);
				convertView.setTag(vHolder);
			}else {
				vHolder = (VieewHolder) convertView.getTag();
			}
			
			vHolder.tv_LBID.setText(list.get(position).LBID);
			vHolder.tv_ZCLB.setText(list.get(position).ZCLB);
			
			return convertView;
		}
		  
	  }
	  //设置控件的引用
	  private class VieewHolder {
		public TextView tv_LBID;
		public TextView tv_ZCLB;
	 }
	    
}
