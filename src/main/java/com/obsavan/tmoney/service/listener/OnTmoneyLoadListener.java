package com.obsavan.tmoney.service.listener;

public interface OnTmoneyLoadListener {
	void onTmoneyLoadSuccess(String cardNo, String userCode, int balance, int beforeBalance);
	void onTmoneyLoadFail(String code, String message);
}
