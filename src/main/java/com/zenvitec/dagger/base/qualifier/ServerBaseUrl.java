/*
 * Runtime-retained javax.inject qualifier that distinguishes bindings which share a type.
 */
package com.zenvitec.dagger.base.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerBaseUrl {
}
