/*
 * Casts each item this RxJava Consumer receives to Disposable and hands it to the fragment's
 * addDisposable; the fragment reference is fixed at construction and the cast rejects other types.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class LeftMenuSubPayFragmentDisposableConsumer implements Consumer {
  public final LeftMenuSubPayFragment fragment;

  public LeftMenuSubPayFragmentDisposableConsumer(LeftMenuSubPayFragment paramLeftMenuSubPayFragment) {
    this.fragment = paramLeftMenuSubPayFragment;
  }

  @Override
  public void accept(Object paramObject) {
    this.fragment.addDisposable((Disposable) paramObject);
  }
}
