// Stand-in for LG U+'s USIM agent client SDK (outside): answers to applet requests.
package com.lguplus.usimlib;

import org.json.JSONObject;

public interface TsmClientRequestListener {
	void onProgressChanged(JSONObject result);

	void onRequestStopped(TsmRequest request, TsmResponse response);
}
