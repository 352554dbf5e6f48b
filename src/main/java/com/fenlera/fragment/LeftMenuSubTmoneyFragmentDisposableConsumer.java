/*
 * Delivers each emitted Disposable to the held fragment through addDisposable, so a stream can
 * pass its subscription handle along; an item of another type throws ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class LeftMenuSubTmoneyFragmentDisposableConsumer implements Consumer {
  public final LeftMenuSubTmoneyFragment fragment;

  public LeftMenuSubTmoneyFragmentDisposableConsumer(LeftMenuSubTmoneyFragment paramLeftMenuSubTmoneyFragment) {
    this.fragment = paramLeftMenuSubTmoneyFragment;
  }

  @Override
  public void accept(Object paramObject) {
    this.fragment.addDisposable((Disposable) paramObject);
  }
}
