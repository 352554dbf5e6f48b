/*
 * Sends the MPZC1029 call with the default member fields, then merges three lists from the reply
 * into one tagged list before reporting success or error to the listener.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.constants.PayConstants;
import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1029Response;

import java.util.ArrayList;

/**
 * API 인스턴스
 */
public class PayMPZC1029Instance extends PayAPIInstance {

    private PayBaseRequest m_reqDto = null;

    public PayMPZC1029Instance() {
    }

    public PayMPZC1029Instance(Context context, OnPayApiListener nListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1029, nListener);
    }

    public void execute() {
        m_reqDto = new PayBaseRequest();

        setDefaultReqBody(m_reqDto);

        // Sets the same two values setDefaultReqBody just copied from PayData, so the body is
        // unchanged by these lines.
        m_reqDto.tmpyMbrsSno = m_payData.getPayMemberSno();
        m_reqDto.virtCardRfrnId = m_payData.getMasterCardRfrnId();

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC1029Response dto = getGson().fromJson(response, PayMPZC1029Response.class);
        if (dto != null && dto.resbody != null && getApiListener() != null) {
            // Builds loopLstTotal in a fixed order: loopLst1 as ACCOUNT, then loopLst as CARD,
            // then loopLst2 as HANDPHONE; with 2, 1 and 0 entries the total holds 3, the two
            // accounts first.
            dto.resbody.loopLstTotal = new ArrayList<>();
            // Each of the three lists must be non-null here, since the loops iterate them with no
            // check.
            for (PayMPZC1029Response.loopLstInfo info : dto.resbody.loopLst1) {
                // Each entry is given the resbody and its kind before being added, so entries in
                // loopLstTotal can be told apart by source.
                info.setDataInfo(dto.resbody, PayConstants.ECHARGE_DIV.ACCOUNT);
                dto.resbody.loopLstTotal.add(info);
            }
            for (PayMPZC1029Response.loopLstInfo info : dto.resbody.loopLst) {
                info.setDataInfo(dto.resbody,PayConstants.ECHARGE_DIV.CARD);
                dto.resbody.loopLstTotal.add(info);
            }
            for (PayMPZC1029Response.loopLstInfo info : dto.resbody.loopLst2) {
                info.setDataInfo(dto.resbody,PayConstants.ECHARGE_DIV.HANDPHONE);
                dto.resbody.loopLstTotal.add(info);
            }

            // The merge above runs before the rescode check, so it also happens for error replies
            // that carry a resbody.
            dto.serviceId = getServiceID();

            if (TextUtils.equals(dto.rescode, RSP_CD_SUCCESS)) {
                getApiListener().onPayAPISuccess(dto);
            } else {
                getApiListener().onPayAPIError(getServiceID(), dto.rescode, dto.resmessage);
            }
        } else {
            PayErrorResponse errorDTO = getGson().fromJson(response, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errorDTO.getCode(), errorDTO.getMessage());
        }
        return;
    }
}
