/*
 * Signs a user in against a server address saved in shared preferences, then fetches that user's
 * rights before opening the main screen. A login click checks the fields and posts the credentials
 * with OkHttp. The callback runs off the main thread and hands the raw reply to mHandler, which
 * passes it to processData. On success processData stores the user and department fields and calls
 * getPermissions. That reply returns through the same handler to processPermissions, which saves
 * three flags and starts MainActivity. The server address comes back from SetServerActivity
 * through onActivityResult and is read again at each login.
 */
package com.valravan.fixedassets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.base.GsonUtil;
import com.valravan.fixedassets.bean.QuanBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Intent intent;
	private String name;
	/**
	 * Server base address, read at each login click; getPermissions reuses it, which works because
	 * getPermissions is only reached from a login reply sent with this value.
	 */
	private String newUrl;
	private String pass;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String url_tpost;
	private String mUrl;
	private QuanBean quanBean;
	/**
	 * Message codes for the login reply, failure text and rights reply. The handler switches on
	 * the literal values 1, 2 and 3 because these fields are not constants.
	 */
	private int REFRESHDATA = 1;
	private int REFRESHDATAFAIL = 2;
	private int REFRESHDATA_RIGHTS = 3;
	/**
	 * Rights entries gathered by processPermissions; only index 0 is ever read.
	 */
	private List<QuanBean.Infos> infos = new ArrayList<QuanBean.Infos>();
	private TextView tv_test_entrance;
	private TextView tv_set_server;
	private TextView tv_login_btn;
	private EditText et_login_user;
	private EditText et_login_pass;
	private TextView tv_login_upload;
	private LinearLayout ll_login;
	private final static int SET_SERVER_REQUEST_CODE = 3;
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * it delivers on the main looper. OkHttp callbacks, which run on worker threads, reach Toasts
	 * and activity navigation through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//登录界面更新
			case 1:
				processData(msg.obj.toString());

				break;
			case 2:
				// The failure payload is a ready-to-show message from either request's onFailure.
				String error = msg.obj.toString();
				Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
				Log.e("TAG", "失败返回的值***"+error);
				break;
			case 3:
				processPermissions(msg.obj.toString());

				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void loadView() {
		setContentView(R.layout.login);

		tv_test_entrance = (TextView) findViewById(R.id.tv_test_entrance);
		tv_set_server = (TextView) findViewById(R.id.tv_set_server);
		tv_login_upload = (TextView) findViewById(R.id.tv_login_upload);
		tv_login_btn = (TextView) findViewById(R.id.tv_login_btn);
		et_login_user = (EditText) findViewById(R.id.et_login_user);
		et_login_pass = (EditText) findViewById(R.id.et_login_pass);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		
		// Tapping the background layout closes the soft keyboard.
		ll_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
			    if (imm != null) {  
			        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);  
			    }
			}
		});
		tv_test_entrance.setOnClickListener(this);
		tv_set_server.setOnClickListener(this);
		// 影像上传
		tv_login_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(getApplicationContext(),
						ImgUploadActivity.class);
				startActivity(intent);
			}
		});
		

		// 登录
		tv_login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "phone" prefs file holds only the first-start flag here; the server address
				// is kept under "newUrl" through SharedPreferencesUtil.
				preferences = getSharedPreferences("phone", MODE_PRIVATE);
				// On first start with no saved address, the flag is cleared and only a hint is
				// shown. The next click goes through the normal checks, where an empty address
				// shows the same hint once name and password pass.
				boolean status = preferences.getBoolean("firststart", true);
				// 进入软件判断是否为第一次进入软件(且尚未设置服务器)
				if (status && TextUtils.isEmpty(SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null))) {
					// 下次启动 改为false
					editor = preferences.edit();
					editor.putBoolean("firststart", false);
					editor.commit();

					Toast.makeText(getApplicationContext(), "请先进行服务器设置",
							Toast.LENGTH_SHORT).show();

				}
				else {
					name = et_login_user.getText().toString();
					pass = et_login_pass.getText().toString();

					// 获取保存的服务器地址
					newUrl = SharedPreferencesUtil.getStringData(
							getApplicationContext(), "newUrl", null);

					// Checks run in order: name, password, address. The first that fails shows its
					// message, and nothing is sent.
					if (TextUtils.isEmpty(name)) {
						Toast.makeText(getApplicationContext(), "账号不能为空",
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(pass)) {
						Toast.makeText(getApplicationContext(), "密码不能为空",
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(newUrl)) {
						Toast.makeText(getApplicationContext(), "请先进行服务器设置",
								Toast.LENGTH_SHORT).show();
					} else {
						// For a saved address S the endpoint is S +
						// "/FixedAssetsDataService.asmx/checkLoginForPost". No slash handling is
						// done, so an S ending in a slash gives a double slash.
						url_tpost = newUrl
								+ "/FixedAssetsDataService.asmx/checkLoginForPost";

						Log.e("TAG", "1登录信息--" + url_tpost + "--" + name);

						ProgressDialogUtils.showProgressDialog(
								LoginActivity.this, "正在登录...");

						// Credentials go out as JSON text with fields yh_name and yh_pwd, though
						// the body is labelled form-urlencoded.
						JSONObject obj = new JSONObject();

						try {

							obj.put("yh_name", name);
							obj.put("yh_pwd", pass);

						} catch (JSONException e) {

							e.printStackTrace();
						}

						OkHttpClient okHttpClient = new OkHttpClient();
						MediaType JSON = MediaType
								.parse("application/x-www-form-urlencoded");
						RequestBody body = RequestBody.create(JSON,
								obj.toString());

						// Request.Builder.url throws IllegalArgumentException for an address
						// without an http or https scheme. That lands in the catch below, which
						// closes the dialog and reports a server setting error instead of sending.
						try {
							Request request = new Request.Builder()
									.url(url_tpost).post(body).build();
							Call call = okHttpClient.newCall(request);
							call.enqueue(new okhttp3.Callback() {
								@Override
								public void onResponse(Call arg0,
										Response response) throws IOException {
									// Raw text is read whatever the HTTP status; processData
									// decides success from the payload itself.
									final String res = response.body()
											.string();

									// The dialog is closed here on the worker thread before the
									// handler runs, for success and failure alike.
									ProgressDialogUtils.dismissProgressDialog();

									Message msg = new Message();

									Log.e("TAG", "登录返回msg==========" + msg);

									msg.what = REFRESHDATA;
									msg.obj = res;
									mHandler.sendMessage(msg);

								}

								@Override
								public void onFailure(Call arg0, IOException arg1) {
									String res = "网络请求失败，请检查服务器设置";

									ProgressDialogUtils.dismissProgressDialog();
									Message msg = new Message();
									msg.what = REFRESHDATAFAIL;
									msg.obj = res;
									mHandler.sendMessage(msg);
								}

							});

						} catch (Exception e) {
							e.printStackTrace();
							ProgressDialogUtils.dismissProgressDialog();

							Toast.makeText(getApplicationContext(), "服务器配置错误",
									Toast.LENGTH_SHORT).show();

						}
					}
				}
			}

		});

	}

	@Override
	protected void initView() {

	}

	/**
	 * Handles the two text links registered with this listener; the other buttons use their own
	 * anonymous listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_test_entrance:

			intent = new Intent(getApplicationContext(),
					ImageActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_set_server:

			// SetServerActivity is started for a result under SET_SERVER_REQUEST_CODE, so the
			// address it returns arrives in onActivityResult.
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("scanString", "扫描操作");
			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(), SetServerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SET_SERVER_REQUEST_CODE);

			break;

		default:
			break;
		}
	}

	/**
	 * Deleting every question mark turns the XML declaration into a plain <xml ...> tag. Then the
	 * regex alternatives in resultremove strip that tag, the opening string element and its
	 * closing tag. What remains must be a JSON object with Success and either Data or Error.
	 */
	protected void processData(String result) {

		String reply = result.replace("?", "");

		String resultremove = "<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.assets-vendor.example/fixedassetsWebServices/\">|</string>";

		String json = reply.replaceAll(resultremove, "");

		Log.e("TAG", "登录--" + json);

		try {
			JSONObject jsonObject = new JSONObject(json);

			// Success is compared as the text "true"; any other value counts as failure, and the
			// server's Error text is shown.
			if ("true".equals(jsonObject.getString("Success"))) {

				JSONArray jsonArray2 = jsonObject.getJSONArray("Data");
				// Only the first Data record is used. An empty array throws and falls to the
				// catch, as bad JSON or a missing key does, showing the wrong-credentials message.
				JSONObject resultJsonObject = jsonArray2.getJSONObject(0);

				String yh_code = resultJsonObject.getString("yh_code");
				String yh_no = resultJsonObject.getString("yh_no");
				String yh_name = resultJsonObject.getString("yh_name");
				String Bm_name = resultJsonObject.getString("Bm_name");
				String Bm_id = resultJsonObject.getString("Bm_id");

				Log.e("TAG", "登录界面基础信息---" + yh_no + "--" + Bm_name + "---"
						+ yh_name);

				// These are stored before the rights request, so they stay saved even if that
				// request fails.
				SharedPreferencesUtil.saveStringData(getApplicationContext(),
						"yh_code", yh_code);
				SharedPreferencesUtil.saveStringData(getApplicationContext(),
						"yh_no", yh_no);
				SharedPreferencesUtil.saveStringData(getApplicationContext(),
						"yh_name", yh_name);
				SharedPreferencesUtil.saveStringData(getApplicationContext(),
						"Bm_name", Bm_name);
				SharedPreferencesUtil.saveStringData(getApplicationContext(),
						"Bm_id", Bm_id);

				// Chains the second request; navigation waits for its reply.
				getPermissions(yh_no);

			} else {

				String jsonError = jsonObject.getString("Error");
				Toast.makeText(getApplicationContext(), "" + jsonError,
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "账号或密码错误",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case SET_SERVER_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The "result" extra holds the address; saving it under "newUrl" is what the next
				// login click reads.
				newUrl = data.getExtras().getString("result");

				SharedPreferencesUtil.saveStringData(getApplicationContext(),
						"newUrl", newUrl);
			}
			break;
		}
	}

	/**
	 * 获取权限
	 */
	private void getPermissions(String yh_no) {

		// Posts {"yh_no": ...} to getRightsByYhno with the same encoding as login; no progress
		// dialog is shown for this step.
		String emUrl = newUrl
				+ "/FixedAssetsDataService.asmx/getRightsByYhno";

		JSONObject obj = new JSONObject();
		try {
			obj.put("yh_no", yh_no);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpClient okHttpClient = new OkHttpClient();
		MediaType JSON = MediaType
				.parse("application/x-www-form-urlencoded");
		RequestBody body = RequestBody.create(JSON, obj.toString());

		Request request = new Request.Builder().url(emUrl).post(body).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				final String res = response.body().string();

				// 通过Handler更新UI
				Message msg = new Message();
				msg.what = REFRESHDATA_RIGHTS;
				msg.obj = res;
				mHandler.sendMessage(msg);

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Log.e("TAG", "onFailure--");
				// obtainMessage with code 2 routes to the same Toast path as a failed login.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESHDATAFAIL, "网络请求失败，请检查服务器设置"));
			}

		});
	}

	/**
	 * Strips the reply the same way processData does, then maps it to QuanBean with Gson.
	 */
	protected void processPermissions(String result) {

		String reply = result.replace("?", "");

		String resultremove = "<xml version=\"1.0\" encoding=\"utf-8\">|<string xmlns=\"http://www.assets-vendor.example/fixedassetsWebServices/\">|</string>";

		String json = reply.replaceAll(resultremove, "");

		quanBean = GsonUtil.jsonToBean(json, QuanBean.class);
		// A null or empty Data list leaves the user on this screen with no message.
		if (quanBean.Data != null) {

			if (quanBean.Data.size() > 0) {

				infos.addAll(quanBean.Data);

				// The viewflag, saveflag and checkflag of the first entry are stored as ints
				// before navigating.
				SharedPreferencesUtil.saveIntData(getApplicationContext(),
						"viewflag", infos.get(0).viewflag);

				SharedPreferencesUtil.saveIntData(getApplicationContext(),
						"saveflag", infos.get(0).saveflag);

				SharedPreferencesUtil.saveIntData(getApplicationContext(),
						"checkflag", infos.get(0).checkflag);
				intent = new Intent(this, MainActivity.class);

				startActivity(intent);
				// finish removes the login screen, so Back from MainActivity does not return to
				// it.
				finish();

			}
		}
	}
}
