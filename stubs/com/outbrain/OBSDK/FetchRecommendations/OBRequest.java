// Stand-in for the Outbrain SDK (com.outbrain.OBSDK, not served by the registry); members the Outbrain loader and renderer call. 
package com.outbrain.OBSDK.FetchRecommendations;

public class OBRequest {
	private final String url;
	private final String widgetId;

	public OBRequest(String url, String widgetId) {
		this.url = url;
		this.widgetId = widgetId;
	}

	public String getUrl() {
		return url;
	}

	public String getWidgetId() {
		return widgetId;
	}
}
