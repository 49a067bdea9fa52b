/*
 * Wraps one private preferences file with string and int getters and setters. Every write uses
 * commit, which writes synchronously on the calling thread, so a read right after sees the new
 * value.
 */
package com.valravan.fixedassets.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings live in one named preferences file, whatever context is passed.
 */
public class SharedPreferencesUtil {

	private static final String NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getStringData(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void saveStringData(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static int getIntData(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	public static void saveIntData(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	/**
	 * Despite its name it removes a key of any type; removing an absent key changes nothing.
	 */
	public static void removeStringData(Context context, String key) {
		getSp(context).edit().remove(key).commit();
	}

}
