/*
 * Sends the card number, phone number and an SMS authentication pair for the
 * EAPI_CONST_001_MBR_0028 command, and reports the result to an OnConnectionListener. execute
 * fills m_reqDto and calls connectServer. callback sends the stored request, and onResponse
 * converts the JSON reply into a success or error callback on that listener.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0028RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0028ResponseDTO;

public class MBR0028Instance extends ConnectionInstance {

    private MBR0028RequestDTO m_reqDto = null;

    public MBR0028Instance() {
    }

    /**
     * Sets only the context and command, without the flag and listener that the other constructors
     * pass.
     */
    public MBR0028Instance(Context context) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0028);
    }

    public MBR0028Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0028, true, listener);
    }

    public MBR0028Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0028, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * The request carries the card and phone numbers from the inherited getters, plus smsAuthNo
     * and authInhrNo exactly as given.
     */
    public void execute(final String strMvnoCd, final String strCusName, final String strKrn, final String smsAuthNo, final String authInhrNo) {
        m_reqDto = new MBR0028RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());

        m_reqDto.setSmsAuthNo(smsAuthNo);
        m_reqDto.setAuthInhrNo(authInhrNo);

        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        MBR0028ResponseDTO dto = getGson().fromJson(strResponse, MBR0028ResponseDTO.class);
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());

            // Success requires success "true" and RSP_CD_SUCCESS together; the DTO passed on
            // success already has its cmd set to this command.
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
