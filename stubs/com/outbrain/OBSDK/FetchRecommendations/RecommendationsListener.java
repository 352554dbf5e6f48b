// Stand-in for the Outbrain SDK (com.outbrain.OBSDK, not served by the registry); members the Outbrain loader and renderer call. 
package com.outbrain.OBSDK.FetchRecommendations;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;

public interface RecommendationsListener {
	void onOutbrainRecommendationsSuccess(OBRecommendationsResponse recommendations);

	void onOutbrainRecommendationsFailure(Exception ex);
}
