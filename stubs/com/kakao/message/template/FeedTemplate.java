// Stand-in for the KakaoLink SDK (v1, not served by Maven Central); written from BrowserManager's calls only.
package com.kakao.message.template;

import java.util.ArrayList;
import java.util.List;

public class FeedTemplate {
	public final ContentObject content;
	public final List<ButtonObject> buttons;

	private FeedTemplate(ContentObject content, List<ButtonObject> buttons) { this.content = content; this.buttons = buttons; }

	public static Builder newBuilder(ContentObject content) { return new Builder(content); }

	public static class Builder {
		private final ContentObject content;
		private final List<ButtonObject> buttons = new ArrayList<>();
		Builder(ContentObject content) { this.content = content; }
		public Builder addButton(ButtonObject b) { buttons.add(b); return this; }
		public FeedTemplate build() { return new FeedTemplate(content, buttons); }
	}
}
