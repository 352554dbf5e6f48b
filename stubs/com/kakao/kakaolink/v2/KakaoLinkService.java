// Stand-in for the KakaoLink SDK (v1, not served by Maven Central); written from BrowserManager's calls only.
// Sends the feed as a plain ACTION_SEND to KakaoTalk when it is installed; otherwise fails with -777 (KakaoTalk not installed).
package com.kakao.kakaolink.v2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.kakao.message.template.FeedTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public class KakaoLinkService {
	private static final String TALK = "com.kakao.talk";
	private static final KakaoLinkService instance = new KakaoLinkService();

	public static KakaoLinkService getInstance() { return instance; }

	public void sendDefault(Context context, FeedTemplate template, ResponseCallback<KakaoLinkResponse> callback) {
		try {
			context.getPackageManager().getPackageInfo(TALK, 0);
		} catch (PackageManager.NameNotFoundException e) {
			callback.onFailure(new ErrorResult(-777, "KakaoTalk is not installed."));
			return;
		}
		String text = template.content.title + "\n" + template.content.description
				+ (template.content.link != null ? "\n" + template.content.link.webUrl : "");
		context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(TALK).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		callback.onSuccess(new KakaoLinkResponse());
	}
}
