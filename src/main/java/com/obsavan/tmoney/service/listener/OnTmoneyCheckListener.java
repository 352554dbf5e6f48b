package com.obsavan.tmoney.service.listener;

public interface OnTmoneyCheckListener {
	void onTmoneyCheckSuccess(String swCode, int version, String lifeCycle, String alias, String cardNo, String userCode, boolean isRealIDcenter);
	void onTmoneyCheckFail(String code, String message, String swCode);
}
