/*
 * Routes each item from an RxJava stream, cast to TextView, into MainActivity's OnClickActivity; a
 * non-TextView item throws ClassCastException before the activity is reached.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import com.fenlera.activity.MainActivity;

import io.reactivex.functions.Consumer;

public final class MainActivityClickConsumer implements Consumer {
  public final MainActivity activity;

  public MainActivityClickConsumer(MainActivity paramMainActivity) {
    this.activity = paramMainActivity;
  }

  @Override
  public void accept(Object paramObject) {
    this.activity.OnClickActivity((TextView) paramObject);
  }
}
