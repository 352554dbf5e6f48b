/*
 * Stateless singleton Consumer, shared through INSTANCE behind a private constructor, that hands
 * each emitted item, cast to Throwable, to the static MainHomeTmoneyFragment._lambda$subscribe$4
 * without any fragment instance.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeTmoneyFragmentSubscribeErrorConsumer implements Consumer {
  public static final MainHomeTmoneyFragmentSubscribeErrorConsumer INSTANCE = new MainHomeTmoneyFragmentSubscribeErrorConsumer();

  private MainHomeTmoneyFragmentSubscribeErrorConsumer() {}

  @Override
  public void accept(Object paramObject) throws Exception {
    MainHomeTmoneyFragment._lambda$subscribe$4((Throwable) paramObject);
  }
}
