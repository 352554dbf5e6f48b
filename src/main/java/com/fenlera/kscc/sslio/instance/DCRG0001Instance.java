/*
 * Sends the DCRG_0001 call and reports its outcome to a listener. execute() fills a request from
 * the stored card number, phone number and SIM serial plus the caller's values, and derives a
 * division code from whether a birth date was given. connectServer(false) then calls callback(),
 * which posts the request; the reply reaches onResponse(String) on the main thread.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DCRG0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DCRG0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class DCRG0001Instance
        extends ConnectionInstance
{
    private DCRG0001RequestDTO m_reqDto = null;

    public DCRG0001Instance()
    {

    }

    public DCRG0001Instance(Context context, OnConnectionListener connectionListener)
    {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0001, true, connectionListener);
    }

    public DCRG0001Instance(Context context, String strPartnerCd, String strPartnerKey, OnConnectionListener connectionListener)
    {
        super(context, strPartnerCd, strPartnerKey, APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0001, true, connectionListener);
    }

    @Override
    public void callback()
    {
        request(m_reqDto);
    }

    /**
     * callback() reads m_reqDto, so this method builds it before connecting; a later call replaces
     * it.
     */
    public void execute(String strIntzPrmtUpdInf, String strSelctRst, String strpymBrdt)
    {
        m_reqDto = new DCRG0001RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());    // 카드번호
        m_reqDto.setMbphNo(getPhoneNumber());   // 전화번호
        m_reqDto.setUnic(getSerialNumber());    // USIM일련번호
        m_reqDto.setIntzPrmtUpdInf(strIntzPrmtUpdInf);
        m_reqDto.setSlctRst(strSelctRst);
        m_reqDto.setpymBrdt(strpymBrdt);          // 생년월일


        // A null or empty birth date sends division code "2" and any other value sends "1"; the
        // raw value is still set above.
        if (TextUtils.isEmpty(strpymBrdt))
        {
            // 없을경우
            m_reqDto.setNtkmDvsCd("2");
        }
        else
        {
            m_reqDto.setNtkmDvsCd("1");
        }

        connectServer(false);
    }


    @Override
    public void onResponse(String strResponse) {
        DCRG0001ResponseDTO responseDto = getGson().fromJson(strResponse, DCRG0001ResponseDTO.class);
        if ((responseDto == null) || (responseDto.getResponse() == null) || (getConnectionListener() == null))
        {
            ErrorResponseDTO errDto = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            if (getConnectionListener() != null)
            {
                getConnectionListener().onConnectionError(getEAPI(), errDto.getCode(), errDto.getMessage());
            }
            return;
        }

        // Stamps the DTO with its API enum, because onConnectionSuccess receives an empty command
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
