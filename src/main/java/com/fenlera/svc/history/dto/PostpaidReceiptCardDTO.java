/*
 * Carries card data for a receipt in public Gson-mapped string fields with no accessors.
 */
package com.fenlera.svc.history.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostpaidReceiptCardDTO implements Serializable{

	/**
	 * Fixed so that Java serialization keeps matching this class while its fields stay compatible.
	 */
	private static final long serialVersionUID = 9103717696839619176L;
	
	@SerializedName("CARD_NAME")
	public String cardName;
	
	@SerializedName("CARD_NO")
	public String cardNo;
	
	@SerializedName("CARD_IMG")
	public String cardImg;
	
	@SerializedName("DESCRIPTION")
	public String description;
	
	@SerializedName("IMG1")
	public String img1;
	
	@SerializedName("IMG2")
	public String img2;

}
