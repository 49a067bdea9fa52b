/*
 * Shows one asset inventory sheet, picked by the pdbh extra, as an editable list, and saves the
 * counted quantities to a web service as a draft or a closing. OkHttp callbacks pass each reply's
 * text to mHandler, which runs processData for the row reply or paData for the save reply on the
 * main thread. Rows live in infos, the list handed to the adapter, which processData refills in
 * place rather than replacing. The per-row count strings live in text, which the adapter creates;
 * the count-field watcher, the barcode handling in onResume and the save all read or write it. A
 * scan result arrives in onActivityResult, is parked in tXMString and is applied on the next
 * onResume.
 */
package com.valravan.fixedassets;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.base.GsonUtil;
import com.valravan.fixedassets.base.MyBaseAdapter;
import com.valravan.fixedassets.bean.ContentBean;
import com.valravan.fixedassets.utils.ProgressDialogUtils;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryActivity extends BaseActivity {
	private Bundle bundle;
	private ListView listView;
	private ImageView iv_back;
	private ImageView iv_a;
	private ImageView iv_b;
	private TextView inventory_time;
	/**
	 * Base address of the web service, read from preferences in loadView; both request URLs append
	 * a path to it.
	 */
	private String newUrl;
	private String pdbh;
	private String pd_date;
	/**
	 * Starts from the currPosition extra (0 when absent) and goes up by one on each scan launch
	 * and each focus change of a count field; getView reseeds counts from pd_num when it is
	 * exactly 1 and shows numDiffs otherwise.
	 */
	private int currPosition;
	private ContentBean contentBean;
	private MyAdapter myAdapter;
	TextView bottom_name;
	TextView bottom_num;
	TextView bottom_pd_num;
	TextView bottom_big_num;
	TextView bottom_small_num;
	private TextView inventory_markid;
	private ViewHolder vHolder;
	/**
	 * Message codes for mHandler: 1 carries the row reply, 2 the save reply; handleMessage
	 * switches on the same literal values.
	 */
	private int REFRESHDATA=1;
	private int NEWREFRESHDATA=2;
	/**
	 * Rows of the sheet; processData clears and refills this same list object, which is the one
	 * passed to MyAdapter.
	 */
	private List<ContentBean.Infos>  infos=new ArrayList<ContentBean.Infos>();
	/**
	 * Count for each row as text, indexed like infos; the MyAdapter constructor creates it and
	 * seeds it from pd_num, so it stays null until the first row reply.
	 */
	private String[]  text;
	/**
	 * Counted minus book quantity per row, all 0 until the field watcher fills it.
	 */
	private int[]  numDiffs;
	private String  scan_name;
	/**
	 * Set to 4 when the last scanned barcode matched a row, reset to 0 whenever a scan starts.
	 */
	private int markScan=0;
	/**
	 * Footer totals from the first row reply: book total, counted total, sum of surpluses, and sum
	 * of shortages (zero or negative).
	 */
	private int list_num=0;
	private int list_pd_num=0;
	private int list_big_num=0;
	private int list_small_num=0;
	private String  scan_num;
	/**
	 * Barcode from the scanner waiting for onResume; null means there is no scan to apply.
	 */
	private String  tXMString;
	/**
	 * Request code that ties the scanner's result back to onActivityResult.
	 */
	private static final int SCANNING_REQUEST_CODE = 3;
	
	@Override
	protected void loadView() {
		setContentView(R.layout.activity_inventory);
		listView=(ListView)findViewById(R.id.listView_inventory);
		iv_back=(ImageView)findViewById(R.id.inventory_back);
		iv_a=(ImageView)findViewById(R.id.inventory_one);
		iv_b=(ImageView)findViewById(R.id.inventory_two);
		inventory_time=(TextView)findViewById(R.id.inventory_time);
		inventory_markid=(TextView)findViewById(R.id.inventory_markid);
		//获取url
		newUrl=SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		 bundle = getIntent().getExtras();
		/*获取数据*/
		pdbh = bundle.getString("pdbh");
		// pd_date must be present, since the split below runs on it without a check.
		pd_date =bundle.getString("pd_date");
		currPosition =bundle.getInt("currPosition",0);
		Log.e("TAG","Bundle--"+pdbh+"-"+pd_date+"-"+currPosition);
		/* 
		 * 处理时间
		 */
		String [] aStrings=pd_date.split("[T]");
		// Shows only the part before the first 'T', so a value of the form dateTtime shows the
		// date; a value without 'T' is shown whole.
		inventory_time.setText(""+aStrings[0]);
		inventory_markid.setText("PD"+pdbh);
		/*
		 *返回按钮
		 */
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getInvenCheck();
			}
		});
		/*
		 * 扫描方法
		 */
		iv_a.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("TAG", "扫描");	
 				// Resetting markScan here means a scan that matches no row leaves it at 0, which
 				// onResume reads as not found.
 				currPosition=currPosition+1;
 				markScan=0;		
				Intent intent= new Intent();
				Bundle bundle= new Bundle();
				bundle.putString("scanString", "扫描返回");
				intent.putExtras(bundle);
				intent.setClass(InventoryActivity.this, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The barcode comes back in onActivityResult under request code 3.
				startActivityForResult(intent,SCANNING_REQUEST_CODE);
			}
		});
		
		
		/*
		 * 保存草稿或结存
		 */
		iv_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(InventoryActivity.this);
			    builder.setTitle("请选择保存方式");
			    String[] options ={"保存草稿","盘点结存"};
			    builder.setItems(options, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int position) {
						// Option 0 (draft) saves with pd_status 0; the other option (closing)
						// saves with pd_status 2.
						if (position==0) {
							Log.e("TAG", "保存草稿");	
							int status=0;
							getResultSave(pdbh,status);
						}else {
							Log.e("TAG","盘点结存");
							int status=2;
							getResultSave(pdbh,status);
						}
					}
				});
			    builder.show();
				
			}
		});
		
		/*
		 * 数据加载中
		 */
		ProgressDialogUtils.fragProgressDialog(InventoryActivity.this, "数据加载中...");
		/*
		 * 请求数据
		 */
		getResult(pdbh);
		
	}
	
	/*
	 * 处理扫描返回的条形码
	 * 
	 * */
	@Override
	public void onResume() {
	    super.onResume();
	    // onActivityResult runs before onResume when the scanner returns, so a new code is handled
	    // here; a cancelled scan leaves tXMString null and nothing happens.
	    if(tXMString!=null){
			
			String [] txm=new String [infos.size()];
			String [] zcname=new String [infos.size()];
			
			// Every row whose txm equals the code gets one added to its count; with several
			// matches, scan_name and scan_num describe the last one.
			for (int i = 0; i < infos.size(); i++) {
				zcname[i]=infos.get(i).zcmc;
				txm[i]=infos.get(i).txm;
				if (tXMString.equals(txm[i])) {
					// An emptied field counts as 0, so "" becomes "1" and "2" becomes "3"; text[i]
					// must otherwise hold digits or parseInt throws.
					scan_num="".equals(text[i]) ? "0" : text[i];
					scan_name=zcname[i];
					int c=Integer.parseInt(scan_num)+1;
					text [i]=String.valueOf(c);
					markScan=4;
				}
			}
			// Cleared before the reload so a later resume without a new scan does not count the
			// same code again.
			tXMString=null;
			// processData replaces the rows only when the reply is here, so the list and a save keep
			// them while the reload is pending. The adapter already exists by then, so the reload
			// only calls notifyDataSetChanged, and text keeps the new count.
			/*
			 * 请求数据
			 */
			getResult(pdbh);
			
			if (markScan==4) {
				// scan_num is the count before the increment, so adding one again gives the value
				// now in text, e.g. "2" is reported as 3.
				int c1=Integer.parseInt(scan_num)+1;
				String message="资产:"+"["+scan_name+"]"+"的盘点数量已更新为"+"["+c1+"],"+"是否继续?";
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setTitle("提示消息");
		        builder.setMessage(message);
		        // In both dialogs the positive button only closes the prompt, while the negative
		        // one starts the next scan with the same intent as the scan button.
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
		        		currPosition=currPosition+1;
		        		markScan=0;
		        		
						Intent intent= new Intent();
						Bundle bundle= new Bundle();
						bundle.putString("scanString", "扫描返回");
						intent.putExtras(bundle);
						intent.setClass(InventoryActivity.this, MipcaActivityCapture.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent,SCANNING_REQUEST_CODE);

					}
		        });
		        builder.create().show();
				
			}else{
				// markScan is still 0 here, so the code matched no row and no count changed.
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
		 				currPosition=currPosition+1;
		 				markScan=0;
		 				
						Intent intent= new Intent();
						Bundle bundle= new Bundle();
						bundle.putString("scanString", "扫描返回");
						intent.putExtras(bundle);
						intent.setClass(InventoryActivity.this, MipcaActivityCapture.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent,SCANNING_REQUEST_CODE);


					}
		        });
		        builder.create().show();
			}
			
		}
		    
	}
	/*
	 * 保存接口请求方式
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	private void getResultSave(String pdbhString, int status) {
		// Timestamp of the save with milliseconds, sent as the sheet's pd_date.
		SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss.SSS");  
		String   date   =   sDateFormat.format(new   Date());
		
		//保存接口请求地址
		String mUrl=newUrl+"/FixedAssetsDataService.asmx/saveAssetInventoryData";
		
		
		// Body shape: Mode 1, the sheet header under Pd, and one entry per row under Listdata.
		JSONObject obj = new JSONObject();
		try {
			obj.put("Mode", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject obj2 = new JSONObject();
		try {
			obj2.put("Checked", 1);
			obj2.put("bz", "");
			obj2.put("flag", 0);
			obj2.put("pd_date", date);
			obj2.put("pd_kind", "");
			// 0 for a draft, 2 for a closing, as chosen in the save dialog.
			obj2.put("pd_status", status);
			obj2.put("pdbh", pdbhString);
			obj2.put("pdbm", "01");
			obj2.put("pdr", "000000");
			obj.put("Pd", obj2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("TAG", "aaa15---"+Arrays.toString(text));
		JSONArray jsonArray =new JSONArray();
		// An emptied count field is sent as 0, so every row is saved.
		for (int i = 0; i < infos.size(); i++) {
			JSONObject j1 =new JSONObject();
			try {
				j1.put("bz", infos.get(i).bz);
				j1.put("mxid",infos.get(i).mxid);
				j1.put("old_num", 1);
				// A count that is not a whole number throws here; the catch below leaves that row
				// out and the loop goes on.
				j1.put("pd_num", "".equals(text [i]) ? 0 : Integer.parseInt(text [i]));
				j1.put("pd_num_str", "".equals(text [i]) ? 0 : Integer.parseInt(text [i]));
				j1.put("pdbh", infos.get(i).pdbh);
				j1.put("zcid", infos.get(i).zcid);
				jsonArray.put(i, j1);
				// The same array is put again on each row; with no rows the body has no Listdata
				// key at all.
				obj.put("Listdata", jsonArray);
			} catch (Exception e) {
				Log.e("TAG","catch---");
			}
		}
		Log.e("TAG", "草稿上传的内容---"+obj);
		OkHttpClient okHttpClient = new OkHttpClient();
				// The body is the JSON text itself, sent under the form media type.
				MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
				RequestBody body = RequestBody.create(JSON, obj.toString());	
				Request request = new Request.Builder().url(mUrl).post(body).build();
			Call call = okHttpClient.newCall(request);
			call.enqueue(new okhttp3.Callback() {
				
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The reply goes on without a status check; any body that does not parse to a
					// Success of "true" ends in the failure toast in paData.
					final String res=response.body().string();
					Message msg=new Message();
					msg.what=NEWREFRESHDATA;
					msg.obj=res;
					mHandler.sendMessage(msg);
				}
				
				@Override
				public void onFailure(Call call, IOException exception) {
					Log.e("TAG", "onFailure!---");
					// An empty reply makes paData show the failure message on the main thread.
					mHandler.obtainMessage(NEWREFRESHDATA, "").sendToTarget();
				}
			});
		
	}
	@Override
	protected void initView() {
	}
	/*
	 *接口请求方式
	 * */
	private void getResult(String pdbh) {
		//接口请求地址
		String mUrl=newUrl+"/FixedAssetsDataService.asmx/getAssetsInventoryDetailsListData";
		JSONObject obj = new JSONObject();
		try {
			// The detail request sends only the sheet number.
			obj.put("pdbh", pdbh);
		} catch (JSONException e1) {
		}
		OkHttpClient okHttpClient = new OkHttpClient();
				
				MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");
				RequestBody body = RequestBody.create(JSON, obj.toString());	
				Request request = new Request.Builder().url(mUrl).post(body).build();
			Call call = okHttpClient.newCall(request);
			call.enqueue(new okhttp3.Callback() {
				
				@Override
				public void onFailure(Call call, IOException exception) {
					// On a network failure the dialog closes and the list keeps whatever it
					// already showed.
					Log.e("TAG", "onFailure");
					ProgressDialogUtils.dismissProgressDialog();
				}
				
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String res=response.body().string();
					ProgressDialogUtils.dismissProgressDialog();
					// An error status carries an error page, not rows: the list stays as it is.
					if (!response.isSuccessful()) {
						return;
					}
					// mHandler carries the text to the main thread, where processData may touch
					// views.
					Message msg=new Message();
					msg.what=REFRESHDATA;
					msg.obj=res;
					mHandler.sendMessage(msg);
				}
			});
	}
	

	/*
	 * 
	 * 盘点明细数据处理
	 * 
	 * 
	 * */
	protected void processData(String result) {
		// Strips the XML wrapper around the JSON: removing every '?' first turns the declaration
		// <?xml ...?> into <xml ...>, which the pattern then matches together with the string
		// element's opening and closing tags. A '?' inside the data is removed as well.
		String json=result.replace("?", "").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://assets-service.example/fixedassetsWebServices/\">|</string>", "");
		// GsonUtil maps the JSON onto ContentBean, whose Data holds the rows.
		contentBean=GsonUtil.jsonToBean(json, ContentBean.class);
		Log.e("TAG", "mm---");
		// Cleared before refilling, so a reply with null or empty Data empties the list.
		infos.clear();
		if (contentBean.Data!=null && contentBean.Data.size()>0 ) {
			infos.addAll(contentBean. Data);
		}
		// Only the first reply builds the adapter, footer and totals; later replies only redraw,
		// and the footer and text array stay as they were.
		if (myAdapter==null) {
			// The constructor sizes text and numDiffs to the rows present now and seeds text from
			// each pd_num.
			myAdapter=new MyAdapter(getApplicationContext(), infos);	
	        //底部加载
	        View bottomView=getLayoutInflater().inflate(R.layout.list_bottom, null);
	        bottom_name=(TextView)bottomView.findViewById(R.id.list_name);
	        bottom_num=(TextView)bottomView.findViewById(R.id.list_nums);
	        bottom_pd_num=(TextView)bottomView.findViewById(R.id.list_pd_num);
	        bottom_big_num=(TextView)bottomView.findViewById(R.id.list_big_num);
	        bottom_small_num=(TextView)bottomView.findViewById(R.id.list_small_num);

			/*
			 * 底部账面数量
			 */
			
			for (int i = 0; i < infos.size(); i++) {
				// Book total, e.g. two rows with nums 2 and 4 give 6.
				list_num=list_num+infos.get(i).nums;
			}
			/*
			 *底部盘点数量 
			 */
			
			for (int i = 0; i < infos.size(); i++) {
				// Counted total from the server's pd_num, e.g. 3 and 1 for those rows give 4.
				list_pd_num=list_pd_num+infos.get(i).pd_num;
			}
			/*
			 * 底部盘盈、盘亏数量
			 */
			for (int i = 0; i < infos.size(); i++) {
				// For those rows the differences are 1 and -3, so surplus becomes 1 and shortage
				// -3; a difference of 0 falls into the shortage sum and adds nothing.
				int list_differ_num=infos.get(i).pd_num-infos.get(i).nums;
				if (list_differ_num>0) {
					list_big_num=list_big_num+infos.get(i).pd_num-infos.get(i).nums;
				}else {
					list_small_num=list_small_num+ infos.get(i).pd_num-infos.get(i).nums;
				}
			}
			
			bottom_big_num.setText(""+list_big_num);
			bottom_small_num.setText(""+list_small_num);
	        bottom_pd_num.setText(""+list_pd_num);
	        bottom_num.setText(""+list_num);
	        
	        /*
	         * 底部账面人
	         */
	        
	        String yh_name=SharedPreferencesUtil.getStringData(getApplicationContext(), "yh_name", null);
	        // The footer name comes from the stored user name and keeps its layout text when none
	        // is stored.
	        if (yh_name!=null) {
	        	bottom_name.setText(yh_name);
			}
	        
	        // The footer is added before setAdapter, the order older ListView versions require.
	        listView.addFooterView(bottomView);
	        listView.setAdapter(myAdapter);
	        
		}else{
			// Rows were refilled in place, so only a redraw is needed.
			myAdapter.notifyDataSetChanged();
		}
	}
	/*
	 * 
	 * 草稿类数据的处理
	 * 
	 * */
	protected void paData(String result) {
		// Same unwrapping as processData.
		String json=result.replace("?", "").replaceAll("<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://assets-service.example/fixedassetsWebServices/\">|</string>", "");
		Log.e("TAG", "盘点草稿---");
		if(json!=null){
			try {
				// An empty or non-JSON reply, such as the one onFailure sends, throws here and
				// ends in the catch with the failure toast.
				JSONObject jobject =new JSONObject(json);
				// getString turns a JSON boolean true into "true", so either a boolean or a string
				// value passes.
				if ("true".equals(jobject.getString("Success"))) {
					Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
					// A successful save closes the screen.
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
	/**
	 * Created with the activity on the main thread, so handleMessage runs there while the network
	 * callbacks post to it from OkHttp's threads.
	 */
	private Handler mHandler=new Handler(){
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Case 1 matches REFRESHDATA and case 2 matches NEWREFRESHDATA.
		case 1:
			/*
			 * 盘点明细数据处理方式调用
			 */
			processData(msg.obj.toString());
			break;
		case 2:
			/*
			 * 草稿数据处理方式
			 */
			paData(msg.obj.toString());
			break;
		default:
			break;
		}
		
	}
	} ;
	/*
	 * ListView适配器
	 *  */
	private class MyAdapter extends MyBaseAdapter<ContentBean.Infos >{

        /**
         * Fills the outer text and numDiffs fields, so their length is the row count at
         * construction; pd_num 3 becomes "3", and numDiffs starts as all zeros.
         */
        public MyAdapter( Context context, List<ContentBean.Infos> list) {
			super(context, list);
			text = new String[list.size()];  
			numDiffs=new int [list.size()];
			for (int i = 0; i < list.size(); i++) {
				text[i]=String.valueOf(list.get(i).pd_num);
			}
		}

		/**
		 * One watcher shared by all rows; it writes into text[index], where index is the row whose
		 * count field was touched or focused last, -1 before any.
		 */
		private myWatcher  mWatcher;  
        private int index = -1;  
    	
    	@SuppressLint("ResourceAsColor")
		@Override
    	public View getView( int position, View convertView, ViewGroup parent) {
    		// A recycled row reuses the views cached in its ViewHolder, so findViewById runs only
    		// when a row is inflated.
    		if (convertView==null) {
    			vHolder=new ViewHolder();
    			convertView=View.inflate(context, R.layout.inventory_content_item, null);
    			vHolder.tv_mark_number=(TextView) convertView.findViewById(R.id.tv_mark_number);
    			vHolder.tv_content_name=(TextView)convertView.findViewById(R.id.tv_content_name);
    			vHolder.tv_content_zcbh=(TextView)convertView.findViewById(R.id.tv_content_zcbh);
    			vHolder.tv_content_zclbmc=(TextView)convertView.findViewById(R.id.tv_content_zclbmc);
    			vHolder.tv_content_nums=(TextView)convertView.findViewById(R.id.tv_content_nums);
    			vHolder.tv_content_jl=(TextView)convertView.findViewById(R.id.tv_content_jl);
    			vHolder.tv_content_syxzmc=(TextView)convertView.findViewById(R.id.tv_content_syxzmc);
    			vHolder.tv_content_sybmmc=(TextView)convertView.findViewById(R.id.tv_content_sybmmc);
    			vHolder.tv_content_syrm=(TextView)convertView.findViewById(R.id.tv_content_syrm);
    			vHolder.tv_content_cfwzmc=(TextView)convertView.findViewById(R.id.tv_content_cfwzmc);
    			vHolder.et_content_bz=(EditText)convertView.findViewById(R.id.et_item_remark);
    			vHolder.et_pd_num=(EditText)convertView.findViewById(R.id.et_pd_num);
    			vHolder.tv_old_num=(TextView)convertView.findViewById(R.id.tv_old_num);

    			convertView.setTag(vHolder);
    		}else {
    			  vHolder = (ViewHolder) convertView.getTag();            
		}
    		/*
    		 * 设置序号
    		 */
    		vHolder.tv_mark_number.setText(""+(position+1));
    		/*
    		 * 资产名称
    		 */
    		vHolder.tv_content_name.setText(list.get(position).zcmc);
    		/*
    		 * 资产编号
    		 */
    		vHolder.tv_content_zcbh.setText(list.get(position).zcbh);
    		/*
    		 * 资产类别
    		 */
    		vHolder.tv_content_zclbmc.setText(list.get(position).zclbmc);
    		/*
    		 * 数量
    		 */
    		vHolder.tv_content_nums.setText(""+list.get(position).nums);
    		/*
    		 * 计量
    		 */
    		vHolder.tv_content_jl.setText(list.get(position).jl);
    		/*
    		 * 属性
    		 */
    		vHolder.tv_content_syxzmc.setText(list.get(position).syxzmc);
    		/*
    		 * 部门名称
    		 */
    		vHolder.tv_content_sybmmc.setText(list.get(position).sybmmc);
    		/*
    		 * 人名
    		 */
    		vHolder.tv_content_syrm.setText(list.get(position).syrm);
    		/*
    		 * 存放位置
    		 */
    		vHolder.tv_content_cfwzmc.setText(list.get(position).cfwzmc);
    		/*
    		 * 备注
    		 */
    		vHolder.et_content_bz.setText(list.get(position).bz);
    		/*
 			 * 盘点数量
			 */
    		if (currPosition==1) {
    		
					// While currPosition is 1, each bind resets text[position] from the row's
					// pd_num, keeping only what comes before a '.'.
					if (String.valueOf(list.get(position).pd_num)!=null) {
						String [] pdString =String.valueOf(list.get(position).pd_num).split("[.]");
						text[position]=pdString[0];
					}else{
						text[position]=String.valueOf(list.get(position).pd_num);
					}

				if (text[position]!=null) {
					// Difference against the book quantity, green when positive and red otherwise;
					// a count of 5 with nums 3 shows 2 in green, and a count of 3 shows 0 in red.
					int numDiff = Integer.parseInt(text[position])-list.get(position).nums;
	    			if (numDiff>0) {
						vHolder.tv_old_num.setText(""+numDiff);
	    				vHolder.tv_old_num.setTextColor(getApplicationContext().getResources().getColorStateList( R.color.green ));
					}else {
						vHolder.tv_old_num.setText(""+numDiff);
	    				vHolder.tv_old_num.setTextColor(getApplicationContext().getResources().getColorStateList( R.color.red ));
					} 
    			}
			}
    		/*
    		 * 焦点监听
    		 */
    		vHolder.et_pd_num.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
	                // Records the row on finger release; returning false lets the EditText still
	                // take focus and place the cursor.
	                if (event.getAction() == MotionEvent.ACTION_UP) {
	                    index = position;  
	                }  
	            	return false;
				}
			});
    		// The shared watcher is attached only while this field has focus, and index follows the
    		// focused row however the focus came. Recycled rows therefore never write into
    		// text[index] for a position they no longer show.
    		vHolder.et_pd_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {    			    			
                @Override  
                public void onFocusChange(View v, boolean hasFocus) {
                	// Runs on focus gain and on focus loss, so moving from one count field to
                	// another raises currPosition by two.
                	currPosition=currPosition+1;

                	EditText tempEditText=(EditText) v;  

                    // The watcher is made on first focus and reused after that.
                    if (mWatcher==null) {  
                        mWatcher=new myWatcher();  
                    }
                    if (hasFocus) {  
                        index = position;
                        tempEditText.addTextChangedListener(mWatcher);  
                    }else {  
                        tempEditText.removeTextChangedListener(mWatcher);  
                    }  
                }  
            });  
    		// Focus is cleared on every bind before the check below gives it back to the tracked
    		// row.
    		vHolder.et_pd_num.clearFocus();
    		vHolder.tv_old_num.clearFocus();
            // After notifyDataSetChanged rebuilds the rows, focus is given back to the row whose
            // field last had it.
            if (index != -1 && index == position) {
            	vHolder.et_pd_num.requestFocus();
            	vHolder.tv_old_num.requestFocus();
            } 
            Log.e("TAG", "a57--"+Arrays.toString(text));
            Log.e("TAG", "a58--"+Arrays.toString(numDiffs));  		
            if (markScan==4) {
            	vHolder.et_pd_num.setText(text[position]);
			}else {
				vHolder.et_pd_num.setText(text[position]);
			}
			// Any other value shows the numDiffs entry, which stays 0, in red, until the watcher
			// has run.
			if (currPosition!=1) {
				if (numDiffs[position]>0) {
					vHolder.tv_old_num.setText(""+numDiffs[position]);
					vHolder.tv_old_num.setTextColor(getApplicationContext().getResources().getColorStateList( R.color.green ));
				}else {
					vHolder.tv_old_num.setText(""+numDiffs[position]);
					vHolder.tv_old_num.setTextColor(getApplicationContext().getResources().getColorStateList( R.color.red ));
				} 
			} 
            // Puts the cursor after the last character.
            vHolder.et_pd_num.setSelection(vHolder.et_pd_num.getText().length());
    		return convertView;
    	}
        /*
         * 文本监听
         * */
         class myWatcher  implements TextWatcher {
        	 @Override  
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {}  
               
             @Override  
             public void onTextChanged(CharSequence s, int start, int before, int count) {}  
             /*文本的改变*/
             @Override  
             public void afterTextChanged(Editable s) {  
                 // Stored before the try, so an empty or non-numeric value is kept; the save then
                 // sends an empty one as 0 and leaves out a non-numeric one.
                 text[index]=s.toString(); 
                 Log.e("TAG", "aaa16---"+Arrays.toString(text));
                
                 try{
                 int apd_num=0;
     			for (int i = 0; i < infos.size(); i++) {
     				// An empty field makes valueOf throw, and the catch then leaves the footer and
     				// numDiffs unchanged until every count is a number again.
     				apd_num=apd_num+Integer.valueOf(text[i]) ;
     			}
     			bottom_pd_num.setText(""+apd_num);
     			
     			/*
     			 * 盘点盈亏数量计算
     			 */
     			for (int i = 0; i < infos.size(); i++) {
     				// Counts "5" and "1" against nums 3 and 4 give 2 and -3.
     				numDiffs[i]=Integer.valueOf(text[i])-list.get(i).nums;
     			}
     			Log.e("TAG", "aaa149---"+ Arrays.toString(numDiffs));
     			
     			int alist_big_num=0;//底部盘盈数量计算
     			int alist_small_num=0;//底部盘亏数量计算
     		
     			/*
     			 * 底部盘盈数量计算
     			 */
     			for (int i = 0; i < infos.size(); i++) {
     				// Those give a surplus of 2 and a shortage of -3; the counted total above was
     				// 6.
     				if (numDiffs[i]>0) {
     					alist_big_num=alist_big_num+numDiffs[i];
     				}else{
     					//底部盘亏数量
     					alist_small_num=alist_small_num+numDiffs[i];
     				}
     			}
     			Log.e("TAG", "aaa79**"+alist_big_num+"**"+alist_small_num);
     			bottom_big_num.setText(""+alist_big_num);
     			bottom_small_num.setText(""+alist_small_num);
     			}catch(Exception e){
     				e.printStackTrace();
     			}
     			
             }  
        }  
    }

	/*
	 * 
	 * 
	 * 退出监听 
	 * 
	 * 
	 * 
	 */
	protected void getInvenCheck() {
		 // Asks before leaving; confirming finishes the screen without saving, cancelling keeps it
		 // open.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setMessage("确定返回吗");
	        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
	            
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
	 
	        // The negative button carries the confirm label and is the one that closes the screen.
	        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	            @Override
				public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                finish();
	            }
	        });
	        builder.create().show();
		
	}
	 /**
	  * Views of one row, stored as the row view's tag.
	  */
	 private class ViewHolder{  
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

	    };
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			//返回码
			if (resultCode == RESULT_OK) {
			    // Only an OK result sets the code, and onResume applies it next.
			    tXMString=data.getExtras().getString("result");
			}
			break;
		}
	}
}
