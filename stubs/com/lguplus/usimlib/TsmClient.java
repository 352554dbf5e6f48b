// Stand-in for LG U+'s USIM agent client SDK (outside, device side). Connecting always succeeds;
// channels lead to the UsimApplet stand-in; applet status / issue / enable requests act on it and
// answer TsmClientRequestListener on the main thread ("0000" success). The status is the applet's
// lifecycle: NONE when absent, LOCKED while transit use is off, else PERSONALIZED. Only the members
// the app calls.
package com.lguplus.usimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import device.usim.UsimApplet;

public class TsmClient {

	private TsmClientConnectListener mConnectListener;
	private boolean mConnected = false;
	private TsmClientRequestListener mRequestListener;
	private CommonApiRequestListener mCommonApiListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** Applets other than the transit card that the agent has issued on this USIM. */
	private static final Set<String> sIssued = new HashSet<>();
	/** Agent state requestAgentState answers (2000 ready). */
	public static int sAgentState = 2000;
	private static final String TMONEY_AID = "D4100000030001";

	public TsmClient(Context context) {
	}

	public void setConnectListener(TsmClientConnectListener listener) {
		mConnectListener = listener;
	}

	public void connectToService() {
		mConnected = true;
		if (mConnectListener != null) mConnectListener.onServiceConnected();
	}

	public void disconnectFromService() {
		mConnected = false;
	}

	public int openChannel() {
		return mConnected ? 1 : -1;
	}

	public void closeChannel(int channel) {
	}

	public byte[] transmitApdu(int channel, byte[] apdu) {
		return channel < 0 ? null : UsimApplet.get().process(apdu);
	}

	public void setServerType(int type) {
	}

	public void setIssueType(int type) {
	}

	public void setClientId(String id) {
	}

	public void setAppKey(String key) {
	}

	public void setUiccIdEncKey(String key) {
	}

	public void setSubscriptionId(int id) {
	}

	public void setCommonApiAuthKey(String key) {
	}

	public void setRequestListener(TsmClientRequestListener listener) {
		mRequestListener = listener;
	}

	public void setStateListener(AgentStateListener listener) {
	}

	public void setCommonApiListener(CommonApiRequestListener listener) {
		mCommonApiListener = listener;
	}

	public void stopRequest() {
	}

	public int requestAgentState() {
		return sAgentState;
	}

	private static boolean installed(String aid) {
		return TMONEY_AID.equals(aid) ? UsimApplet.get().isPresent() : sIssued.contains(aid);
	}

	private void answer(String type, String code, String msg, String lifecycle) {
		final TsmRequest request = new TsmRequest(type);
		JSONObject json = new JSONObject();
		try {
			json.put("errorCode", code).put("errorMsg", msg);
			if (lifecycle != null) json.put("lifecycle", lifecycle);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		final TsmResponse response = new TsmResponse(json);
		mHandler.post(() -> { if (mRequestListener != null) mRequestListener.onRequestStopped(request, response); });
	}

	public void requestAppletStatus(String aid) {
		String lifecycle = !installed(aid) ? "NONE"
				: TMONEY_AID.equals(aid) && !UsimApplet.get().isEnabled() ? "LOCKED" : "PERSONALIZED";
		answer("appletStatus", "0000", "", lifecycle);
	}

	public void requestIssueApplet(String aid) {
		if (TMONEY_AID.equals(aid)) UsimApplet.get().setPresent(true);
		else sIssued.add(aid);
		answer("issueApplet", "0000", "", null);
	}

	public void requestEnableApplet(String aid) {
		if (!installed(aid)) {
			answer("enableApplet", "9404", "applet not installed", null);
			return;
		}
		if (TMONEY_AID.equals(aid)) UsimApplet.get().setEnabled(true);
		answer("enableApplet", "0000", "", null);
	}

	private void common(final int kind, final String value) {
		mHandler.post(() -> {
			if (mCommonApiListener == null) return;
			if (kind == 0) mCommonApiListener.onRequestSimSerialNumber(value);
			else if (kind == 1) mCommonApiListener.onRequestIccId(value);
			else if (kind == 2) mCommonApiListener.onRequestImei(value);
			else mCommonApiListener.onRequestSubscriberId(value);
		});
	}

	public void requestSimSerialNumber() {
		common(0, "8982060000000000001");
	}

	public void requestIccIdBySubscriptionId(int subId) {
		common(1, "8982060000000000001");
	}

	public void requestImei() {
		common(2, "350000000000001");
	}

	public void requestImeiBySimSlotIndex(int slot) {
		common(2, "350000000000001");
	}

	public void requestSubscriberId() {
		common(3, "450060000000001");
	}

	public void requestSubscriberIdBySubscriptionId(int subId) {
		common(3, "450060000000001");
	}
}
