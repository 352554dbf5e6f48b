/*
 * Sends the BLMV_0002 call with the stored card number, phone number and SIM serial plus the
 * unload result and trade number. execute() builds the payload and triggers connectServer(false),
 * which leads through callback() to request(). The asynchronous reply comes back through
 * onResponse(String) on the main thread and reaches the listener as success or error.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.BLMV0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.BLMV0002ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class BLMV0002Instance
        extends ConnectionInstance
{
    private BLMV0002RequestDTO m_reqDto = null;

    public BLMV0002Instance()
    {

    }

    public BLMV0002Instance(Context context, OnConnectionListener connectionListener)
    {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_008_BLMV_0002, true, connectionListener);
    }

    public BLMV0002Instance(Context context, String strPartnerCd, String strPartnerKey, OnConnectionListener connectionListener)
    {
        super(context, strPartnerCd, strPartnerKey, APIConstants.EAPI_CONST.EAPI_CONST_008_BLMV_0002, true, connectionListener);
    }

    @Override
    public void callback()
    {
        request(m_reqDto);
    }

    /**
     * Sets m_reqDto before connectServer(false), because callback() sends that field as it stands.
     */
    public void execute(String strUnLoadRst, String strBltrTrdNo)
    {
        m_reqDto = new BLMV0002RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());    // 카드번호
        m_reqDto.setMbphNo(getPhoneNumber());   // 전화번호
        m_reqDto.setUnic(getSerialNumber());    // USIM일련번호
        m_reqDto.setUnLoadRst(strUnLoadRst);
        m_reqDto.setBltrTrdNo(strBltrTrdNo);

        connectServer(false);
    }


    @Override
    public void onResponse(String strResponse) {
        BLMV0002ResponseDTO responseDto = getGson().fromJson(strResponse, BLMV0002ResponseDTO.class);
        if ((responseDto == null) || (responseDto.getResponse() == null) || (getConnectionListener() == null))
        {
            ErrorResponseDTO errDto = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            if (getConnectionListener() != null)
            {
                getConnectionListener().onConnectionError(getEAPI(), errDto.getCode(), errDto.getMessage());
            }
            return;
        }

        // The listener gets an empty command string, so the API enum set here is how it tells
        // which call answered.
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
