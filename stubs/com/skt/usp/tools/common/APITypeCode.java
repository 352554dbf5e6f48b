// Stand-in for SKT's UCP (USIM platform) client SDK (outside): which request a result answers.
package com.skt.usp.tools.common;

public enum APITypeCode {
	UCP_AUTH_UCP_API_AVAILABLE_YN
}
