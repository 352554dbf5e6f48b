/*
 * RxJava Predicate whose test result is exactly what the fragment's
 * _lambda$subscribe$3$MainHomeTmoneyFragment returns for the item cast to Observe.TmoneyInfo;
 * exceptions from that method propagate out of test.
 */
package com.fenlera.fragment;

import com.fenlera.rx.Observe;

import io.reactivex.functions.Predicate;

public final class MainHomeTmoneyFragmentTmoneyInfoPredicate implements Predicate {
  public final MainHomeTmoneyFragment fragment;

  public MainHomeTmoneyFragmentTmoneyInfoPredicate(MainHomeTmoneyFragment paramMainHomeTmoneyFragment) {
    this.fragment = paramMainHomeTmoneyFragment;
  }

  @Override
  public boolean test(Object paramObject) throws Exception {
    return this.fragment._lambda$subscribe$3$MainHomeTmoneyFragment((Observe.TmoneyInfo) paramObject);
  }
}
