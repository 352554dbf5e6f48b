package com.fenlera.fragment.listener;

/**
 * Told by the Kt/Skt/LguTmoneyEnableFragment whether the USIM transit card was enabled.
 */
public interface OnTmoneyEnableListener {
	void onTmoneyEnabledSuccess(boolean bEnabled);

	void onTmoneyEnabledError(int nStatusCode, String errorMsg);
}
