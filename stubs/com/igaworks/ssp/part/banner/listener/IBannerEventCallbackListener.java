// Stand-in for the IGAWorks SSP SDK (com.igaworks.ssp, not served by the registry); members the IGAWorks providers call. 
package com.igaworks.ssp.part.banner.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IBannerEventCallbackListener {
	void OnBannerAdReceiveSuccess();

	void OnBannerAdReceiveFailed(SSPErrorCode errorCode);

	void OnBannerAdClicked();
}
