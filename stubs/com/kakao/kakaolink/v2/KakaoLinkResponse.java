// Stand-in for the KakaoLink SDK (v1, not served by Maven Central); written from BrowserManager's calls only.
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
}
