/*
 * Downloads one image over HTTP on a background AsyncTask, shows a percentage while it downloads,
 * and then displays the image. onCreate binds the views and starts the task with the fixed URL.
 * The task saves the bytes to a private file, decodes that file into a Bitmap and hands it to the
 * main thread. The main thread then hides the progress views and shows the image together with a
 * success or failure toast. onPause cancels a running task, and the read loop checks for
 * cancellation before each chunk.
 */
package com.valravan.fixedassets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageActivity extends Activity {

	private static String mImgUrl = "http://image.cool-de.com/data/attachment/forum/201608/12/115047zsmwmomfdxczz6wt.jpg";
	private ProgressBar mProgressBar;
	private TextView mTextProgress;
	private ImageView mImageView;

	/**
	 * Kept so that the read loop can poll isCancelled() and onPause can cancel the download.
	 */
	private MyAsyncTaskShowImg mTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		initView();
		// 使用AsyncTask加载网络图片并且显示下载进度
		mTask = new MyAsyncTaskShowImg();
		mTask.execute(mImgUrl);
	}

	private void initView() {
		mTextProgress = (TextView) findViewById(R.id.test_tv);
		mImageView = (ImageView) findViewById(R.id.test_iv);
		mProgressBar = (ProgressBar) findViewById(R.id.test_progress);
	}

	class MyAsyncTaskShowImg extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 在异步任务启动时显示进度条
			mProgressBar.setVisibility(View.VISIBLE);
			mTextProgress.setText("0%");
		}

		/**
		 * Returns null when opening, reading or writing throws, or when the saved file cannot be
		 * decoded; onPostExecute turns null into the failure toast.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			String mImgUrl = params[0];
			String mFileName = "temp_pic";
			Bitmap mBitmap = null;
			try {
				URL conn_url = new URL(mImgUrl);
				HttpURLConnection connection = (HttpURLConnection) conn_url.openConnection();
				Log.e("TAG", "connection--" + connection);
				connection.setDoInput(true);
				connection.setDoOutput(false);
				connection.setConnectTimeout(10 * 1000);
				InputStream is = connection.getInputStream();
				// 使用openFileOutput创建文件输出流
				OutputStream out = openFileOutput(mFileName, MODE_PRIVATE);
				// 设置缓冲区
				byte[] data = new byte[1024];
				// 获取服务器返回的图片长度信息（即下载图片的大小信息）
				long totalSize = connection.getContentLength();
				long current = 0L;
				// 循环读取图片，并且写入本地文件里面
				while (!mTask.isCancelled()) {
					int seg = is.read(data);
					if (seg == -1) {
						break;
					}
					// Running byte count; the float cast in the percentage below avoids integer
					// division, e.g. 51200 of 204800 bytes gives 0.25 × 100 = 25.
					current += seg;
					// 更新显示下载进度
					int progress = (int) ((float) current / totalSize * 100);
					// 长度未知(-1)时不显示百分比
					if (totalSize > 0) {
						publishProgress(progress);
					}
					// Writes only the seg bytes just read, since the last read usually fills less
					// than the 1024-byte buffer.
					out.write(data, 0, seg);
				}
				// 根据文件的绝对路径获取文件，并且显示图片
				mBitmap = BitmapFactory.decodeFile(getFileStreamPath(mFileName).getAbsolutePath());
				Log.e("TAG", "mBitmap--" + mBitmap);
				connection.disconnect();
				is.close();
				out.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return mBitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Receives the values passed to publishProgress on the main thread, so it may touch
			// views.
			mTextProgress.setText(values[0] + "%");
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// 隐藏进度条和进度的文本
			mProgressBar.setVisibility(View.GONE);
			mTextProgress.setVisibility(View.GONE);
			// 将图片显示到ImageView中
			Log.e("TAG", "onPostExecute--" + result);
			mImageView.setImageBitmap(result);
			Toast.makeText(ImageActivity.this, result == null ? "图片加载失败." : "图片加载完成.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// cancel(true) also interrupts the worker thread, and a cancelled AsyncTask calls
		// onCancelled instead of onPostExecute, so the image view is left as it was.
		if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
			mTask.cancel(true);
		}
	}
}
