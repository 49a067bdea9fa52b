/*
 * Parses json into cls with a new Gson for each call.
 */
package com.valravan.fixedassets.base;

import com.google.gson.Gson;

public class GsonUtil {

	public static <T> T jsonToBean(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

}
