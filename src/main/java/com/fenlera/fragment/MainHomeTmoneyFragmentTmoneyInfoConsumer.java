/*
 * Passes the held fragment and each emitted item, cast to Observe.TmoneyInfo, to a static
 * MainHomeTmoneyFragment method, so the fragment arrives as an explicit argument rather than as
 * the receiver of the call.
 */
package com.fenlera.fragment;

import com.fenlera.rx.Observe;

import io.reactivex.functions.Consumer;

public final class MainHomeTmoneyFragmentTmoneyInfoConsumer implements Consumer {
  public final MainHomeTmoneyFragment fragment;

  public MainHomeTmoneyFragmentTmoneyInfoConsumer(MainHomeTmoneyFragment paramMainHomeTmoneyFragment) {
    this.fragment = paramMainHomeTmoneyFragment;
  }

  @Override
  public void accept(Object paramObject) {
    MainHomeTmoneyFragment._lambda$FLiui45qRUoG6HGv015NPut9pn0(this.fragment, (Observe.TmoneyInfo) paramObject);
  }
}
