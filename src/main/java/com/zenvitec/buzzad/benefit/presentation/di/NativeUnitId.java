package com.zenvitec.buzzad.benefit.presentation.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** The unit id of a native ad graph. */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NativeUnitId {
}
