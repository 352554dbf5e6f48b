/*
 * Sends a caller-supplied phone number for the EAPI_CONST_001_MBR_0024 command and reports the
 * outcome to an OnConnectionListener. execute stores the request in m_reqDto and calls
 * connectServer. callback sends that stored request, and onResponse converts the JSON reply into a
 * success or error callback.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0024RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0024ResponseDTO;

public class MBR0024Instance extends ConnectionInstance {

    private MBR0024RequestDTO m_reqDto = null;

    public MBR0024Instance() {
    }

    public MBR0024Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0024, true, listener);
    }

    public MBR0024Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0024, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * The phone number comes from the argument, not from getPhoneNumber, and no card number is set
     * on this request.
     */
    public void execute(final String mbphNo) {
        m_reqDto = new MBR0024RequestDTO();
        m_reqDto.setMbphNo(mbphNo);

        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        MBR0024ResponseDTO dto = getGson().fromJson(strResponse, MBR0024ResponseDTO.class);
        // When the reply does not parse into a body with a response part, for example a bare error
        // object, control falls to the else branch. That branch reparses the same string as
        // ErrorResponseDTO.
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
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
