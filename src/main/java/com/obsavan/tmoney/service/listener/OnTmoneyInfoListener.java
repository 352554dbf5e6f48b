package com.obsavan.tmoney.service.listener;

public interface OnTmoneyInfoListener {
	void onTmoneyInfoSuccess(String cardNo, String userCode, int balance);
	void onTmoneyInfoFail(String code, String message);
}
