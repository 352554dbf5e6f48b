// Stand-in for LG U+'s USIM agent client SDK (outside): agent install progress.
package com.lguplus.usimlib;

import org.json.JSONObject;

public interface AgentStateListener {
	void onRequestState(int resultCode);

	void onProgressChanged(JSONObject result);
}
