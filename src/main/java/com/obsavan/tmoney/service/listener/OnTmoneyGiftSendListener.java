package com.obsavan.tmoney.service.listener;

public interface OnTmoneyGiftSendListener {
	void onTmoneyGiftSendSuccess(String cardNo, String userCode, int beforeBalance, int afterBalance);
	void onTmoneyGiftSendFail(String code, String message);
}
