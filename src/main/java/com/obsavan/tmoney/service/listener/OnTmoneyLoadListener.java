package com.obsavan.tmoney.service.listener;

public interface OnTmoneyLoadListener {
	void onTmoneyLoadSuccess(String cardNo, String userCode, int beforeBalance, int afterBalance);
	void onTmoneyLoadFail(String code, String message);
}
