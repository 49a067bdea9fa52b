/*
 * Shows the photo whose file path is stored in shared preferences under "path" and lets the user
 * confirm it. onResume rereads the path each time the screen returns and switches between the
 * image label and the empty label. The button then clears the stored path, toasts success and
 * closes the screen, or opens a dialog when no path is stored.
 */
package com.valravan.fixedassets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;

import java.io.File;

public class ImgUploadActivity extends BaseActivity {

	private String filepath;
	private ImageView iv_back,iv_upload;
	private TextView header_title,tv_upload,tv_upload_null;
	private Button bn_upload;

	@Override
	protected void initView() {

	}

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_imgupload);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_upload = (ImageView) findViewById(R.id.iv_upload);
		header_title = (TextView) findViewById(R.id.header_title);
		tv_upload = (TextView) findViewById(R.id.tv_upload);
		tv_upload_null = (TextView) findViewById(R.id.tv_upload_null);
		bn_upload = (Button) findViewById(R.id.bn_upload);
		iv_back.setVisibility(View.VISIBLE);
		header_title.setText(R.string.upload);
		bn_upload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// filepath holds the value read in the most recent onResume, so a change to the
				// stored path after that is not seen here.
				if (filepath != null) {
					SharedPreferencesUtil.removeStringData(getApplicationContext(), "path");
					Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					getDialog();
				}
				
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		filepath = SharedPreferencesUtil.getStringData(getApplicationContext(), "path", null);
		Log.e("TAG", "存储的图片路径--" + filepath);
		if (filepath != null) {
			Log.e("TAG", "test--" + filepath);
			tv_upload.setVisibility(View.VISIBLE);
			tv_upload_null.setVisibility(View.GONE);
			// A stored path whose file is gone still shows the label but leaves the image view as
			// it was; decodeFile returns null for unreadable data, which clears the image.
			File file = new File(filepath);
			if (file.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(filepath);
				iv_upload.setImageBitmap(bm);
			}
		} else {
			tv_upload.setVisibility(View.GONE);
			tv_upload_null.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shown when the button is pressed with no stored path; its single button only dismisses it.
	 */
	public void getDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("消息提示");
		builder.setMessage("没有要上传的照片");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
