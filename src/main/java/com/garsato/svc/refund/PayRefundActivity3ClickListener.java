/*
 * Click listener that holds one PayRefundActivity$3 target and forwards each click, with its view,
 * to that target's _lambda$onPayAPISuccess$0$PayRefundActivity$3 method.
 */
package com.garsato.svc.refund;

import android.view.View;

public final class PayRefundActivity3ClickListener implements View.OnClickListener {
  public final PayRefundActivity$3 target;

  public PayRefundActivity3ClickListener(PayRefundActivity$3 target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target._lambda$onPayAPISuccess$0$PayRefundActivity$3(view);
  }
}
