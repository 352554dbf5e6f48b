// Stand-in for LG U+'s USIM agent client SDK (outside): bind callbacks.
package com.lguplus.usimlib;

public interface TsmClientConnectListener {
	void onServiceConnected();

	void onServiceConnectFail();
}
