/*
 * Gives each emitted item, cast to Disposable, to the fragment's addDisposable; the fragment is
 * set once in the constructor, and a wrongly typed item fails the cast.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class LeftMenuTopFragmentDisposableConsumer implements Consumer {
  public final LeftMenuTopFragment fragment;

  public LeftMenuTopFragmentDisposableConsumer(LeftMenuTopFragment paramLeftMenuTopFragment) {
    this.fragment = paramLeftMenuTopFragment;
  }

  @Override
  public void accept(Object paramObject) {
    this.fragment.addDisposable((Disposable) paramObject);
  }
}
