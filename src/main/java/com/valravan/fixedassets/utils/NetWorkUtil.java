/*
 * Classifies the active network reported by ConnectivityManager; a missing or unconnected network
 * counts as none before its type is checked.
 */
package com.valravan.fixedassets.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	/**
	 * @return 0 无网络, 1 非wifi网络, 2 wifi
	 */
	public static int hasNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Only TYPE_WIFI gives 2; mobile, ethernet and any other connected type give 1.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 2;
		}
		return 1;
	}

}
