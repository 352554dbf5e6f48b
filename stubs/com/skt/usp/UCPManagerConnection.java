// Stand-in for SKT's UCP (USIM platform) client SDK (outside): component callbacks.
package com.skt.usp;

import com.skt.usp.tools.dao.UCPResultData;

public interface UCPManagerConnection {
	void onResultAPI(UCPResultData data);

	void onServiceConnected(String compId);

	void onServiceDisconnected(String compId, int errorCode);
}
