/*
 * Converts objects to and from JSON, using a new Gson instance on each call.
 */
package com.garmevan.common;

import com.google.gson.Gson;

public class JsonUtils {

	public static String getJsonFromObject(Object object) {
		return new Gson().toJson(object);
	}

	public static Object getObjectFromJson(String json, Class<?> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
