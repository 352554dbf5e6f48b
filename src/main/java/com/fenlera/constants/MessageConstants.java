/*
 * Turns numeric results and stored payment settings into user-facing text, mostly through Android
 * string resources read via the caller's Context. getUsimResultMessage maps a result code to a
 * message, and for code -13 it also reads the wording of an error text. getPostpaidConversion
 * picks a notice from a TmoneyData's pay method and auto-load flag. Neither method keeps state.
 */
package com.fenlera.constants;

import android.content.Context;

import com.fenlera.R;
import com.fenlera.preferences.TmoneyData;

public class MessageConstants {
	public static String getString(String value){
		return value;
	}
	
	public static String STR_MSG_ERROR_APP_RESTART = getString("서비스 오류가 발생하였습니다. 종료후 재시도 해주시기 바랍니다..");

	/**
	 * The first matching code wins. errorMessage must be non-null for code -13, because contains
	 * is called on it.
	 */
	public static String getUsimResultMessage(Context context, int resultCode,String errorMessage) {
		String resultMsg = "";

		if (resultCode == -1) {
			resultMsg = context.getString(R.string.msg_err_usim_create);
		} else if (resultCode == -2) {
			resultMsg = context.getString(R.string.msg_err_applet_none);
		} else if (resultCode == -3) {
			resultMsg = context.getString(R.string.msg_err_usim_channel);
		} else if (resultCode == -13) {
			// The substrings are checked in this order, so a message containing both 923 and 933
			// gets the applet-none text.
			if (errorMessage.contains("923")) {
				resultMsg = context.getString(R.string.msg_err_applet_none);
			} else if (errorMessage.contains("934")) {
				resultMsg = context.getString(R.string.msg_err_already_unlock);
			} else if (errorMessage.contains("933")) {
				resultMsg = context.getString(R.string.msg_err_tmoney_sem_933);
			} else {
				resultMsg = errorMessage;
			}
		} else if (resultCode== -40){
			resultMsg = context.getString(R.string.msg_err_tmoney_sem_m40);
		} else if (resultCode== 80){
			resultMsg = context.getString(R.string.msg_err_tmoney_omd_80);
		} else if (resultCode== -82){
			resultMsg = context.getString(R.string.msg_err_tmoney_omd_m82);
		} else if (resultCode== -83){
			resultMsg = context.getString(R.string.msg_err_tmoney_omd_m83);
		} else if (resultCode== -84){
			resultMsg = context.getString(R.string.msg_err_tmoney_omd_m84);
		} else if (resultCode== -85){
			resultMsg = context.getString(R.string.toast_msg_err_tmoney_omd_m85);
		} else if (resultCode==0) {
			resultMsg = errorMessage;
		} else {
			// 그 외의 코드는 문자열 리소스 ID로 간주한다
			try {
				// Any other code, such as 7, is read as a resource ID. If no string has that ID,
				// getString throws Resources.NotFoundException, which is caught below, and
				// errorMessage is returned instead.
				resultMsg = context.getString(resultCode);
			} catch ( Exception ex ){
				resultMsg = errorMessage;
			}
		}

		return resultMsg;
	}
	
	/**
	 * Returns an empty string when the pay method is neither credit nor handphone.
	 */
	public static String getPostpaidConversion(Context context,TmoneyData tmoneyData) {
		String paymethod=tmoneyData.getPayMethod();
		String message = "";
		if(tmoneyData.isCreditPaymethod(paymethod)){
			if(tmoneyData.getAutoLoadEnable()){
				message = context.getString(R.string.msg_info_82_02);
			}else{
				message = context.getString(R.string.msg_info_82_06);
			}
			 
		}else if(tmoneyData.isHandphonePaymethod(paymethod)){
			if(tmoneyData.getAutoLoadEnable()){
				message = context.getString(R.string.msg_info_82_02);
			}else{
				message = context.getString(R.string.msg_info_82_07);
			}
		}
		
		return message;
	}
}
