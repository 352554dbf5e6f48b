// Stand-in for SKT's UCP (USIM platform) client SDK (outside): request outcome.
package com.skt.usp.tools.common;

public enum APIResultCode {
	SUCCESS, FAIL
}
