package com.zenvitec.buzzad.benefit.presentation.di;

import dagger.BindsInstance;
import dagger.Subcomponent;

import javax.inject.Named;

/** Graph of one native ad unit, a child of the SDK's root graph. */
@Subcomponent
public interface NativeComponent {
    @Subcomponent.Factory
    interface Factory {
        NativeComponent create(@BindsInstance @Named("nativeUnitId") String unitId);
    }
}
