/*
 * Sends the card number, telecom, MVNO code, phone number and the caller-given strCusName and
 * strKrn for the EAPI_CONST_001_MBR_0027 command, and reports the outcome to an
 * OnConnectionListener. execute fills m_reqDto and calls connectServer. callback sends the stored
 * request, and onResponse maps the JSON reply to onConnectionSuccess or onConnectionError.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0027RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0027ResponseDTO;

public class MBR0027Instance extends ConnectionInstance {

    /**
     * Holds the latest request built by execute; callback sends whatever is stored, which is null
     * before execute runs.
     */
    private MBR0027RequestDTO m_reqDto = null;

    public MBR0027Instance() {
    }

    public MBR0027Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0027, true, listener);
    }

    public MBR0027Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0027, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * Carries the same caller fields as the MBR0026 request but sets no serial number, IMSI, IMEI
     * or OS code.
     */
    public void execute(final String strMvnoCd, final String strCusName, final String strKrn) {
        m_reqDto = new MBR0027RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());

        m_reqDto.setTlcmCd(getTelecom());
        m_reqDto.setMvnoCd(strMvnoCd);
        m_reqDto.setMbphNo(getPhoneNumber());

        m_reqDto.setCusName(strCusName);
        m_reqDto.setKrn(strKrn);

        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        MBR0027ResponseDTO dto = getGson().fromJson(strResponse, MBR0027ResponseDTO.class);
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());

            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                getConnectionListener().onConnectionSuccess("", dto);
            } else {
                getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(),  dto.getResponse().getRspMsg());
            }
        } else {
            ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            // Replies that do not map onto MBR0027ResponseDTO with a response part are reparsed as
            // ErrorResponseDTO and reported with its code and message.
            getConnectionListener().onConnectionError(getEAPI(), dto1.getCode(),  dto1.getMessage());
        }
    }
}
