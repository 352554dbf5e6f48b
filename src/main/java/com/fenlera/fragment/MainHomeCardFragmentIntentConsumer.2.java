package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class MainHomeCardFragmentIntentConsumer implements Consumer {
  public final MainHomeCardFragment fragment;

  public MainHomeCardFragmentIntentConsumer(MainHomeCardFragment paramMainHomeCardFragment) {
    this.fragment = paramMainHomeCardFragment;
  }

  @Override
  public void accept(Object paramObject) {
    this.fragment.startActivity((Intent) paramObject);
  }
}
