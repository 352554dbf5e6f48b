/*
 * Runs one server call for the EAPI_CONST_001_MBR_0012 command. It sends only the card number and
 * reports the outcome to an OnConnectionListener. execute builds the request, stores it in
 * m_reqDto and calls connectServer. callback hands that stored request to request, and onResponse
 * turns the raw JSON reply into a success or error callback.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0012RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0012ResponseDTO;

public class MBR0012Instance extends ConnectionInstance {

    /**
     * Request built by execute and sent by callback; it is null until execute has run.
     */
    private MBR0012RequestDTO m_reqDto = null;

    public MBR0012Instance() {
    }

    public MBR0012Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0012, true, listener);
    }

    public MBR0012Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0012, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute() {
        m_reqDto = new MBR0012RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());

        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        MBR0012ResponseDTO dto = getGson().fromJson(strResponse, MBR0012ResponseDTO.class);
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());

            // Success needs both the success field equal to the string "true" and the response
            // code equal to RSP_CD_SUCCESS, so a reply with success "true" but another code still
            // goes to onConnectionError.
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
}
