/*
 * Sends an MSS0002 request built from three caller values plus the card number, phone number and
 * serial number that the base class supplies, and turns the Gson-parsed reply into a success or
 * error call on the listener. execute stores the DTO in m_reqDto before calling connectServer, and
 * callback sends that stored DTO, so a later execute replaces what callback will send. There are
 * two constructor forms with arguments: one takes only a listener, and the other also forwards a
 * partner code and key to the base class.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MSS0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MSS0002ResponseDTO;

public class MSS0002Instance extends ConnectionInstance {
    private MSS0002RequestDTO m_reqDto = null;

    public MSS0002Instance(){}
    public MSS0002Instance(final Context context, final APIInstance.OnConnectionListener onConnectionListener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_009_MSS_0002, true, onConnectionListener);
    }
    public MSS0002Instance(final Context context, final String partnerCode, final String partnerKey,
                           final APIInstance.OnConnectionListener onConnectionListener) {
        super(context, partnerCode, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_009_MSS_0002, true, onConnectionListener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(final String demandMoneyYn, final String iuLoadRst, final String reqAmt) {
        m_reqDto = new MSS0002RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());
        // The demandMoneyYn argument is sent in the SlctRst field.
        m_reqDto.setSlctRst(demandMoneyYn);
        m_reqDto.setIuLoadRst(iuLoadRst);
        m_reqDto.setReqAmt(reqAmt);
        connectServer(false);
    }

    @Override
    public void onResponse(String data) {
        MSS0002ResponseDTO resDto = getGson().fromJson(data, MSS0002ResponseDTO.class);
        if (resDto != null && resDto.getResponse() != null
                && getConnectionListener() != null) {
            resDto.setCmd(getEAPI());
            // Both checks must pass. A reply with success "true" but a different response code, or
            // with the success code but success "false", goes to onConnectionError with the
            // server's code and message.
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
