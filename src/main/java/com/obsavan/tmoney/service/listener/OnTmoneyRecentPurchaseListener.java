package com.obsavan.tmoney.service.listener;

public interface OnTmoneyRecentPurchaseListener {
	void onTmoneyRecentPurchaseSuccess(String cardNo, String userCode, int balance, int purchaseAmount);
	void onTmoneyRecentPurchaseFail(String code, String message, String swCode);
}
