/*
 * Hands each emitted Disposable to the held fragment's addDisposable, so the fragment is given
 * each subscription's handle; an item of another type throws ClassCastException at the cast.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class MainHomeTabTmoneyFragmentDisposableConsumer implements Consumer {
  public final MainHomeTabTmoneyFragment fragment;

  public MainHomeTabTmoneyFragmentDisposableConsumer(MainHomeTabTmoneyFragment paramMainHomeTabTmoneyFragment) {
    this.fragment = paramMainHomeTabTmoneyFragment;
  }

  @Override
  public void accept(Object paramObject) {
    this.fragment.addDisposable((Disposable) paramObject);
  }
}
