/*
 * Carries the fields of one affiliate-card request and maps each one to a lower-case snake-case or
 * upper-case JSON key through Gson's SerializedName, so a Gson instance can write it out as a
 * request body. Callers fill it with the setters, choosing the command and the member, card, order
 * and payment values. Once it is built, they pass the object to Gson. The getters only read back
 * what was stored. Two fields start with preset values, so those keys carry content even when
 * their setters are never called.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AffiliateCardInfoRequestData implements Serializable
{
	/**
	 * Fixed Java serialization id; changing it makes instances serialized with the old id
	 * unreadable by this class.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Static accessor for the serialization id; it reads no instance state and is unrelated to the
	 * JSON mapping.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public String getAfltCardNo()
	{
		return afltCardNo;
	}

	public String getAfltProductId()
	{
		return afltProductId;
	}

	public String getAppId()
	{
		return appId;
	}

	public String getCardNo()
	{
		return cardNo;
	}

	public String getCmd()
	{
		return cmd;
	}

	public String getLoginPassword()
	{
		return loginPassword;
	}

	public String getMemberManageNo()
	{
		return memberManageNo;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public String getOtaStaCd()
	{
		return otaStaCd;
	}

	public String getOtaUpdDtm()
	{
		return otaUpdDtm;
	}

	public String getPayDate()
	{
		return payDate;
	}

	public String getPayMethodCode()
	{
		return payMethodCode;
	}

	public String getPymAmt()
	{
		return pymAmt;
	}

	public String getTelNo()
	{
		return telNo;
	}

	public String getToken()
	{
		return token;
	}

	public String getTransId()
	{
		return transId;
	}

	public void setAfltCardNo(String afltCardNo)
	{
		this.afltCardNo = afltCardNo;
	}

	public void setAfltProductId(String afltProductId)
	{
		this.afltProductId = afltProductId;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
	}

	public void setCmd(String cmd)
	{
		this.cmd = cmd;
	}

	public void setLoginPassword(String loginPassword)
	{
		this.loginPassword = loginPassword;
	}

	public void setMemberManageNo(String memberManageNo)
	{
		this.memberManageNo = memberManageNo;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public void setOtaStaCd(String otaStaCd)
	{
		this.otaStaCd = otaStaCd;
	}

	public void setOtaUpdDtm(String otaUpdDtm)
	{
		this.otaUpdDtm = otaUpdDtm;
	}

	public void setPayDate(String payDate)
	{
		this.payDate = payDate;
	}

	public void setPayMethodCode(String payMethodCode)
	{
		this.payMethodCode = payMethodCode;
	}

	public void setPymAmt(String pymAmt)
	{
		this.pymAmt = pymAmt;
	}

	public void setTelNo(String telNo)
	{
		this.telNo = telNo;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public void setTransId(String transId)
	{
		this.transId = transId;
	}

	/**
	 * Command name sent under the upper-case key CMD; it has no default and stays null until
	 * setCmd is called.
	 */
	@SerializedName("CMD")
	private String cmd;

	/**
	 * Defaults to "01", so app_id is filled even if setAppId is never called; a later setAppId
	 * overwrites it.
	 */
	@SerializedName("app_id")
	private String appId = "01";

	@SerializedName("trans_id")
	private String transId;

	@SerializedName("card_no")
	private String cardNo;

	@SerializedName("aflt_card_no")
	private String afltCardNo;

	@SerializedName("aflt_prd_id")
	private String afltProductId;

	@SerializedName("order_id")
	private String orderId;

	/**
	 * The amount is stored as text, so no numeric check or formatting happens here; the caller
	 * must supply it in the form the server expects.
	 */
	@SerializedName("pym_amt")
	private String pymAmt;

	@SerializedName("pym_mthd_cd")
	private String payMethodCode;

	@SerializedName("pym_dtm")
	private String payDate;

	@SerializedName("mbr_mng_no")
	private String memberManageNo;

	@SerializedName("tel_no")
	private String telNo;

	/**
	 * Sent under lgn_pwd exactly as given; the class does nothing to the value.
	 */
	@SerializedName("lgn_pwd")
	private String loginPassword;

	@SerializedName("ota_sta_cd")
	private String otaStaCd;

	@SerializedName("ota_upd_dtm")
	private String otaUpdDtm;

	/**
	 * Starts with a preset value that is sent under TOKEN; setToken replaces it for a given
	 * request.
	 */
	@SerializedName("TOKEN")
	private String token = "YOUR_API_TOKEN";

}
