// Stand-in for the Five ad SDK (com.five_corp.ad, not served by the registry); members FiveBannerProvider calls. 
package com.five_corp.ad;

public interface FiveAdInterface {
	FiveAdState getState();
}
