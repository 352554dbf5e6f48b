// Stand-in for the Outbrain SDK (com.outbrain.OBSDK, not served by the registry); members the Outbrain loader and renderer call. No recommendation server can be reached here, so a fetch answers failure.
package com.outbrain.OBSDK;

import android.content.Context;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;

import java.io.IOException;

public final class Outbrain {
	private static String partnerKey;

	private Outbrain() {
	}

	public static synchronized void register(Context context, String key) {
		partnerKey = key;
	}

	public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
		if (partnerKey == null) {
			listener.onOutbrainRecommendationsFailure(new IllegalStateException("Outbrain.register was not called"));
			return;
		}
		listener.onOutbrainRecommendationsFailure(new IOException("no recommendations for " + request.getWidgetId()));
	}

	public static String getUrl(OBRecommendation recommendation) {
		return recommendation.getUrl();
	}

	public static String getOutbrainAboutURL() {
		return "about:blank";
	}
}
