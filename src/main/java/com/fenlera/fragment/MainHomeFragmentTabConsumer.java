/*
 * Passes each emitted item, cast to Integer, to the fragment's selectedTab; an item of any other
 * type throws ClassCastException at the cast.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeFragmentTabConsumer implements Consumer {
  public final MainHomeFragment fragment;

  public MainHomeFragmentTabConsumer(MainHomeFragment paramMainHomeFragment) {
    this.fragment = paramMainHomeFragment;
  }

  @Override
  public void accept(Object paramObject) {
    this.fragment.selectedTab((Integer) paramObject);
  }
}
