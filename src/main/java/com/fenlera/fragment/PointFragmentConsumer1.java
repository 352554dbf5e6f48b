/*
 * Passes each emitted item uncast, as a plain Object, to the fragment's
 * _lambda$onCreateView$1$PointFragment, so no ClassCastException can arise here whatever the
 * item's type.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class PointFragmentConsumer1 implements Consumer {
  public final PointFragment fragment;

  public PointFragmentConsumer1(PointFragment paramPointFragment) {
    this.fragment = paramPointFragment;
  }

  @Override
  public void accept(Object paramObject) throws Exception {
    this.fragment._lambda$onCreateView$1$PointFragment(paramObject);
  }
}
