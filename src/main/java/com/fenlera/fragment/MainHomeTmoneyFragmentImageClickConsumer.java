/*
 * Casts each emitted item to ImageView and passes it to the fragment's
 * _lambda$clicks$2$MainHomeTmoneyFragment; because accept declares throws Exception, any exception
 * from that method propagates back to RxJava.
 */
package com.fenlera.fragment;

import android.widget.ImageView;

import io.reactivex.functions.Consumer;

public final class MainHomeTmoneyFragmentImageClickConsumer implements Consumer {
  public final MainHomeTmoneyFragment fragment;

  public MainHomeTmoneyFragmentImageClickConsumer(MainHomeTmoneyFragment paramMainHomeTmoneyFragment) {
    this.fragment = paramMainHomeTmoneyFragment;
  }

  @Override
  public void accept(Object paramObject) throws Exception {
    this.fragment._lambda$clicks$2$MainHomeTmoneyFragment((ImageView) paramObject);
  }
}
