/*
 * Holds one shared instance of stateless string helpers: a containment check, bracketed server
 * messages, UTF-8 URL encoding and decoding, positional masking and bounded array lookup.
 */
package com.fenlera.component;

import android.text.TextUtils;

import com.fenlera.log.LogHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class TString {
	private final String TAG = "TString";
	private static TString m_Instance = null;
	
	public final static String CHARSET_UTF_8 = "utf-8";
	public final static String CHARSET_EUC_KR = "euc-kr";
	
	public static TString getInstance()
	{
		// Locking on the class makes the lazy creation happen once even when several threads call
		// this at the same time.
		synchronized (TString.class)
		{
			if (m_Instance == null)
			{
				m_Instance = new TString();
			}
			
			return m_Instance;
		}
	}
	
	public boolean getIsContains(String strOrigin, String strTarget){
		boolean bRtn = false;

		bRtn = strOrigin.contains(strTarget);
		return bRtn;
	}
	
	public String getServerMessage(int errorCode, String errorMsg)
	{
		String strRtn = null;
		// A null or empty message yields null whatever the code; otherwise 404 and "Not found"
		// give "[404]Not found".
		if(TextUtils.isEmpty(errorMsg))
		{
			return null;
		}
		strRtn = "[" + errorCode + "]" + errorMsg;
		
		return strRtn;
	}
	
	public String getServerMessage(String errorCode, String errorMsg)
	{
		String strRtn = null;
		// Returns null only when both parts are empty, so a code of "" with the message "fail"
		// still gives "[]fail".
		if(TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMsg))
		{
			return null;
		}
		strRtn = "[" + errorCode + "]" + errorMsg;
		
		return strRtn;
	}
	
	public String getStrEncode(String strSource){
		String strEncode = null;
		try {
			strEncode = URLEncoder.encode(strSource, CHARSET_UTF_8);
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
		
		return strEncode;
	}
	
	public String getStrDecode(String strSource){
		String strDecode = null;
		try {
			strDecode = URLDecoder.decode(strSource, CHARSET_UTF_8);
		} catch (Exception e) {
			// Decoding failures are logged in the same way and the method returns null.
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
		
		return strDecode;
	}
	
	// replaces every character whose position modulo nMaskingValue is listed in arIdxMasking with '*'
	public String getStrMasking(String strSource, int nMaskingValue, int [] arIdxMasking){
		String strRtn = new String();
		strRtn = "";
		for(int i = 0; i < strSource.length(); i++){
			boolean bMasking = false;
			// nMaskingValue must be positive; for example "12345678" with value 4 and indices
			// {2,3} masks positions 2, 3, 6 and 7 and returns "12**56**".
			int nIdx = i % nMaskingValue;
			for(int j = 0; j < arIdxMasking.length; j++){
				if(nIdx == arIdxMasking[j]){
					bMasking = true;
					break;
				}
			}

			String strSub = strSource.substring(i, i+1); 
			strRtn = strRtn + ((bMasking)?"*" : strSub);
		}
		
		return strRtn;
	}

	/**
	 * Uses the same masking rule as the String overload; an empty array returns an empty string.
	 */
	public String getStrMasking(char[] arChar, int nMaskingValue, int [] arIdxMasking){
		String strRtn = new String();
		strRtn = "";
		for(int i = 0; i < arChar.length; i++){
			boolean bMasking = false;
			int nIdx = i % nMaskingValue;
			for(int j = 0; j < arIdxMasking.length; j++){
				if(nIdx == arIdxMasking[j]){
					bMasking = true;
					break;
				}
			}

			String strSub = String.valueOf(arChar[i]); 
			strRtn = strRtn + ((bMasking)?"*" : strSub);
		}
		
		return strRtn;
	}
	
	public String getStringFromArray(String[] arString, int nIdx){
		String strRtn = "";
		
		// An index at or beyond the array length yields an empty string rather than an exception.
		if(arString.length > nIdx){
			  strRtn = arString[nIdx];
		}
		
		return strRtn;
	}
	
}
