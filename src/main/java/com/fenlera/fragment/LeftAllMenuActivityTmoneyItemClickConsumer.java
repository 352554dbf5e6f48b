/*
 * Lets an RxJava stream drive the activity's onItemClickTmoney by casting each emitted item to
 * View; a non-View item fails the cast before the activity runs.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftAllMenuActivityTmoneyItemClickConsumer implements Consumer {
  public final LeftAllMenuActivity activity;

  public LeftAllMenuActivityTmoneyItemClickConsumer(LeftAllMenuActivity paramLeftAllMenuActivity) {
    this.activity = paramLeftAllMenuActivity;
  }

  @Override
  public void accept(Object paramObject) {
    this.activity.onItemClickTmoney((View) paramObject);
  }
}
