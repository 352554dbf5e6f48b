package com.zenvitec.buzzad.benefit.core.auth;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;

/** The user's session with the ad server. */
public interface BuzzAdSessionRepository {
    UserProfile getUserProfile();

    boolean hasSession();
}
