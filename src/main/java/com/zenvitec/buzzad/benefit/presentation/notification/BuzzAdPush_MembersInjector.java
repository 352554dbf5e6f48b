/*
 * Assigns each dependency straight onto a BuzzAdPush field through static setters, one per field,
 * and the private constructor keeps the class from being created. Each setter overwrites whatever
 * the field held, so calling one twice keeps the last value.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import android.content.Context;

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;

/**
 * Dagger members injector of BuzzAdPush. It assigns the fields directly, so they must stay
 * non-private.
 */
public final class BuzzAdPush_MembersInjector {
  private BuzzAdPush_MembersInjector() {
  }

  public static void injectAppId(BuzzAdPush instance, String appId) {
    instance.appId = appId;
  }

  public static void injectContext(BuzzAdPush instance, Context context) {
    instance.context = context;
  }

  public static void injectLaunchActivityLifecycleObserver(BuzzAdPush instance, LaunchActivityLifecycleObserver launchActivityLifecycleObserver) {
    instance.launchActivityLifecycleObserver = launchActivityLifecycleObserver;
  }

  public static void injectPrivacyPolicyManager(BuzzAdPush instance, PrivacyPolicyManager privacyPolicyManager) {
    instance.privacyPolicyManager = privacyPolicyManager;
  }
}
