package com.obsavan.tmoney.service.listener;

public interface OnTmoneySelChipListener {
	void onTmoneySelChipSuccess(byte[] selChip);
	void onTmoneySelChipFail(String code, String message);
}
