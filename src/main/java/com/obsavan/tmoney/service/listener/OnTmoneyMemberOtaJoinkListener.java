package com.obsavan.tmoney.service.listener;

public interface OnTmoneyMemberOtaJoinkListener {
	void onTmoneyMemberJoinSuccess();
	void onTmoneyMemberJoinFail(int resultCode, String message);
}
