/*
 * One screen calls saveBitmap and the next calls getBitmap with the same name; each save
 * overwrites the file.
 */
package com.valravan.fixedassets.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hands a bitmap to another screen through a private file of the given name.
 */
public class TransmitBitmapUtil {

	private Context context;

	public TransmitBitmapUtil(Context context) {
		this.context = context;
	}

	public void saveBitmap(Bitmap bitmap, String name) {
		try {
			FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Bitmap getBitmap(String name) {
		try {
			FileInputStream fis = context.openFileInput(name);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			// Null when the file is missing or unreadable; decodeStream also yields null for data
			// it cannot decode.
			return null;
		}
	}

}
