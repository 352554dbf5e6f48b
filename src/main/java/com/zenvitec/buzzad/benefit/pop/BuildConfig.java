/**
 * Build constants of the pop library module, in the form the Android build generates them
 * (PopInteractor checks that this class is present).
 */
package com.zenvitec.buzzad.benefit.pop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zenvitec.buzzad.benefit.pop";
  public static final String BUILD_TYPE = "release";
}
