/*
 * Sends an MSS0003 request that reports a load result and a trading number along with the card
 * number, phone number and serial number from the base class, and routes the Gson-parsed reply to
 * the listener. execute builds the request DTO into m_reqDto and then calls connectServer, and
 * callback sends the DTO held in that field. The partner constructor forwards its code and key to
 * the base class, while the shorter constructor uses the base form without them.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MSS0003RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MSS0003ResponseDTO;

public class MSS0003Instance extends ConnectionInstance {
    private MSS0003RequestDTO m_reqDto = null;

    public MSS0003Instance(){}
    public MSS0003Instance(final Context context, final APIInstance.OnConnectionListener onConnectionListener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_009_MSS_0003, true, onConnectionListener);
    }
    public MSS0003Instance(final Context context, final String partnerCode, final String partnerKey,
                           final APIInstance.OnConnectionListener onConnectionListener) {
        super(context, partnerCode, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_009_MSS_0003, true, onConnectionListener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(final String uLoadResultYn, final String missTradingNo) {
        m_reqDto = new MSS0003RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());
        // uLoadResultYn is sent as ULoadRst and missTradingNo as MissTrdNo, and neither is checked
        // before sending.
        m_reqDto.setULoadRst(uLoadResultYn);
        m_reqDto.setMissTrdNo(missTradingNo);
        connectServer(false);
    }

    @Override
    public void onResponse(String data) {
        MSS0003ResponseDTO resDto = getGson().fromJson(data, MSS0003ResponseDTO.class);
        if (resDto != null && resDto.getResponse() != null
                && getConnectionListener() != null) {
            // Tagging the reply with this instance's EAPI constant lets the listener tell which
            // API the reply came from.
            resDto.setCmd(getEAPI());
            if (TextUtils.equals(resDto.getSuccess(), "true") && TextUtils.equals(resDto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                getConnectionListener().onConnectionSuccess("", resDto);
            } else { // failed.
                getConnectionListener().onConnectionError(getEAPI(), resDto.getResponse().getRspCd(), resDto.getResponse().getRspMsg());
            }
        } else {    // failed.
            ErrorResponseDTO resDto2 = getGson().fromJson(data, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), resDto2.getCode(), resDto2.getMessage());
        }
    }
}
