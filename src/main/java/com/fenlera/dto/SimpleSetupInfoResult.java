package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @TITLE : Result version of SimpleSetupInfo API
 */
public class SimpleSetupInfoResult implements Serializable {

	/**
	 * This field has no annotation, so Gson maps it by its Java name "command". No
	 * serialVersionUID is declared, so Java serialization derives one from the class shape, and
	 * any field change alters it.
	 */
	private String command;

	@SerializedName("RESULT_CODE")
	private String resultCode;

	@SerializedName("RESULT_DATA")
	private SimpleSetupInfoResultData resultData;

	@SerializedName("RESULT_MESSAGE")
	private String resultMessage;

	/**
	 * If the key is absent, the value stays 0. It is never checked against the actual size of
	 * resultList.
	 */
	@SerializedName("RESULT_LIST_CNT")
	private int resultListCount = 0;
	
	/**
	 * If the key is absent, this stays an empty list. An explicit JSON null replaces it with null.
	 */
	@SerializedName("RESULT_LIST")
	private ArrayList<SimpleSetupInfoResultData> resultList = new ArrayList<SimpleSetupInfoResultData>();
	
	
	public String getCommand() {
		return command;
	}
	public String getResultCode() {
		return resultCode;
	}
	public SimpleSetupInfoResultData getResultData() {
		return resultData;
	}
	/**
	 * This returns the held list itself, so changes made by the caller are visible through this
	 * object.
	 */
	public ArrayList<SimpleSetupInfoResultData> getResultList() {
		return resultList;
	}
	public int getResultListCount() {
		return resultListCount;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	
	
	/**
	 * @param command the command to set
	 */
	public void setCommand(String command) {
		this.command = command;
	}
	/**
	 * @param resultCode the resultCode to set
	 */
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	/**
	 * @param resultData the resultData to set
	 */
	public void setResultData(SimpleSetupInfoResultData resultData) {
		this.resultData = resultData;
	}
	/**
	 * @param resultList the resultList to set
	 */
	public void setResultList(ArrayList<SimpleSetupInfoResultData> resultList) {
		// Accepts null, after which getResultList returns null.
		this.resultList = resultList;
	}
	/**
	 * @param resultListCount the resultListCount to set
	 */
	public void setResultListCount(int resultListCount) {
		this.resultListCount = resultListCount;
	}
	/**
	 * @param resultMessage the resultMessage to set
	 */
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
