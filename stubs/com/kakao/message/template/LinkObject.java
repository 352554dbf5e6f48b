// Stand-in for the KakaoLink SDK (v1, not served by Maven Central); written from BrowserManager's calls only.
package com.kakao.message.template;

public class LinkObject {
	public final String webUrl;

	private LinkObject(String webUrl) { this.webUrl = webUrl; }

	public static Builder newBuilder() { return new Builder(); }

	public static class Builder {
		private String webUrl;
		public Builder setWebUrl(String url) { webUrl = url; return this; }
		public LinkObject build() { return new LinkObject(webUrl); }
	}
}
