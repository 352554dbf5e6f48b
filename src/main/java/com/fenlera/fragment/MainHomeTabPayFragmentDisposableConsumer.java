/*
 * Casts each item emitted to this RxJava Consumer to Disposable and adds it to the fragment
 * through addDisposable; the cast throws for any item that is not a Disposable.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class MainHomeTabPayFragmentDisposableConsumer implements Consumer {
  public final MainHomeTabPayFragment fragment;

  public MainHomeTabPayFragmentDisposableConsumer(MainHomeTabPayFragment paramMainHomeTabPayFragment) {
    this.fragment = paramMainHomeTabPayFragment;
  }

  @Override
  public void accept(Object paramObject) {
    this.fragment.addDisposable((Disposable) paramObject);
  }
}
