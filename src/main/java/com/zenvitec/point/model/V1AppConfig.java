package com.zenvitec.point.model;

import com.google.gson.annotations.SerializedName;

/** Point settings of an app, as the point server sends them. */
public class V1AppConfig {
	@SerializedName("min_redeem_amount")
	private Integer minRedeemAmount;
	@SerializedName("auto_redeem")
	private Boolean autoRedeem;
	@SerializedName("point_rate")
	private Integer pointRate;

	public Integer getMinRedeemAmount() {
		return minRedeemAmount;
	}

	public Boolean getAutoRedeem() {
		return autoRedeem;
	}

	public Integer getPointRate() {
		return pointRate;
	}
}
