package com.valravan.fixedassets;

import android.view.View;
import android.widget.ImageView;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.utils.TransmitBitmapUtil;

/**
 * Shows full screen the photo saved as "pic" by the detail screens. A tap closes it.
 */
public class ImageHeaderActivity extends BaseActivity {

	private ImageView iv_image_header;

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_image_header);
		iv_image_header = (ImageView) findViewById(R.id.iv_image_header);
	}

	@Override
	protected void initView() {
		iv_image_header.setImageBitmap(new TransmitBitmapUtil(this).getBitmap("pic"));
		iv_image_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
