package com.zenvitec.buzzad.benefit.presentation.notification.di;

import dagger.Subcomponent;

/** Graph of the push (NotiPlus) feature, a child of the SDK's root graph. */
@Subcomponent
public interface PushComponent {
    @Subcomponent.Factory
    interface Factory {
        PushComponent create();
    }
}
