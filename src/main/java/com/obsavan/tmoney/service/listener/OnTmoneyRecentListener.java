package com.obsavan.tmoney.service.listener;

import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.apdu.TmoneyApduResTrans;

public interface OnTmoneyRecentListener {
	void onTmoneyRecentSuccess(String cardNo, String userCode, int balance, TmoneyApduResPurse purse, TmoneyApduResTrans trans);
	void onTmoneyRecentFail(String code, String message);
}
