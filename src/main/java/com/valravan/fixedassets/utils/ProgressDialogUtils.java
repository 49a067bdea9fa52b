package com.valravan.fixedassets.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One shared progress dialog. dismissProgressDialog may be called from any thread, and when no
 * dialog is showing.
 */
public class ProgressDialogUtils {

	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message) {
		show(context, message);
	}

	public static void fragProgressDialog(Context context, String message) {
		show(context, message);
	}

	private static void show(Context context, String message) {
		close(progressDialog);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		// Only the dialog showing now is closed, so a later show is not undone by this call.
		final ProgressDialog dialog = progressDialog;
		if (dialog == null) {
			return;
		}
		progressDialog = null;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			close(dialog);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					close(dialog);
				}
			});
		}
	}

	private static void close(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
