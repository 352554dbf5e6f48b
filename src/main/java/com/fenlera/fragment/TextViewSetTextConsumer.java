/*
 * Sets each emitted item, cast to String, as the held TextView's text; the view is fixed at
 * construction, and a non-String item throws ClassCastException.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class TextViewSetTextConsumer implements Consumer {
  public final TextView view;

  public TextViewSetTextConsumer(TextView paramTextView) {
    this.view = paramTextView;
  }

  @Override
  public void accept(Object paramObject) {
    this.view.setText((String) paramObject);
  }
}
