/*
 * Edits the server address kept under "newUrl". The field is prefilled only when a value is
 * stored, and 确定 hands the trimmed text back to the caller. This screen never writes the
 * preference itself.
 */
package com.valravan.fixedassets;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;

/**
 * Server address setting. 确定 returns the typed address as "result"; Back returns nothing.
 */
public class SetServerActivity extends BaseActivity {

	private EditText et_server_url;
	private Button btn_server_ok;

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_set_server);
		et_server_url = (EditText) findViewById(R.id.et_server_url);
		btn_server_ok = (Button) findViewById(R.id.btn_server_ok);
	}

	@Override
	protected void initView() {
		String newUrl = SharedPreferencesUtil.getStringData(getApplicationContext(), "newUrl", null);
		if (newUrl != null) {
			et_server_url.setText(newUrl);
		}
		btn_server_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Trimmed, so "  abc  " comes back as "abc"; an empty field returns an empty
				// string, not null.
				intent.putExtra("result", et_server_url.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
