// Stand-in for SKT's UCP (USIM platform) client SDK (outside): a request's result.
package com.skt.usp.tools.dao;

import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;

public class UCPResultData {
	private final APITypeCode mType;
	private final APIResultCode mResultCode;
	private final Object mData;

	public UCPResultData(APITypeCode type, APIResultCode resultCode, Object data) {
		mType = type;
		mResultCode = resultCode;
		mData = data;
	}

	public APITypeCode getType() {
		return mType;
	}

	public APIResultCode getResultCode() {
		return mResultCode;
	}

	public Object getData() {
		return mData;
	}
}
