/*
 * Wraps a JSON reply with two arrays, kept as raw Gson JsonArray values with no element type.
 */
package com.ixdetro.base.bean;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class SearchResult {

	/**
	 * Gson maps the JSON key "new" here because new is a Java keyword and cannot be a field name.
	 */
	@SerializedName("new")
	public JsonArray newdata;
	@SerializedName("old")
	public JsonArray oldData;

	public JsonArray getNewdata() {
		return newdata;
	}

	public void setNewdata(JsonArray newdata) {
		this.newdata = newdata;
	}

	public JsonArray getOldData() {
		return oldData;
	}

	public void setOldData(JsonArray oldData) {
		this.oldData = oldData;
	}
}
