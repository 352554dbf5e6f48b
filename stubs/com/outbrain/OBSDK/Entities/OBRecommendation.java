// Stand-in for the Outbrain SDK (com.outbrain.OBSDK, not served by the registry); members the Outbrain loader and renderer call. 
package com.outbrain.OBSDK.Entities;

public class OBRecommendation {
	private final String content;
	private final String sourceName;
	private final String url;
	private final boolean paid;
	private final Image thumbnail;
	private final Image logo;
	private final Disclosure disclosure;

	public OBRecommendation(String content, String sourceName, String url, boolean paid, String thumbnailUrl, String logoUrl, String disclosureUrl) {
		this.content = content;
		this.sourceName = sourceName;
		this.url = url;
		this.paid = paid;
		this.thumbnail = new Image(thumbnailUrl);
		this.logo = new Image(logoUrl);
		this.disclosure = new Disclosure(disclosureUrl);
	}

	public String getContent() {
		return content;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getUrl() {
		return url;
	}

	public boolean isPaid() {
		return paid;
	}

	public boolean shouldDisplayDisclosureIcon() {
		return disclosure.getClickUrl() != null;
	}

	public Image getThumbnail() {
		return thumbnail;
	}

	public Image getLogo() {
		return logo;
	}

	public Disclosure getDisclosure() {
		return disclosure;
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	public static class Disclosure {
		private final String clickUrl;

		Disclosure(String clickUrl) {
			this.clickUrl = clickUrl;
		}

		public String getClickUrl() {
			return clickUrl;
		}
	}
}
