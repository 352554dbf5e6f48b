package com.obsavan.tmoney.service.listener;

import com.obsavan.tmoney.service.dto.ResultPurseDTO;

import java.util.ArrayList;

public interface OnTmoneyPurseListListener {
	void onTmoneyPurseListSuccess(String cardNo, String userCode, int balance, ArrayList<ResultPurseDTO> resultPurseDTO);
	void onTmoneyPurseListFail(String code, String message);
}
