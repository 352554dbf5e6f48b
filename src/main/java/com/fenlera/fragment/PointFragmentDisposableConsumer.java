/*
 * Casts each emitted item to Disposable and hands it to the fragment's
 * _lambda$onCreateView$0$PointFragment rather than to addDisposable; exceptions from that method
 * propagate out of accept.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class PointFragmentDisposableConsumer implements Consumer {
  public final PointFragment fragment;

  public PointFragmentDisposableConsumer(PointFragment paramPointFragment) {
    this.fragment = paramPointFragment;
  }

  @Override
  public void accept(Object paramObject) throws Exception {
    this.fragment._lambda$onCreateView$0$PointFragment((Disposable) paramObject);
  }
}
