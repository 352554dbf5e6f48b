// Stand-in for the IGAWorks SSP SDK (com.igaworks.ssp, not served by the registry); members the IGAWorks providers call. 
package com.igaworks.ssp.part.nativead.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface INativeAdEventCallbackListener {
	void onNativeAdLoadSuccess();

	void onNativeAdLoadFailed(SSPErrorCode errorCode);

	void onImpression();

	void onClicked();
}
