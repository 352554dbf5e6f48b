/*
 * Forwards each emitted item, cast to Disposable, to the held fragment's addDisposable, giving the
 * fragment each subscription's Disposable; a non-Disposable item throws ClassCastException at the
 * cast.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class LeftMenuSubEventFragmentDisposableConsumer implements Consumer {
  public final LeftMenuSubEventFragment fragment;

  public LeftMenuSubEventFragmentDisposableConsumer(LeftMenuSubEventFragment paramLeftMenuSubEventFragment) {
    this.fragment = paramLeftMenuSubEventFragment;
  }

  @Override
  public void accept(Object paramObject) {
    this.fragment.addDisposable((Disposable) paramObject);
  }
}
