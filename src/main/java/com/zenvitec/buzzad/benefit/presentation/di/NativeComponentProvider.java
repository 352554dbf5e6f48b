package com.zenvitec.buzzad.benefit.presentation.di;

/** Builds the graph of a native ad unit (registered in Injection under "BuzzAdBenefit"). */
public interface NativeComponentProvider {
    NativeComponent getNativeComponent(String unitId);
}
