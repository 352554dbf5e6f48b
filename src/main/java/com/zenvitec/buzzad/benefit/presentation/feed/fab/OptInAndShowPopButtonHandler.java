package com.zenvitec.buzzad.benefit.presentation.feed.fab;

import android.content.Context;
import android.view.View;

/** What the feed's pop button says and does (FeedConfig names one to show the button). */
public interface OptInAndShowPopButtonHandler {
    void init(String unitId, OptInAndShowCommand optInAndShowCommand);

    String getOptInAndShowPopButtonText(Context context);

    void onOptInAndShowPopButtonClick(View view);
}
