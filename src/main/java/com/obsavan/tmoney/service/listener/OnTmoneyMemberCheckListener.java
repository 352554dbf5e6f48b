package com.obsavan.tmoney.service.listener;

public interface OnTmoneyMemberCheckListener {
	void onTmoneyMemberCheckSuccess(String membershipCode, String membershipCardNo, String validDate, String rfu);
	void onTmoneyMemberCheckFail(int code, String message);
}
