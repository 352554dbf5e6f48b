package com.zenvitec.buzzad.benefit.presentation.di;

import dagger.BindsInstance;
import dagger.Subcomponent;

/** Graph of one native ad unit, a child of the SDK's root graph. */
@Subcomponent
public interface NativeComponent {
    @Subcomponent.Factory
    interface Factory {
        NativeComponent create(@BindsInstance @NativeUnitId String unitId);
    }
}
