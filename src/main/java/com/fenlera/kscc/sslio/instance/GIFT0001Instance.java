/*
 * Sends the GIFT_0001 request with message type 010 and turns the JSON reply into a listener
 * callback. execute() fills a new GIFT0001RequestDTO with the device identity fields and ten
 * caller strings, stores it in m_reqDto and calls connectServer(false). callback() hands that
 * stored DTO to request(), so it depends on execute() having run first. onResponse() parses the
 * reply with Gson and reports either onConnectionSuccess or onConnectionError to the listener
 * given at construction.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.GIFT0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.GIFT0001ResponseDTO;

/**
 * 1. MessageType : 010
 * 2. Code : GIFT_0001
 */
public class GIFT0001Instance extends ConnectionInstance {

    /**
     * Each execute() call builds this field anew, and callback() reads it. It stays null until
     * execute() runs, so a callback() before then passes null to request().
     */
    private GIFT0001RequestDTO m_reqDto = null;

    public GIFT0001Instance() {}
    /**
     * Both constructors bind the instance to EAPI_CONST_010_GIFT_0001 and pass true to the base
     * class. The four-argument form also forwards the partner code and key.
     */
    public GIFT0001Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0001, true, listener);
    }
    public GIFT0001Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0001, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(
            final String gnrlSmpcDvsCd,     // 본인구분코드
            final String sndrMrkgUserId,    // 발송자마케팅사용자ID
            final String rcvrMbphNo,        // 수신자휴대폰번호
            final String rcvrMrkgUserId,    // 수신자마케팅사용자ID
            final String reqAmt,            // 요청금액
            final String svcUtam,           // 서비스충전금액
            final String sendMsgCtt,        // 발송메시지내용
            final String iPurRst,           // 외부 구매 결과
            final String slctRst,           // 외부 선택 결과
            final String limitAmt) {        // 제한 금액

        // 요청전문 데이터 셋팅
        m_reqDto = new GIFT0001RequestDTO();
        // Card number, phone number and serial number come from base-class getters, so each
        // request carries the current device identity alongside the caller's values.
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());

        m_reqDto.setGnrlSmpcDvsCd(gnrlSmpcDvsCd);
        m_reqDto.setSndrMrkgUserId(sndrMrkgUserId);
        m_reqDto.setRcvrMbphNo(rcvrMbphNo);
        m_reqDto.setRcvrMrkgUserId(rcvrMrkgUserId);
        m_reqDto.setReqAmt(reqAmt);
        m_reqDto.setSvcUtam(svcUtam);
        m_reqDto.setSendMsgCtt(sendMsgCtt);
        m_reqDto.setIPurRst(iPurRst);
        m_reqDto.setSlctRst(slctRst);
        m_reqDto.setLimitAmt(limitAmt);
        // Runs only after every field is set, so the DTO is complete before the connection starts.
        // The caller's strings are passed through without checks.
        connectServer(false);
    }

    @Override
    public void onResponse(String response) {
        GIFT0001ResponseDTO responseDTO = getGson().fromJson(response, GIFT0001ResponseDTO.class);
        // If the reply does not parse, has no response body, or there is no listener, the text is
        // read again as ErrorResponseDTO and its code and message go to onConnectionError.
        if(responseDTO == null || responseDTO.getResponse() == null || getConnectionListener() == null) {
            ErrorResponseDTO errorDTO = getGson().fromJson(response, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorDTO.getCode(), errorDTO.getMessage());
            return;
        }

        // Tags the reply with this instance's EAPI constant so the listener can tell which call
        // produced it.
        responseDTO.setCmd(getEAPI());
        // Success needs the top-level flag to be exactly "true" and rspCd to equal RSP_CD_SUCCESS.
        // TextUtils.equals treats a null on one side as a mismatch. For example, success "true"
        // with any other rspCd takes the error branch, which reports that rspCd and rspMsg.
        if(TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
            getConnectionListener().onConnectionSuccess("", responseDTO);
        } else {
            getConnectionListener().onConnectionError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg());
        }
    }
}
