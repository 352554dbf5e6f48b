/*
 * Stateless click listener, shared through the single INSTANCE since the constructor is private,
 * that forwards each click's view to the static PayRefundActivity._lambda$refund$0.
 */
package com.garsato.svc.refund;

import android.view.View;

public final class PayRefundActivityStaticClickListener implements View.OnClickListener {
  public static final PayRefundActivityStaticClickListener INSTANCE = new PayRefundActivityStaticClickListener();

  private PayRefundActivityStaticClickListener() {
  }

  @Override
  public void onClick(View view) {
    PayRefundActivity._lambda$refund$0(view);
  }
}
