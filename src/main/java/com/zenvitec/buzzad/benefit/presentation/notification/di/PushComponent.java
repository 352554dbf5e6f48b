package com.zenvitec.buzzad.benefit.presentation.notification.di;

import com.zenvitec.buzzad.benefit.presentation.notification.BuzzAdPush;

import dagger.Subcomponent;

/** Graph of the push (NotiPlus) feature, a child of the SDK's root graph. */
@Subcomponent
public interface PushComponent {
    void inject(BuzzAdPush buzzAdPush);

    @Subcomponent.Factory
    interface Factory {
        PushComponent create();
    }
}
