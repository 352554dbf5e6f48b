// Stand-in for the KakaoLink SDK (v1, not served by Maven Central); written from BrowserManager's calls only.
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T> {
	public abstract void onFailure(ErrorResult errorResult);

	public abstract void onSuccess(T result);
}
