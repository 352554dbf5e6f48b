/*
 * Holds a single count, which Gson reads from the capitalized key "Count" and keeps as a string.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LimitRestorationCount implements Serializable {
	private static final long serialVersionUID = 3925248012518373201L;

	@SerializedName("Count")
    private String Count;

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}
}
