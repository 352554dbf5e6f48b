package com.obsavan.tmoney.service.listener;

public interface OnTmoneyDiscountCardRegistListener {
	void onTmoneyDiscountCardRegistSuccess(String cardNo, String userCode, int balance);
	void onTmoneyDiscountCardRegistFail(String code, String message);
}
