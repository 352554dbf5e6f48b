package com.zenvitec.point.model;

import com.google.gson.annotations.SerializedName;

/** A user's point balance; the server sends the amount as a decimal string. */
public class V1Balance {
	@SerializedName("amount")
	private String amount;

	public String getAmount() {
		return amount;
	}
}
