// Stand-in for the Five ad SDK (com.five_corp.ad, not served by the registry); members FiveBannerProvider calls. 
package com.five_corp.ad;

import java.util.EnumSet;

public class FiveAdConfig {
	public final String appId;
	public EnumSet<FiveAdFormat> formats = EnumSet.allOf(FiveAdFormat.class);
	public boolean isTest;

	public FiveAdConfig(String appId) {
		this.appId = appId;
	}
}
