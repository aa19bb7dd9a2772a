package com.ixdetro.base.bean;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class SearchResult {

	/**
	 * Gson maps the JSON keys "new" and "old" onto these fields. "new" is a Java keyword and
	 * cannot be a field name.
	 */
	@SerializedName("new")
	public JSONArray newdata;
	@SerializedName("old")
	public JSONArray oldData;

	public JSONArray getNewdata() {
		return newdata;
	}

	public void setNewdata(JSONArray newdata) {
		this.newdata = newdata;
	}

	public JSONArray getOldData() {
		return oldData;
	}

	public void setOldData(JSONArray oldData) {
		this.oldData = oldData;
	}
}
