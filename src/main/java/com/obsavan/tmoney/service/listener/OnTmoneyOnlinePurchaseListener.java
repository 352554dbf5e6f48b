package com.obsavan.tmoney.service.listener;

public interface OnTmoneyOnlinePurchaseListener {
	void onTmoneyOnlinePurchaseSuccess(String cardNo, String userCode, int beforeBalance, int afterBalance);
	void onTmoneyOnlinePurchaseFail(String code, String message);
}
