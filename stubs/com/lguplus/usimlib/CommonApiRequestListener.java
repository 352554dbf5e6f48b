// Stand-in for LG U+'s USIM agent client SDK (outside): SIM identifiers the agent reads.
package com.lguplus.usimlib;

import org.json.JSONObject;

public interface CommonApiRequestListener {
	void onRequestIccId(String simIccId);

	void onRequestSimSerialNumber(String simSerialNumber);

	void onRequestImei(String simImei);

	void onRequestSubscriberId(String subscriberId);

	void onRequestDeviceId(String deviceId);

	void onRequestSerial(String serial);

	void onRequestMeid(String simMeid);

	void onError(JSONObject result);
}
