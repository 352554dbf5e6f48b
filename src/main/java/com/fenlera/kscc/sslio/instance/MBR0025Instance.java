/*
 * Sends the card number with a lock flag for the EAPI_CONST_001_MBR_0025 command and reports the
 * result to an OnConnectionListener. execute stores the request in m_reqDto and calls
 * connectServer. callback sends it, and onResponse maps the JSON reply to onConnectionSuccess or
 * onConnectionError.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0025RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0025ResponseDTO;

public class MBR0025Instance extends ConnectionInstance {

    private MBR0025RequestDTO m_reqDto = null;

    public MBR0025Instance() {
    }

    public MBR0025Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0025, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(final boolean isLock) {
        m_reqDto = new MBR0025RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());

        // The boolean is sent as a one-letter flag: execute(true) sets apltLockYn to "Y" and
        // execute(false) sets it to "N".
        if (isLock) {
            m_reqDto.setApltLockYn("Y");
        } else {
            m_reqDto.setApltLockYn("N");
        }
        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        MBR0025ResponseDTO dto = getGson().fromJson(strResponse, MBR0025ResponseDTO.class);
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            // Stamps the reply with this instance's EAPI command, so the DTO passed to the
            // listener carries the command it answers.
            dto.setCmd(getEAPI());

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
