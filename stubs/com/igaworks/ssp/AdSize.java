// Stand-in for the IGAWorks SSP SDK (com.igaworks.ssp, not served by the registry); members the IGAWorks providers call. 
package com.igaworks.ssp;

public enum AdSize {
	BANNER_320x50, BANNER_300x250
}
