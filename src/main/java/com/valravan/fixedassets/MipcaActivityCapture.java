/*
 * Runs the camera preview into a SurfaceView and hands each frame to a ZXing reader until one
 * decodes. The camera is opened in onResume and released in onPause, while the surface callbacks
 * keep hasSurface up to date. The preview needs both an open camera and a live surface, so it
 * starts from whichever of onResume or surfaceCreated comes second. An optional "scanString" extra
 * replaces the title text.
 */
package com.valravan.fixedassets;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valravan.fixedassets.base.BaseActivity;

import java.io.IOException;

/**
 * Barcode / QR scanner. Each preview frame is decoded; the first code read is returned as
 * "result" with RESULT_OK. Back returns RESULT_CANCELED.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView preview_view;
	private TextView tv_capture_title;
	private Camera camera;
	/**
	 * True from surfaceCreated until surfaceDestroyed, so onResume starts the preview only when
	 * the surface already exists.
	 */
	private boolean hasSurface;
	/**
	 * A single reader serves every frame; onPreviewFrame resets it after each attempt so no state
	 * carries over.
	 */
	private MultiFormatReader multiFormatReader = new MultiFormatReader();

	@Override
	protected void loadView() {
		// Preview frames come in the sensor's landscape orientation, so the screen matches them.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_capture);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		tv_capture_title = (TextView) findViewById(R.id.tv_capture_title);
	}

	@Override
	protected void initView() {
		String scanString = getIntent().getStringExtra("scanString");
		if (scanString != null) {
			tv_capture_title.setText(scanString);
		}
		preview_view.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opened again on each resume because onPause releases it.
		camera = Camera.open();
		// Set at once, so frames are decoded as soon as the preview runs.
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview(preview_view.getHolder());
		}
	}

	@Override
	protected void onPause() {
		// The callback is cleared before release so no frame arrives for a released camera, and
		// camera is nulled so surfaceCreated will not start a preview on it.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Only the luminance plane at the start of the buffer is read: for a 640x480 preview the
		// source covers the first 307200 bytes, from offset 0,0, unreversed.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result = multiFormatReader.decode(bitmap);
			// Removed first, so frames already queued do not decode again and set a second result.
			camera.setPreviewCallback(null);
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (NotFoundException e) {
			// 本帧未识别，继续下一帧
		} finally {
			multiFormatReader.reset();
		}
	}

}
