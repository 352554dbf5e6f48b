package com.obsavan.tmoney.service.listener;

import com.fenlera.kscc.sslio.dto.response.ResultTRDR0003RowDTO;

import java.util.ArrayList;

public interface OnTmoneyTransListListener {
	void onTmoneyTransListSuccess(String cardNo, String userCode, int balance, ArrayList<ResultTRDR0003RowDTO> resultCARowDTO, byte[] rawData);
	void onTmoneyTransListFail(String code, String message);
}
