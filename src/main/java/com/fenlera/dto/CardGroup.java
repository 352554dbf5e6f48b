/*
 * Describes one card product group as Gson reads it. The group holds a name, a logo, a
 * description, several Y/N flags, and separate CardInfo details for the check-card and credit-card
 * variants. The flag getters turn the Y/N strings into booleans using TextUtils.equals against
 * "Y". Because of that comparison, null, "N" or lower-case "y" all give false. The discount flag
 * has no key mapping; the app sets it through setDiscount.
 */
package com.fenlera.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardGroup implements Serializable
{
	public String getAllianceYn()
	{
		return allianceYn;
	}

	public String getAuthVrfcYn()
	{
		return authVrfcYn;
	}

	public String getCardDescription()
	{
		return cardDescription;
	}

	public String getCardName()
	{
		return cardName;
	}

	public CardInfo getCheckcard()
	{
		return checkcard;
	}

	public CardInfo getCreditcard()
	{
		return creditcard;
	}

	public String getLogoPath()
	{
		return logoPath;
	}

	/**
	 * Compares exactly with "Y". For example, allianceYn "Y" gives true, while null or "y" gives
	 * false; isAlliance below returns the same result.
	 */
	public boolean getIsAlliance()
	{
		return TextUtils.equals(allianceYn, "Y");
	}

	public boolean getIsCvc()
	{
		return TextUtils.equals(is_cvc, "Y");
	}

	public boolean getIsView()
	{
		return TextUtils.equals(is_view, "Y");
	}


	public boolean isAlliance()
	{
		return TextUtils.equals("Y", allianceYn);
	}

	public boolean isDiscount()
	{
		return isDiscount;
	}

	public boolean isRecommend()
	{
		return recommend;
	}

	public void setCardName(String cardName)
	{
		this.cardName = cardName;
	}

	public void setCreditcard(CardInfo creditcard)
	{
		this.creditcard = creditcard;
	}

	public void setDiscount(boolean isDiscount)
	{
		this.isDiscount = isDiscount;
	}

	public void setRecommend(boolean isRecommend)
	{
		this.recommend = isRecommend;
	}

	/**
	 * Explicit Java serialization id; changing it breaks reading instances that were serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 9103717696839619176L;


	@SerializedName("cardName")
	private String cardName;

	@SerializedName("logoPath")
	private String logoPath;

	/**
	 * Read from the key isRecommend as a boolean; it is false when the key is absent.
	 */
	@SerializedName("isRecommend")
	private boolean recommend;

	@SerializedName("cardDescription")
	private String cardDescription;

	@SerializedName("authVrfcYn")
	private String authVrfcYn;

	@SerializedName("allianceYn")
	private String allianceYn;

	/**
	 * Kept as a Y/N string from the key isView and exposed as a boolean only through getIsView.
	 */
	@SerializedName("isView")
	private String is_view;

	@SerializedName("isCvc")
	private String is_cvc;

	@SerializedName("checkcard")
	private CardInfo checkcard;

	@SerializedName("creditcard")
	private CardInfo creditcard;

	/**
	 * Has no SerializedName and starts false. Code outside this class fills it with setDiscount.
	 */
	private boolean isDiscount;

}
