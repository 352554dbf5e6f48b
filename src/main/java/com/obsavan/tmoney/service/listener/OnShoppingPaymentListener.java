package com.obsavan.tmoney.service.listener;

public interface OnShoppingPaymentListener {
	void onShoppingPaymentCompleted(int ret, String tid, String cert, int beforeBalance, int afterBalance, String cardNo, String message);
}
