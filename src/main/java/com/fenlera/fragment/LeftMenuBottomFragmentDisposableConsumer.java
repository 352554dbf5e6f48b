/*
 * Hands each emitted item, cast to Disposable, to the fragment's addDisposable, so a
 * subscription's Disposable reaches the fragment; a null item passes the cast, while other types
 * throw.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class LeftMenuBottomFragmentDisposableConsumer implements Consumer {
  public final LeftMenuBottomFragment fragment;

  public LeftMenuBottomFragmentDisposableConsumer(LeftMenuBottomFragment paramLeftMenuBottomFragment) {
    this.fragment = paramLeftMenuBottomFragment;
  }

  @Override
  public void accept(Object paramObject) {
    this.fragment.addDisposable((Disposable) paramObject);
  }
}
