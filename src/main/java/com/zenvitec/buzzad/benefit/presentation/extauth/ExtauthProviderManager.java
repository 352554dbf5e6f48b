package com.zenvitec.buzzad.benefit.presentation.extauth;

import android.view.View;

import com.zenvitec.buzzad.benefit.core.models.Ad;

/** The external-auth provider's side of a feed: tells the user where the points of an ad went. */
public interface ExtauthProviderManager {
    void requestPointHistoryMessage(View rootView, Ad ad);
}
