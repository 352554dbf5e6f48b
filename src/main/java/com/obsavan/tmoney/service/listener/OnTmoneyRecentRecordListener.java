package com.obsavan.tmoney.service.listener;

public interface OnTmoneyRecentRecordListener {
	void onTmoneyRecentRecordSuccess(String cardNo, String userCode, int balance, String selChip, String purse, String trans);
	void onTmoneyRecentRecordFail(String code, String message);
}
