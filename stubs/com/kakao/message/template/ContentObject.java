// Stand-in for the KakaoLink SDK (v1, not served by Maven Central); written from BrowserManager's calls only.
package com.kakao.message.template;

public class ContentObject {
	public final String title, imageUrl, description;
	public final LinkObject link;

	private ContentObject(String title, String imageUrl, LinkObject link, String description) {
		this.title = title; this.imageUrl = imageUrl; this.link = link; this.description = description;
	}

	public static Builder newBuilder(String title, String imageUrl, LinkObject link) { return new Builder(title, imageUrl, link); }

	public static class Builder {
		private final String title, imageUrl;
		private final LinkObject link;
		private String description;
		Builder(String title, String imageUrl, LinkObject link) { this.title = title; this.imageUrl = imageUrl; this.link = link; }
		public Builder setDescrption(String d) { description = d; return this; }
		public ContentObject build() { return new ContentObject(title, imageUrl, link, description); }
	}
}
