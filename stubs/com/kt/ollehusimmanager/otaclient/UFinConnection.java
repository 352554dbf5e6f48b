// Stand-in for KT's olleh USIM manager client library (outside SDK): bind callbacks.
package com.kt.ollehusimmanager.otaclient;

public interface UFinConnection {
	void onServiceConnected();

	void onServiceConnectFail(String code);
}
