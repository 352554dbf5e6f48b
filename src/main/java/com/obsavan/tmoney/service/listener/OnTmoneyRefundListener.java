package com.obsavan.tmoney.service.listener;

public interface OnTmoneyRefundListener {
	void onTmoneyRefundSuccess(String cardNo, String userCode, int balance);
	void onTmoneyRefundFail(String code, String message);
}
