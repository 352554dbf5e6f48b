/*
 * Passes each item, cast to TextView, to the fragment's _lambda$clicks$1$MainHomeTmoneyFragment;
 * accept declares throws Exception so that method's exceptions reach RxJava, and wrongly typed
 * items fail the cast.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class MainHomeTmoneyFragmentTextClickConsumer1 implements Consumer {
  public final MainHomeTmoneyFragment fragment;

  public MainHomeTmoneyFragmentTextClickConsumer1(MainHomeTmoneyFragment paramMainHomeTmoneyFragment) {
    this.fragment = paramMainHomeTmoneyFragment;
  }

  @Override
  public void accept(Object paramObject) throws Exception {
    this.fragment._lambda$clicks$1$MainHomeTmoneyFragment((TextView) paramObject);
  }
}
