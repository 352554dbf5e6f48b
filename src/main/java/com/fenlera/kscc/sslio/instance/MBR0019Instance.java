/*
 * Sends the card number, phone number and a caller-given encDvsCd, optionally with an app version,
 * for the EAPI_CONST_001_MBR_0019 command, and reports the result to an OnConnectionListener.
 * Either execute overload replaces m_reqDto and calls connectServer. callback sends that stored
 * request, and onResponse maps the JSON reply to onConnectionSuccess or onConnectionError. The
 * Soldarix URL accessors only pass through to the parent.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0019RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0019ResponseDTO;

public class MBR0019Instance extends ConnectionInstance {

    /**
     * Rebuilt by every execute call, so a later call discards the earlier request; callback sends
     * whatever is stored here.
     */
    private MBR0019RequestDTO m_reqDto = null;

    public MBR0019Instance() {
    }

    public MBR0019Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0019, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * Leaves appVer unset on the request; use the two-argument overload to send it.
     */
    public void execute(final String encDvsCd) {
        m_reqDto = new MBR0019RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setEncDvsCd(encDvsCd);

        connectServer(false);
    }

    public void execute(final String encDvsCd, final String appVer) {
        m_reqDto = new MBR0019RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setEncDvsCd(encDvsCd);
        m_reqDto.setAppVer(appVer);

        connectServer(false);
    }

    @Override
    public String getSoldarixUrl() {
        return super.getSoldarixUrl();
    }

    @Override
    public void onResponse(String strResponse) {
        MBR0019ResponseDTO dto = getGson().fromJson(strResponse, MBR0019ResponseDTO.class);
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());

            // Both the success string "true" and RSP_CD_SUCCESS are needed; a missing success
            // field compares unequal to "true" and sends the reply down the error path.
            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                getConnectionListener().onConnectionSuccess("", dto);
            } else {
                getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(),  dto.getResponse().getRspMsg());
            }
        } else {
            ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), dto1.getCode(),  dto1.getMessage());
        }
    }

    @Override
    public void setSoldarixUrl(String url) {
        super.setSoldarixUrl(url);
    }
}
