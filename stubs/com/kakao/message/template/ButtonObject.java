// Stand-in for the KakaoLink SDK (v1, not served by Maven Central); written from BrowserManager's calls only.
package com.kakao.message.template;

public class ButtonObject {
	public final String title;
	public final LinkObject link;

	public ButtonObject(String title, LinkObject link) { this.title = title; this.link = link; }
}
