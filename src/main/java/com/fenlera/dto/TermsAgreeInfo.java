/*
 * Models a terms-agreement reply parsed by Gson: msg and errCode at top level, with a nested
 * TermsAgreeInfoItem under param holding agreement flags as strings. isSucess compares errCode
 * with "0000" and the item's boolean helpers compare flags with "Y". command carries no
 * annotation, so Gson maps it by its own field name, and callers can also set it with setCommand.
 */
package com.fenlera.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Term Agree Res Data
 */
public class TermsAgreeInfo implements Serializable
{
	/**
	 * The only errCode that isSucess treats as success; any other value, or null, counts as
	 * failure.
	 */
	public static final String SUCCESS = "0000";
	private String command;
	
	@SerializedName("msg")		private String msg;
	@SerializedName("errCode")	private String errCode;
	@SerializedName("param")	private TermsAgreeInfoItem param;

	/**
	 * Creates an empty item so getParam is non-null unless Gson later reads an explicit null for
	 * param.
	 */
	public TermsAgreeInfo()
	{
		param = new TermsAgreeInfoItem();
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private static final long serialVersionUID = 3886667794807469123L;

	
	public String getCommand() 
	{
		return command;
	}

	public String getErrCode() {
		return errCode;
	}
	public String getMsg() {
		return msg;
	}
	public TermsAgreeInfoItem getParam() {
		return param;
	}
	
	/**
	 * TextUtils.equals is null-safe, so a missing errCode yields false rather than an exception;
	 * "0000" gives true, "0001" gives false.
	 */
	public boolean isSucess()
	{
		return TextUtils.equals(SUCCESS, errCode);
	}

	public void setCommand(String command) 
	{
		this.command = command;
	}
	
	
	/**
	 * Static nested type, so Gson can build it for param without an enclosing TermsAgreeInfo
	 * instance.
	 */
	public static class TermsAgreeInfoItem implements Serializable {
		
		public static long getSerialversionuid() {
			return serialVersionUID;
		}

		private static final long serialVersionUID = -2640435815633241896L;

		@SerializedName ("mrkgAgree")
		private String mrkgAgree;

		@SerializedName ("PushAgree")
		private String PushAgree;

		@SerializedName ("MrkgAgreeYn")
		private String MrkgAgreeYn;

		@SerializedName ("PushNgtRcvAgrmYn")
		private String PushNgtRcvAgrmYn;

		@SerializedName ("NotiAgreeYn")
		private String NotiAgreeYn;


		public String getMrkgAgree() {
			return mrkgAgree;
		}

		public String getMrkgAgreeYn() {
			return MrkgAgreeYn;
		}

		public String getNotiAgreeYn() {
			return NotiAgreeYn;
		}

		public String getPushAgree() {
			return PushAgree;
		}

		public String getPushNgtRcvAgrmYn() {
			return PushNgtRcvAgrmYn;
		}


		/**
		 * True only for an exact, case-sensitive "Y"; "y", "N" or null give false. This reads
		 * mrkgAgree, while isMrkgAgreeYn reads MrkgAgreeYn, a separate JSON key.
		 */
		public boolean isMrkgAgree() {
			return TextUtils.equals("Y", mrkgAgree);
		}

		public boolean isMrkgAgreeYn() {
			return TextUtils.equals(MrkgAgreeYn, "Y");
		}

		public void setMrkgAgree(String mrkgAgree) {
			this.mrkgAgree = mrkgAgree;
		}

		public void setMrkgAgreeYn(String mrkgAgreeYn) {
			MrkgAgreeYn = mrkgAgreeYn;
		}

		public void setNotiAgreeYn(String notiAgreeYn) {
			NotiAgreeYn = notiAgreeYn;
		}

		public void setPushAgree(String pushAgree) {
			PushAgree = pushAgree;
		}

		public void setPushNgtRcvAgrmYn(String pushNgtRcvAgrmYn) {
			PushNgtRcvAgrmYn = pushNgtRcvAgrmYn;
		}
	}

}
