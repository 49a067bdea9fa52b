/*
 * Builds a new asset stocktake screen: it loads the assets matching filter criteria passed in the
 * launching Intent, lets the user enter or scan counted quantities per row, and posts the result
 * as a draft or a final stocktake. loadView turns the criteria into a SQL WHERE fragment
 * (lcString), asks the server for a new stocktake number (jsonStringer) and requests the asset
 * list. Network callbacks post their response text to mHandler, which calls processData for the
 * list (what 1) or paData for the save result (what 2). Counted values live in the text array,
 * kept in step by the adapter's watcher and by scan results handled in onResume. Footer totals are
 * recomputed from text and each row's NUMS whenever a count is edited.
 */
package com.valravan.fixedassets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.base.GsonUtil;
import com.valravan.fixedassets.base.MyBaseAdapter;
import com.valravan.fixedassets.bean.HomeInventoryBean;
import com.valravan.fixedassets.bean.HomeInventoryBean.Infos;
import com.valravan.fixedassets.utils.ProgressDialogUtils;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//新建盘点单 页面
public class InventoryNewActivity extends BaseActivity {
	private ListView listView;
	private ImageView iv_back;
	private ImageView iv_a;
	private ImageView iv_b;
	private TextView inventory_time;
	private TextView inventory_markid;
	private String newUrl;
	private String yh_no;
	private Bundle bundle;
	private String zcidString;//类
	private String cidString;//仓库id
	private String sidString;//部门id
	private String ytidString;//用途id
	private String fidString;//放置id
	private String sybmString;//使用部门
	private String syrString;//使用人
	private String bgrString;//保管人
	private String bgrString2 = "";//保管人查询
	private String cidString2 = "";//仓库id查询
	private String sidString2 = "";//部门id查询
	private String ytidString2 = "";//用途id查询 
	private String fidString2 = "";//放置id查询 
	private String sybmString2 = "";//使用部门查询 
	private String syrString2 = "";//使用人查询 
	private String zcidString2 = "";//固定资产分类id查询 
	TextView bottom_name;
	TextView bottom_num;
	TextView bottom_pd_num;
	TextView bottom_big_num;
	TextView bottom_small_num;
	/**
	 * Message codes sent to mHandler; the values 1 and 2 must match the literal case labels in
	 * handleMessage.
	 */
	private int REFRESHDATA = 1;
	private int NEWREFRESHDATA = 2;
	private String search_content;
	/**
	 * Per-row difference, counted quantity minus the row's NUMS, filled by the watcher and used to
	 * colour each row.
	 */
	private int[] diffNums;
	private HomeInventoryBean homeInventoryBean;
	private List<Infos> infos = new ArrayList<Infos>();
	private MyAdapter myAdapter;
	private ViewHolder vHolder;
	private String lcString;
	/**
	 * Counted quantity per list row as the string typed or scanned, indexed like infos; sized once
	 * in the MyAdapter constructor and read by getResultSave when building each Listdata row.
	 */
	private String[] text;
	/**
	 * Taken from the Intent and incremented once per scanner launch; in this class it is otherwise
	 * only logged.
	 */
	private int currPosition;
	private String tXMString;
	private String scan_num;
	private String scan_name;
	/**
	 * Set to 4 in onResume when a scanned barcode matched a row, reset to 0 on each scanner
	 * launch; it selects which dialog follows a scan.
	 */
	private int markScan = 0;
	private final static int SCANNING_REQUEST_CODE = 3;
	private int list_num = 0;
	private int list_pd_num = 0;
	private int list_big_num = 0;
	private int list_small_num = 0;
	/**
	 * Stocktake number returned by generatePdbh; getResultSave sends it as pdbh, so a save tapped
	 * before that request answers has no number to send.
	 */
	private String jsonStringer;
	private String date_new;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void loadView() {
		setContentView(R.layout.activity_new_inventory);
		listView = (ListView) findViewById(R.id.listView_inventory_new);
		iv_back = (ImageView) findViewById(R.id.inventory_back_new);
		iv_a = (ImageView) findViewById(R.id.inventory_one_new);
		iv_b = (ImageView) findViewById(R.id.inventory_two_new);
		inventory_time = (TextView) findViewById(R.id.inventory_time_new);
		inventory_markid = (TextView) findViewById(R.id.inventory_markid_new);
		// Server base URL and user number saved in SharedPreferences; every request URL here is
		// built by appending a service path to newUrl.
		newUrl = SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		yh_no = SharedPreferencesUtil.getStringData(getApplicationContext(), "yh_no", null);
		// getExtras is dereferenced without a null check, so this screen must be started with an
		// extras Bundle.
		bundle = getIntent().getExtras();
		//关于查询条件
		currPosition = bundle.getInt("currPosition", 0);//已扫描数目
		//查询条件
		search_content = bundle.getString("search_right_content");
		// Each criterion is optional; a missing extra stays null and its matching "...2" field
		// keeps its empty default, adding nothing to the WHERE text below.
		zcidString = bundle.getString("zcidString");//固定资产分类
		cidString = bundle.getString("cidString");//库存
		sidString = bundle.getString("sidString");//部门
		ytidString = bundle.getString("ytidString");//用途
		fidString = bundle.getString("fidString");//放置文职
		sybmString = bundle.getString("sybmString");//使用部门
		syrString = bundle.getString("syrString");//使用人
		bgrString = bundle.getString("bgrString");//保管人
		//查询条件打印
		Log.e("TMG", "右侧搜索数据2---"+search_content+zcidString+"---"+cidString+"---"+ sidString+"---"+ytidString+"---"+ fidString+"---部门--"+sybmString+"---"
		+syrString+"---"+bgrString+"---"+currPosition);
		//盘点条件添加
		if(zcidString != null){zcidString2 = "AND  left(zclb,2) ='"+escapeSqlLiteral(zcidString)+"' ";}//固定资产分类
		if(cidString != null){cidString2 = "AND  cid ='"+escapeSqlLiteral(cidString)+"'";}//库存
		if(sidString != null){sidString2 = "AND  sid ='"+escapeSqlLiteral(sidString)+"'";}//部门
		if(ytidString != null){ytidString2 = "AND  ytid ='"+escapeSqlLiteral(ytidString)+"'";}//用途
		if(fidString != null){fidString2 = "AND  fid ='"+escapeSqlLiteral(fidString)+"'";}//放置文职
		if(sybmString != null){sybmString2 = "AND  sybm ='"+escapeSqlLiteral(sybmString)+"'";}//使用部门
		if(syrString != null){syrString2 = "AND  syr ='"+escapeSqlLiteral(syrString)+"'";}//使用人
		if(bgrString != null){bgrString2 = "AND  bgr ='"+escapeSqlLiteral(bgrString)+"'";}//保管人
		// Local copy shadows the field so every subquery below uses the quote-escaped user number.
		String yh_no = escapeSqlLiteral(this.yh_no);
		
		//搜索内容中的单引号转义
		String searchText = escapeSqlLiteral(search_content);
		// WHERE fragment sent to the server as StrWhere: status 1, the optional criteria, a like
		// '%text%' match over six columns, then scoping subqueries keyed by the user number that
		// choose between department and warehouse tables depending on whether SYBM and CID are
		// null, plus a category check.
		lcString = " status = 1"+zcidString2+cidString2+sidString2+ytidString2+fidString2+sybmString2+syrString2+bgrString2+"AND ( zcbh like '%"+searchText
		+ "%' or zcmc like '%"+searchText
		+ "%' or gg like '%"+searchText
		+ "%' or txm like '%"+searchText
		+ "%' or btbh like '%"+searchText
		+ "%' or bz like '%"+searchText
		+ "%') and ((SYBM is null and CID is null and (GLBM in ( select bm_name from sys_yh_bm_1 where flag = 1 and yh_no ='"+yh_no+"')))  or (SYBM is null and CID  is not null and (CID in (select ck_name from sys_yh_ck where flag = 1 and yh_no ='"+yh_no+"')))  or (SYBM is not null and CID is null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"+yh_no
		+ "')))  or (SYBM  is not  null and CID is not null and (SYBM in (select bm_name from sys_yh_bm where flag = 1 and yh_no ='"+yh_no
		+"')) "
		+" and (CID in(select ck_name from sys_yh_ck where flag =1 and yh_no ='"+yh_no+"')))) "
		+ " and (ZCLB in (select zclb from sys_yh_zclb where flag = 1 and yh_no='"+yh_no+"')) ";
		
		// Only the date part is shown on screen; getResultSave formats its own timestamp with time
		// and milliseconds at save time.
		SimpleDateFormat sDateFormat_new = 	new SimpleDateFormat("yyyy-MM-dd");
		date_new = sDateFormat_new.format(new Date());
		inventory_time.setText(date_new);
		// Requests the stocktake number asynchronously; the list request below runs in parallel
		// and neither waits for the other.
		getPdbh();
		//返回点击事件
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击返回,提示是否返回
				getInvenCheck();
			}
			
		});
		//扫条形码事件
		iv_a.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("TAG", "扫描");
				// Starts the scanner for a result; the barcode comes back through onActivityResult
				// with request code 3 and is processed in onResume.
				currPosition = currPosition + 1;
				markScan = 0;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("scanString", "扫描返回");
				intent.putExtras(bundle);
				intent.setClass(InventoryNewActivity.this, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				InventoryNewActivity.this.startActivityForResult(intent, SCANNING_REQUEST_CODE);
			}
		});
		//底部右上角暂存点击事件
		iv_b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择状态,暂存点盘点结束
		        AlertDialog.Builder builder = new AlertDialog.Builder(InventoryNewActivity.this);
	        	// Item 0 saves a draft with status 0, item 1 closes the stocktake with status 2;
	        	// both post the same row data and differ only in pd_status.
	        	builder.setTitle("请选择保存方式");
	            String[] options = {"保存草稿","盘点结存"};
	            builder.setItems(options, new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int position) {
	            // 获取到的position是点击条目所在数组中的位置
	            if(position ==0) {
	            	Log.e("TAG", "保存草稿");
	            	int status = 0;
	            	//保存草稿,status = 0;
					getResultSave(jsonStringer,status);
	            }else {
	            	Log.e("TAG", "盘点结存");
	            	//盘点结存,status = 2;
                    int status = 2;
	              	getResultSave(jsonStringer,status);
	             }
	              }
	        });
	        builder.show();
				
				
			}
		});
		//加载进度条
		ProgressDialogUtils.fragProgressDialog(this, "数据加载中...");
		//重新加载同查询条件下的列表
		getAssetData(lcString);
	}

	@Override
	protected void initView() {
		
	}

	/**
	 * Doubles single quotes so a value stays inside its quoted SQL literal, e.g. a'b becomes a''b;
	 * null stays null and is not quoted.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	//盘点保存
	private void getResultSave(String pdbhString,int status) {
		// Builds the save payload: Mode 0, a Pd header object and a Listdata array with one object
		// per current list row.
		String yh_no = SharedPreferencesUtil.getStringData(getApplicationContext(),"yh_no", null);//员工号
		String Bm_id = SharedPreferencesUtil.getStringData(getApplicationContext(),"Bm_id", null);//部门号
		SimpleDateFormat sDateFormat = 	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String update = sDateFormat.format(new java.util.Date());
		Log.e("TAG", "草稿上传信息---"+pdbhString+"---");
		// Each put is wrapped separately so a failure in one block does not stop the rest of the
		// payload being built.
		JSONObject obj = new JSONObject();
		try {
			obj.put("Mode", 0);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}	
		
		try {
			JSONObject obj2 = new JSONObject();
			obj2.put("Checked", 1);
			obj2.put("bz", "");
			obj2.put("flag", 0);
			obj2.put("pd_date", update);
			obj2.put("pd_kind", "");
			obj2.put("pd_status", status);
			obj2.put("pdbh", pdbhString);
			obj2.put("pdbm", Bm_id);
			obj2.put("pdr",yh_no );
			obj.put("Pd", obj2);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		Log.e("TAG", "aaa15---"+Arrays.toString(text));
		// Row i of Listdata pairs infos.get(i) with text[i]; an empty count is sent as 0, e.g.
		// text ["", "3"] gives pd_num 0 and 3.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0 ;i < infos.size();i++) {	
			JSONObject j1 = new JSONObject();
			try {
				j1.put("mxid", 0);
				j1.put("bz", infos.get(i).BZ);
				j1.put("old_num", 1);
				// A non-numeric count makes parseInt throw; the catch only logs, so that row is
				// left out and the loop continues with the next one.
				j1.put("pd_num", "".equals(text[i]) ? 0 : Integer.parseInt(text[i]));
				j1.put("pd_num_str", "".equals(text[i]) ? 0 : Integer.parseInt(text[i]));
				j1.put("pdbh", pdbhString);
				j1.put("zcid", infos.get(i).ZCID);
				jsonArray.put(i, j1);
				// Listdata is set inside the loop, so with an empty list the payload carries no
				// Listdata key at all.
				obj.put("Listdata", jsonArray);
			} catch (Exception e) {
				Log.e("TAG", "catch---");
			}
		}
		Log.e("TAG", "草稿上传的内容---"+obj);
		//网络请求上传草稿/保存到草稿箱
		String amUrl = newUrl+"/FixedAssetsDataService.asmx/saveAssetInventoryData";
		OkHttpClient okHttpClient = new OkHttpClient();
		MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
		RequestBody body = RequestBody.create(JSON, obj.toString());
		final Request request = new Request.Builder()
                .url(amUrl)
                .post(body)
                .build();
		Call call = okHttpClient.newCall(request);
		// The callback runs off the UI thread, so the response is handed to mHandler and paData
		// runs on the main thread.
		call.enqueue(new Callback() {
			
			@Override
			public void onResponse(Call requestCall, Response response) throws IOException {
				final String res = response.body().string();
				Message msg = new Message();
		        msg.what = NEWREFRESHDATA;
		        msg.obj = res;
		        mHandler.sendMessage(msg);
				
			}
			@Override
			public void onFailure(Call requestCall, IOException e) {
					Log.e("TAG", "onFailure!---");
					//空结果经paData提示保存失败
					mHandler.obtainMessage(NEWREFRESHDATA, "").sendToTarget();
			}
		});

		
		
	}
	//网络请求加载列表
	private void getAssetData(String lcString){
		// Posts lcString as StrWhere and forwards the raw response text to mHandler with code 1
		// for processData.
		String cmUrl = newUrl+"/FixedAssetsDataService.asmx/getAssetDataForMakeInventory";
		Log.e("TAG", "msg---"+lcString);
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("StrWhere", lcString);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		OkHttpClient okHttpClient = new OkHttpClient();
		MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
		RequestBody body = RequestBody.create(JSON, obj.toString());
		final Request request = new Request.Builder()
                .url(cmUrl)
                .post(body)
                .build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			
			@Override
			public void onResponse(Call requestCall, Response response) throws IOException {
				// The progress dialog opened in loadView is dismissed here and in onFailure; on
				// failure no message is sent, so the list keeps its previous contents.
				final String res = response.body().string();
				        ProgressDialogUtils.dismissProgressDialog();
					    Message msg = new Message();
					    msg.what = REFRESHDATA;
					    msg.obj = res;
					    mHandler.sendMessage(msg);
			}
			@Override
			public void onFailure(Call requestCall, IOException e) {
					Log.e("TAG", "onFailure!---");
				    ProgressDialogUtils.dismissProgressDialog();
			}
		});
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so it is bound to the
	 * main looper and handleMessage may touch views.
	 */
	private Handler mHandler = new Handler(){
	      @Override
	     public void handleMessage(Message msg) {
	        switch (msg.what) {
	        //查询数据
	        case 1:
	            processData((String) msg.obj);
	              break;
	        //上传盘点    	
	        case 2:
		        paData((String) msg.obj);
			     break;
	        default:
	              break;
	           }
	        };
	   };
	   
	 /**
	     * 获取到jsonString
	     * @param result
	     */
	    protected void processData(String result) {
	    	// The service wraps JSON in an XML string element; removing every "?" and the wrapper
	    	// tags leaves the bare JSON, e.g. a wrapped {"Success":true,...} becomes just that
	    	// object.
	    	String json = result.replace("?", "").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.assets-service.example/fixedassetsWebServices/\">|</string>", "");
	    	Log.e("TAG", "新建盘点---"+json);
	        try {
	        	JSONObject obj = new JSONObject(json);
	            String resultCode = obj.getString("Success");
	            // getString returns the text form of the Success value, so a JSON true or "true"
	            // both pass.
	            if("true".equals(resultCode)) {
	            	homeInventoryBean = GsonUtil.jsonToBean(json,HomeInventoryBean.class);
	            	Log.e("TAG", "mm---"+json);
	            	//移除数据源list
	            	infos.clear();
	    	        if (homeInventoryBean.Data != null && homeInventoryBean.Data.size() > 0){
	    				infos.addAll(homeInventoryBean.Data);
	    			}
	    	        // The first successful response creates the adapter, the footer and the
	    	        // totals; later refreshes only notify, so list_num and the footer wiring are
	    	        // set up once.
	    	        if(myAdapter == null) {
		                myAdapter = new MyAdapter(getApplicationContext(),infos);
		                View bottomView = getLayoutInflater().inflate(R.layout.list_bottom, null);
		    			bottom_name = (TextView) bottomView.findViewById(R.id.list_name);//底部姓名
		    			bottom_num = (TextView) bottomView.findViewById(R.id.list_nums);//底部数量
		    			bottom_pd_num = (TextView) bottomView.findViewById(R.id.list_pd_num);//底部盘点数量
		    			bottom_big_num = (TextView) bottomView.findViewById(R.id.list_big_num);//底部上升数量
		    			bottom_small_num = (TextView) bottomView.findViewById(R.id.list_small_num);//底部下降数量
		    			// Footer total of expected quantities, e.g. rows with NUMS 2 and 3 show 5.
		    			for(int i=0;i<infos.size();i++) {
		    				list_num = list_num +infos.get(i).NUMS;
		    			}
		    			bottom_pd_num.setText("0");
	                    bottom_big_num.setText("0");
	                    bottom_small_num.setText("0");
		                bottom_num.setText(""+list_num);
		    			String yh_name = SharedPreferencesUtil.getStringData(getApplicationContext(),"yh_name", null);
		    			if(yh_name != null) {bottom_name.setText(yh_name);}//底部姓名
		                // The footer is added before setAdapter, the order ListView requires for
		                // footers on older platform versions.
		                listView.addFooterView(bottomView);//加载底部
	                    listView.setAdapter(myAdapter);

	    	           }else {
		            	    myAdapter.notifyDataSetChanged();
		               }
	            }else {
	            	Toast.makeText(getApplicationContext(), "数据未找到，请重新查找", Toast.LENGTH_SHORT).show();
	             }
				}catch (Exception e1) {
					e1.printStackTrace();
					}
	    }
	    
	    //生成盘点编号
	    private void getPdbh() {
	    	// Uses xUtils with empty params; the response text goes to getJsonPdbh, and a failure
	    	// only logs, leaving the number field blank.
	    	String emUrl = newUrl+"/FixedAssetsDataService.asmx/generatePdbh";
	    	HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			httpUtils.send(HttpRequest.HttpMethod.POST, emUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				getJsonPdbh(result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "onFailure!---");
				
			}
		});
	    	
	    }
	    //json解析盘点编号
	    protected void getJsonPdbh(String result) {
	    	// Same wrapper stripping as processData; the Data value is the number, shown with a PD
	    	// prefix and stored without it.
	    	String json = result.replace("?", "").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.assets-service.example/fixedassetsWebServices/\">|</string>", "");
	    	if(json != null) {
		    	try {
		    		JSONObject obj = new JSONObject(json);
		    		jsonStringer = obj.getString("Data");
		    		inventory_markid.setText("PD"+jsonStringer);
					} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
		}
	    //盘点成功数据
	    protected void paData(String result) {
	    	// Any parse error, including the empty string posted by the failed save request, ends
	    	// in the failure toast; only a true Success closes the screen.
	    	String json = result.replace("?", "").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.assets-service.example/fixedassetsWebServices/\">|</string>", "");
	    	Log.e("TAG", "盘点上传---"+json);
	    	if(json != null) {
		    	try {
		    		JSONObject obj = new JSONObject(json);
		    		boolean resultCode = obj.getBoolean("Success");
		    		if(resultCode) {
		    			Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
		    			finish();
		    		}else {
		    			Toast.makeText(getApplicationContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
		    		}
					} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
				}
	    	}
		}
	    
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only the scanner request is handled; the barcode is stored here because onResume
			// runs after this callback and does the row matching.
			switch (requestCode) {
			    case SCANNING_REQUEST_CODE:
			    	//扫描返回值
			    	if(resultCode == Activity.RESULT_OK){
			    		//扫描返回的条形码值 
			    		 tXMString = data.getExtras().getString("result");
			    	}
			    	break;
			    }
				
		}
		
		

		 @Override
		 public void onResume() {
			 super.onResume();
			//扫描返回条形码处理,回到当前位置
				if(tXMString != null) {//扫描返回时
					// Rebuilt on each scan from infos; every row with an equal TXM is incremented,
					// while scan_num and scan_name keep the last match for the message.
					String[] txm = new String[infos.size()];
					String[] zcname = new String[infos.size()];
					//循环判断条形码值名称,判断是否在条目中
					for (int i = 0;i<infos.size();i++) {
						zcname[i] = infos.get(i).ZCMC;
						txm[i] = infos.get(i).TXM;
						if(tXMString.equals(txm[i]) ) {
							//判断值累加
							scan_num = "".equals(text[i]) ? "0" : text[i];
							scan_name = zcname[i];
							int bb = Integer.parseInt(scan_num)+1;
							text[i] = String.valueOf(bb);
							markScan = 4;
						}
					}
					//扫描结果只处理一次
					tXMString = null;
					//重新刷新页面
					getAssetData(lcString);
					//数字累加后修改text
					if(markScan == 4) {
						// scan_num holds the count before the increment, so adding one again
						// yields the value just stored, e.g. "2" shows as 3.
						int scan1 =  Integer.parseInt(scan_num)+1;
						String message = "资产:["+scan_name+"]的盘点数量已更新为["+scan1+"],是否继续?";
	                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                    builder.setTitle("提示消息");
	                    builder.setMessage(message);
	                    // The positive button is the end choice and only closes the dialog; the
	                    // negative button starts another scan.
	                    builder.setPositiveButton("结束", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                    	dialog.dismiss();
	                        }
	                    });
	                    builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	            				Log.e("TAG", "扫描");
	            				currPosition = currPosition + 1;
	            				markScan = 0;
	            				Intent intent = new Intent();
	            				Bundle bundle = new Bundle();
	            				bundle.putString("scanString", "扫描返回");
	            				intent.putExtras(bundle);
	            				intent.setClass(InventoryNewActivity.this, MipcaActivityCapture.class);
	            				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            				InventoryNewActivity.this.startActivityForResult(intent, SCANNING_REQUEST_CODE);
	                        }
	                    });
	                    builder.create().show();
					}
					//要扫描的条形码不在条目中的情况
					else {
	                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                    builder.setTitle("提示消息");
	                    builder.setMessage("该资产未在当前盘点单，是否继续盘点?");
	                    builder.setPositiveButton("结束", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                    	dialog.dismiss();
	                        }
	                    });
	                    builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	            				Log.e("TAG", "扫描");
	            				currPosition = currPosition + 1;
	            				markScan = 0;
	            				Intent intent = new Intent();
	            				Bundle bundle = new Bundle();
	            				bundle.putString("scanString", "扫描返回");
	            				intent.putExtras(bundle);
	            				intent.setClass(InventoryNewActivity.this, MipcaActivityCapture.class);
	            				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            				InventoryNewActivity.this.startActivityForResult(intent, SCANNING_REQUEST_CODE);
	                        }
	                    });
	                    builder.create().show();
					}
					
					
				}
		    	
		    }
		 //返回点击事件的处理
		 protected void getInvenCheck() {
				// The positive button is labelled cancel and only dismisses; the negative button
				// confirms and finishes without saving.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	    builder.setMessage("确定返回吗");
        	    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
        	        @Override

        	        public void onClick(DialogInterface dialog, int which) {
        	    		dialog.dismiss();
        	            //取消按钮事件
        	        }
        	    });
        	    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
        	        @Override

        	        public void onClick(DialogInterface dialog, int which) {
        	    		dialog.dismiss();
        	            //确定返回
        	            finish();
        	        }
        	    });
        	    builder.create().show(); 

		}
		
		//适配器
		private class MyAdapter extends MyBaseAdapter<Infos> {
			/**
			 * One watcher shared by all rows; it writes into text[index], so index must point at
			 * the focused row before any typing.
			 */
			private myWatcher mWatcher;                                                   
			private int index = -1;                                                       
		    /**
		     * Sizes text and diffNums from the first list and starts every count at "0"; later
		     * refreshes reuse these arrays without resizing them.
		     */
		    public MyAdapter(Context context, List<Infos> list) {
				super(context, list);
				//盘点数量数组
				text = new String[list.size()];
				//差异数组
				diffNums = new int[list.size()];
				//数组初始化
				for (int i = 0 ;i < infos.size();i++) {
					text[i] = "0";
				}
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// View holder pattern: child views are looked up once per inflated row and reused
				// through the tag.
				if (convertView == null) {
					vHolder = new ViewHolder();
					convertView = View.inflate(context, R.layout.inventory_content_item, null);
					vHolder.tv_mark_number = (TextView) convertView.findViewById(R.id.tv_mark_number);//序号
					vHolder.tv_content_name = (TextView) convertView.findViewById(R.id.tv_content_name);//资产名称
					vHolder.tv_content_zcbh = (TextView) convertView.findViewById(R.id.tv_content_zcbh);//资产编号
					vHolder.tv_content_zclbmc = (TextView) convertView.findViewById(R.id.tv_content_zclbmc);//资产类别名称
					vHolder.tv_content_nums = (TextView) convertView.findViewById(R.id.tv_content_nums);//数量
					vHolder.tv_content_jl = (TextView) convertView.findViewById(R.id.tv_content_jl);//计量
					vHolder.tv_content_syxzmc = (TextView) convertView.findViewById(R.id.tv_content_syxzmc);
					vHolder.tv_content_sybmmc = (TextView) convertView.findViewById(R.id.tv_content_sybmmc);//使用部门名称
					vHolder.tv_content_syrm = (TextView) convertView.findViewById(R.id.tv_content_syrm);//使用人名称
					vHolder.tv_content_cfwzmc = (TextView) convertView.findViewById(R.id.tv_content_cfwzmc);//存放位置名称
					vHolder.et_content_bz = (EditText) convertView.findViewById(R.id.et_item_remark);//备注
					vHolder.et_pd_num = (EditText) convertView.findViewById(R.id.et_pd_num);//盘点数量
					vHolder.tv_old_num = (TextView) convertView.findViewById(R.id.tv_old_num);//差异数量
					convertView.setTag(vHolder);
				} else {
					vHolder = (ViewHolder) convertView.getTag();
				}
				
				vHolder.tv_mark_number.setText(position+1+"");//序号
				vHolder.tv_content_name.setText(list.get(position).ZCMC);//名称
				vHolder.tv_content_zcbh.setText(list.get(position).ZCBH);//资产编号
				vHolder.tv_content_zclbmc.setText(list.get(position).ZCLBMC);//资产类别名称
				vHolder.tv_content_nums.setText(list.get(position).NUMS+"");//数量
				vHolder.tv_content_jl.setText(list.get(position).JL);//计量
				vHolder.tv_content_syxzmc.setText(list.get(position).SYXZMC);
				vHolder.tv_content_sybmmc.setText(list.get(position).SYBMMC);//使用部门名称
				vHolder.tv_content_syrm.setText(list.get(position).SYRM);//使用人名称
				vHolder.tv_content_cfwzmc.setText(list.get(position).CFWZMC);//存放位置名称
				vHolder.et_content_bz.setText(list.get(position).BZ);//备注
				//记录触摸的盘点数量输入框位置
				vHolder.et_pd_num.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Records the row on touch-up so the focus listener and the restore check
						// below target this row.
						if (event.getAction()==MotionEvent.ACTION_UP){
		                      index = position;
						}
						return false;
					}
				});
				// The watcher is attached only while an input has focus, so only the field the
				// user is editing writes into text.
				vHolder.et_pd_num.setOnFocusChangeListener(new OnFocusChangeListener() {                                                                                                     
			        @Override                                                                                                                                                
					public void onFocusChange(View v, boolean hasFocus) {
			            EditText et = (EditText) v;
			            if (mWatcher == null) {
			                mWatcher = new myWatcher();
			            }
			            if (hasFocus) {
			                index = position;
			                et.addTextChangedListener(mWatcher);
			            } else {
			                et.removeTextChangedListener(mWatcher);
			            }
			        }
			    });
			    // Rows are recycled, so focus is cleared and then restored only on the row
			    // matching index, keeping the cursor in the edited field after a redraw.
			    vHolder.et_pd_num.clearFocus();   
				if (index != -1 && index == position) {                                                                                                                      
					vHolder.et_pd_num.requestFocus();
		        }
				// Shows the stored count; if the shared watcher is attached it writes the same
				// value back to text[index].
				vHolder.et_pd_num.setText(text[position]);
				//差异数量显示
				if(diffNums[position]>0) {
					// Positive differences show in green; zero and negative show in red.
					vHolder.tv_old_num.setText(""+diffNums[position]);
					vHolder.tv_old_num.setTextColor(getApplicationContext().getResources().getColorStateList( R.color.green));
				}
				else {
					vHolder.tv_old_num.setText(""+diffNums[position]);
					vHolder.tv_old_num.setTextColor(getApplicationContext().getResources().getColorStateList( R.color.red));
				}
				// Puts the cursor after the last character of the count.
				vHolder.et_pd_num.setSelection(vHolder.et_pd_num.getText().length()); 
				Log.e("TAG", "aaa14---"+Arrays.toString(text));
				return convertView;
			}
			
