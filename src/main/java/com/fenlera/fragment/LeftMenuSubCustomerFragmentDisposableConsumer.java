/*
 * Passes each item emitted to this RxJava Consumer, cast to Disposable, into the fragment's
 * addDisposable; the cast throws ClassCastException for any non-Disposable item before the
 * fragment is called.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class LeftMenuSubCustomerFragmentDisposableConsumer implements Consumer {
  public final LeftMenuSubCustomerFragment fragment;

  public LeftMenuSubCustomerFragmentDisposableConsumer(
      LeftMenuSubCustomerFragment paramLeftMenuSubCustomerFragment) {
    this.fragment = paramLeftMenuSubCustomerFragment;
  }

  @Override
  public void accept(Object paramObject) {
    this.fragment.addDisposable((Disposable) paramObject);
  }
}
