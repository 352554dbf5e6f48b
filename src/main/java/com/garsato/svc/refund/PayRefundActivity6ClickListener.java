/*
 * Click listener that holds one PayRefundActivity$6 target and forwards each click, with its view,
 * to that target's _lambda$onPayAPISuccess$0$PayRefundActivity$6 method.
 */
package com.garsato.svc.refund;

import android.view.View;

public final class PayRefundActivity6ClickListener implements View.OnClickListener {
  public final PayRefundActivity$6 target;

  public PayRefundActivity6ClickListener(PayRefundActivity$6 target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target._lambda$onPayAPISuccess$0$PayRefundActivity$6(view);
  }
}
