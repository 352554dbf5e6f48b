/*
 * Sends card, telecom, phone and device identifiers, plus caller-given customer details, for the
 * EAPI_CONST_001_MBR_0026 command. The result is reported to an OnConnectionListener. execute
 * gathers the values into m_reqDto and calls connectServer. callback sends that stored request,
 * and onResponse turns the JSON reply into a success or error callback.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0026RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0026ResponseDTO;

public class MBR0026Instance extends ConnectionInstance {

    private MBR0026RequestDTO m_reqDto = null;

    public MBR0026Instance() {
    }

    public MBR0026Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0026, true, listener);
    }

    public MBR0026Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0026, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(final String strMvnoCd, final String strCusName, final String strKrn) {
        // Only strMvnoCd, strCusName and strKrn come from the caller. Telecom, phone number,
        // serial number, IMSI and IMEI are read through the inherited getters at the moment
        // execute runs.
        m_reqDto = new MBR0026RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());

        m_reqDto.setTlcmCd(getTelecom());
        m_reqDto.setMvnoCd(strMvnoCd);
        m_reqDto.setMbphNo(getPhoneNumber());

        m_reqDto.setCusName(strCusName);
        m_reqDto.setKrn(strKrn);

        m_reqDto.setUnicId(getSerialNumber());
        m_reqDto.setImsi(getImsi());
        m_reqDto.setImei(getImei());

        // The OS code is fixed to the Android value of CodeConstants.OS_TYPE.
        m_reqDto.setMbphOs(CodeConstants.OS_TYPE.ANDROID.getCode());

        connectServer(false);
    }


    @Override
    public void onResponse(String strResponse) {
        MBR0026ResponseDTO dto = getGson().fromJson(strResponse, MBR0026ResponseDTO.class);
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());

            // A reply counts as success only when success is "true" and the response code equals
            // RSP_CD_SUCCESS; anything else reaches onConnectionError with the server's code and
            // message.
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
