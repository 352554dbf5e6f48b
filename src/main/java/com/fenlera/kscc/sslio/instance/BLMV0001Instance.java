/*
 * Sends the BLMV_0001 call and reports its outcome to a listener. execute() fills a request from
 * the stored card number, phone number and SIM serial plus the caller's values, then
 * connectServer(false) calls callback(), which passes the request to request(). The reply arrives
 * later on the main thread at onResponse(String), which decides between success and error.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.BLMV0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.BLMV0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class BLMV0001Instance
        extends ConnectionInstance
{
    private BLMV0001RequestDTO m_reqDto = null;

    public BLMV0001Instance()
    {

    }

    public BLMV0001Instance(Context context, OnConnectionListener connectionListener)
    {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_008_BLMV_0001, true, connectionListener);
    }

    public BLMV0001Instance(Context context, String strPartnerCd, String strPartnerKey, OnConnectionListener connectionListener)
    {
        super(context, strPartnerCd, strPartnerKey, APIConstants.EAPI_CONST.EAPI_CONST_008_BLMV_0001, true, connectionListener);
    }

    @Override
    public void callback()
    {
        request(m_reqDto);
    }


    /**
     * callback() sends whatever m_reqDto holds, so this method sets it first; a second call
     * replaces the earlier payload.
     */
    public void execute(String strReqAmt, String strIuLoadRst, String strSlctRst, String strSndrCardNo)
    {
        m_reqDto = new BLMV0001RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());    // 카드번호
        m_reqDto.setMbphNo(getPhoneNumber());   // 전화번호
        m_reqDto.setUnic(getSerialNumber());    // USIM일련번호
        m_reqDto.setReqAmt(strReqAmt);          // 요청금액
        m_reqDto.setIuLoadRst(strIuLoadRst);
        m_reqDto.setSlctRst(strSlctRst);
        m_reqDto.setSndrCardNo(strSndrCardNo);  // 송신자카드번호

        connectServer(false);
    }


    @Override
    public void onResponse(String strResponse) {
        BLMV0001ResponseDTO responseDto = getGson().fromJson(strResponse, BLMV0001ResponseDTO.class);
        if ((responseDto == null) || (responseDto.getResponse() == null) || (getConnectionListener() == null))
        {
            ErrorResponseDTO errDto = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            if (getConnectionListener() != null)
            {
                getConnectionListener().onConnectionError(getEAPI(), errDto.getCode(), errDto.getMessage());
            }
            return;
        }

        // Tags the DTO with the API it answers, since the success callback passes an empty command
        // string.
        responseDto.setCmd(getEAPI());

        if (TextUtils.equals(responseDto.getSuccess(), "true") && (TextUtils.equals(responseDto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)))
        {
            getConnectionListener().onConnectionSuccess("", responseDto);
        }
        else
        {
            getConnectionListener().onConnectionError(getEAPI(), responseDto.getResponse().getRspCd(), responseDto.getResponse().getRspMsg());
        }
    }

}
