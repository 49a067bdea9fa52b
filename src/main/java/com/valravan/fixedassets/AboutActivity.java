/*
 * Shows a fixed header and the app's version, using the views that loadView finds; initView
 * therefore needs loadView to have run first. The back icon is made visible and closes the screen.
 */
package com.valravan.fixedassets;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravan.fixedassets.base.BaseActivity;

/**
 * Shows the app's name and the version from the manifest.
 */
public class AboutActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView header_title;
	private TextView tv_about_version;

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_about);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		header_title = (TextView) findViewById(R.id.header_title);
		tv_about_version = (TextView) findViewById(R.id.tv_about_version);
	}

	@Override
	protected void initView() {
		header_title.setText("关于");
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			// Reads versionName of this app's own package with flags 0. If NameNotFoundException
			// is thrown, only the stack trace is printed and the label keeps its layout text.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tv_about_version.setText("版本号：" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
