package com.zenvitec.buzzad.benefit.anonymous;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;

/** True while the SDK has no user id for the member. */
public class IsAnonymousUsecase {
    public boolean execute() {
        UserProfile profile = BuzzAdBenefitBase.getInstance().getCore().getUserProfile();
        return profile == null || profile.getUserId() == null || profile.getUserId().isEmpty();
    }
}