/**
 * Recomputes all footer totals from the whole text array after every edit, not only from the
 * changed row.
 */
class myWatcher implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	
            } 
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            @Override
            public void afterTextChanged(Editable s) {
            	// Stores the raw text, even empty or non-numeric, so getResultSave and onResume
            	// later treat an empty value as 0.
            	text[index] = s.toString();
            	Log.e("TAG", "aaa16---"+Arrays.toString(text));
            	//底部处理盘点盘点合计
            	try {
            		// Any empty or non-numeric count throws here, before anything is set, so all
            		// footer values and diffNums keep their previous values.
            		int apd_num = 0;
                	for (int i = 0;i <infos.size();i++) {
                		apd_num = apd_num+Integer.valueOf(text[i]);
					    }
					bottom_pd_num.setText(""+apd_num);
                	// Example: NUMS [2,1] with counts ["3","0"] gives diffNums [1,-1], counted
                	// total 3, rise 1 and fall -1.
                	for (int i = 0;i <infos.size();i++) {
                		diffNums[i] = Integer.valueOf(text[i])-list.get(i).NUMS;
					    }
                	Log.e("TAG", "aaa149---"+Arrays.toString(diffNums));
                	//每个条目nums上升或下降的如何处理
                	int alist_big_num = 0;
                	int alist_small_num = 0;
                	// Positive differences add to the rise total; zero and negative ones add to
                	// the fall total, which therefore shows zero or a negative number.
                	for (int i = 0;i <infos.size();i++) {
                		if(diffNums[i]>0) {
                			alist_big_num +=  diffNums[i];
                		}else {
                			alist_small_num +=  diffNums[i];
                		}
					    }
                	Log.e("TAG", "aaa79**"+alist_big_num+"**"+alist_small_num);
                	bottom_big_num.setText(""+alist_big_num);
                	bottom_small_num.setText(""+alist_small_num);
           				} catch (Exception e1) {
					e1.printStackTrace();
				}
				}
            }
		   }
		/**
		 * Holds one row's child views so getView avoids repeated lookups.
		 */
		private class ViewHolder {
			// 盘点点检查实体类
			public TextView tv_mark_number;
			public TextView tv_content_name;
			public TextView tv_content_zcbh;
			public TextView tv_content_zclbmc;
			public TextView tv_content_nums;
			public TextView tv_content_jl;
			public TextView tv_content_syxzmc;
			public TextView tv_content_sybmmc;
			public TextView tv_content_syrm;
			public TextView tv_content_cfwzmc;
			public EditText et_content_bz;
			public EditText et_pd_num;
			public TextView tv_old_num;
		}

}
