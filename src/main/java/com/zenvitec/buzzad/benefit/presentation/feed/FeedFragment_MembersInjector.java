/*
 * One static setter for each injected FeedFragment field. Each writes the given value straight
 * into the field without checks, so calling it again just replaces the value.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;

/**
 * Dagger members injector of FeedFragment. It assigns the fields directly, so they must stay
 * non-private.
 */
public final class FeedFragment_MembersInjector {
  /**
   * Never instantiated; only the static methods are used.
   */
  private FeedFragment_MembersInjector() {
  }

  public static void injectOptInAndShowCommand(FeedFragment instance, OptInAndShowCommand optInAndShowCommand) {
    instance.optInAndShowCommand = optInAndShowCommand;
  }

  public static void injectFeedEventTracker(FeedFragment instance, FeedEventTracker feedEventTracker) {
    instance.feedEventTracker = feedEventTracker;
  }

  public static void injectAppId(FeedFragment instance, String appId) {
    instance.appId = appId;
  }

  public static void injectFeedViewModelFactory(FeedFragment instance, FeedViewModelFactory feedViewModelFactory) {
    instance.feedViewModelFactory = feedViewModelFactory;
  }

  public static void injectPrivacyPolicyManager(FeedFragment instance, PrivacyPolicyManager privacyPolicyManager) {
    instance.privacyPolicyManager = privacyPolicyManager;
  }
}
