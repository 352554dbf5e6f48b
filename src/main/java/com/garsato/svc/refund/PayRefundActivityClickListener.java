/*
 * Click listener that holds one PayRefundActivity target and forwards each click, with its view,
 * to that activity's _lambda$refund$1$PayRefundActivity method.
 */
package com.garsato.svc.refund;

import android.view.View;

public final class PayRefundActivityClickListener implements View.OnClickListener {
  public final PayRefundActivity target;

  public PayRefundActivityClickListener(PayRefundActivity target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target._lambda$refund$1$PayRefundActivity(view);
  }
}
