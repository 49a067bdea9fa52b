/*
 * Fills four labels from the values stored under yh_no, yh_name, yh_code and Bm_name, and shows a
 * back icon that closes the screen. The values are read once in initView, so a change to the
 * stored data appears only when the screen is created again.
 */
package com.valravan.fixedassets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;

/**
 * Shows the logged-in user as saved at login.
 */
public class UsermessageActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView header_title;
	private TextView tv_user_no;
	private TextView tv_user_name;
	private TextView tv_user_code;
	private TextView tv_user_department;

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_usermessage);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		header_title = (TextView) findViewById(R.id.header_title);
		tv_user_no = (TextView) findViewById(R.id.tv_user_no);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_code = (TextView) findViewById(R.id.tv_user_code);
		tv_user_department = (TextView) findViewById(R.id.tv_user_department);
	}

	@Override
	protected void initView() {
		header_title.setText("用户信息");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A key that was never saved yields the null default, and setText(null) leaves that label
		// empty rather than failing.
		tv_user_no.setText(SharedPreferencesUtil.getStringData(context, "yh_no", null));
		tv_user_name.setText(SharedPreferencesUtil.getStringData(context, "yh_name", null));
		tv_user_code.setText(SharedPreferencesUtil.getStringData(context, "yh_code", null));
		tv_user_department.setText(SharedPreferencesUtil.getStringData(context, "Bm_name", null));
	}

}
