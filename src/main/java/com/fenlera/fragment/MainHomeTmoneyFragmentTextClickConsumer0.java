/*
 * Casts each emitted item to TextView and forwards it to the fragment's
 * _lambda$clicks$0$MainHomeTmoneyFragment; exceptions from that method propagate out of accept,
 * and non-TextView items fail the cast.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class MainHomeTmoneyFragmentTextClickConsumer0 implements Consumer {
  public final MainHomeTmoneyFragment fragment;

  public MainHomeTmoneyFragmentTextClickConsumer0(MainHomeTmoneyFragment paramMainHomeTmoneyFragment) {
    this.fragment = paramMainHomeTmoneyFragment;
  }

  @Override
  public void accept(Object paramObject) throws Exception {
    this.fragment._lambda$clicks$0$MainHomeTmoneyFragment((TextView) paramObject);
  }
}
