package com.obsavan.tmoney.service.listener;

public interface OnTmoneyListener {
	void onTmoneySuccess(String cardNo, String userCode, int balance);
	void onTmoneyFail(String code, String message);
}
