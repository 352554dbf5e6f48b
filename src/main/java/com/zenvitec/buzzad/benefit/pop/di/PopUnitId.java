/*
 * Runtime-kept qualifier that marks one String binding among others.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface PopUnitId {
}
