/*
 * Sends one HTTP request through HttpURLConnection, always writing a request body, and reads the
 * whole reply as text into a response object holding status code, message and body. The blocking
 * connect returns null if any step throws. The listener variant calls it and routes a non-null
 * result to the success callback and null to the error callback. Callers share one lazily created
 * instance.
 */
package com.fenlera.ota.utility;

import android.text.TextUtils;

import com.fenlera.log.LogHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {
	
	
	public static final String ENCODING_UTF8 = "UTF-8";
	
	public static final int SC_OK = 200;
	public static final int SC_NOT_FOUND = 404;
	
	/**
	 * getString returns its argument unchanged, so these constants equal the literal text.
	 */
	public static final String CONTENT_TYPE = getString("Content-Type");
	public static final String POST = getString("POST");
	
	public static final String RESULT_SUCCESS = "RESULT_SUCCESS";
	
	public static interface OnHttpListener
	{
		public abstract void onHttpSuccess(HttpManagerResponse response);
		public abstract void onHttpError(HttpManagerResponse response);
	}
	
	private static HttpManager mInstance;
	
	public static HttpManager getInstance()
	{
		// The null check and the assignment both run under the class lock, so concurrent first
		// calls still create only one instance.
		synchronized (HttpManager.class)
		{
			if(mInstance == null)
			{
				synchronized (HttpManager.class) {
					mInstance = new HttpManager();
				}
			}

			return mInstance;
		}
	}
	private static String getString(String string)
	{
		return string;
	}
	
	/**
	 * As an inner class, each response is tied to an enclosing HttpManager, which connect
	 * supplies.
	 */
	public class HttpManagerResponse
	{
		private int     mRespCd   = 0;
		private String  mRespMsg  = null;
		private String  mStrData  = null;
		private byte[]  mData     = null;

		/**
		 * If getResponseCode throws, the exception is logged and the fields keep their defaults,
		 * so getCd returns 0 and the getters for message and body return null.
		 */
		public void setData(HttpURLConnection httpURLConnection, String data)
		{
			try
			{
				mRespCd     = httpURLConnection.getResponseCode();
				mRespMsg    = httpURLConnection.getResponseMessage();
				mStrData    = data;
				// getBytes() uses the platform default charset.
				mData       = data.getBytes();
			}
			catch (Exception e)
			{
				LogHelper.e("HttpManagerResponse", "setData EXCP::"+LogHelper.printStackTraceToString(e));

			}

		}
		public int  getCd()         {return mRespCd;}
		public String getMsg()        {return mRespMsg;}
		public String getString()     {return mStrData;}
		public byte[]    getBytes()       {return mData;}


	}

	public HttpManagerResponse connect(final String strUrl, String strParam, final String requestMethod){
	    
	    try {
	    URL url= new URL(strUrl);
	        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

	        httpURLConnection.setRequestProperty("User-Agent", "");
	        httpURLConnection.setRequestMethod(requestMethod);
	        httpURLConnection.setDoInput(true);
	        httpURLConnection.setDoOutput(true);
		    
	        // Null or empty parameters become an empty body, so the output stream is still opened
	        // and written.
	        if(TextUtils.isEmpty(strParam))
	        {
	        	strParam = "";
	        }

	        OutputStream outputStream = httpURLConnection.getOutputStream();
	        outputStream.write(strParam.getBytes());
	        outputStream.flush();
	        outputStream.close();

	        // For an error status such as 404, getInputStream throws, so the method logs the
	        // exception and returns null instead of a response carrying 404.
	        BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
	        try {
	        String temp;
	        StringBuffer sb = new StringBuffer();
	        // readLine drops line terminators, so a body of "a\nb" is stored as "ab".
	        while ((temp = br.readLine()) != null) {
	            sb.append(temp);
	        }


		    HttpManagerResponse response = new HttpManagerResponse();

			response.setData(httpURLConnection, sb.toString());

			return response;
	        } finally {
		    br.close(); 
		    httpURLConnection.disconnect();
	        }
			
		} catch (Exception e) {
			LogHelper.e("HttpManagerResponse", "connect EXCP::"+LogHelper.printStackTraceToString(e));
		}
		return null;
	}

	public void connect(final String strUrl, final String strParam, final String requestMethod,
			final OnHttpListener httpListener){
		
		try {
			
			// The error callback receives null whenever the request failed; exceptions thrown by the
			// listener are logged here and not rethrown.
			HttpManagerResponse response = connect(strUrl, strParam, requestMethod);
			if (response != null) {
				// A null listener throws NullPointerException here, which the catch below logs, so
				// no callback runs.
				httpListener.onHttpSuccess(response);
			} else {
				httpListener.onHttpError(response);
			}

		} catch (Exception e) {
			LogHelper.e("HttpManager", "connect EXCP::"+LogHelper.printStackTraceToString(e));
		}

	}
	
}
