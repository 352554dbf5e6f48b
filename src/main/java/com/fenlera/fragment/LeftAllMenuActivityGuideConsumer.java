/*
 * Casts each item from an RxJava stream to TextView and passes it to the activity's
 * onItemClickGuide; an item of any other type throws ClassCastException.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class LeftAllMenuActivityGuideConsumer implements Consumer {
  public final LeftAllMenuActivity activity;

  public LeftAllMenuActivityGuideConsumer(LeftAllMenuActivity paramLeftAllMenuActivity) {
    this.activity = paramLeftAllMenuActivity;
  }

  @Override
  public void accept(Object paramObject) {
    this.activity.onItemClickGuide((TextView) paramObject);
  }
}
