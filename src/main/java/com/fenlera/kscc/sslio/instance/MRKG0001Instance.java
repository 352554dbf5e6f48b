/*
 * Builds and sends an MRKG0001 request carrying a user id plus the card number and serial number
 * that the base class supplies, then parses the JSON reply with Gson. execute fills the req field
 * and calls connectServer, and callback passes that same stored req to request, so req is the
 * state the two calls share. When both the success flag and the response code pass, the whole
 * response is saved to SettingsData before the listener's success callback runs. Every other reply
 * goes to onConnectionError.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MRKG0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MRKG0001ResponseDTO;
import com.fenlera.preferences.SettingsData;

public class MRKG0001Instance extends ConnectionInstance {
    /**
     * Stays null until execute runs, and each execute replaces it.
     */
    private MRKG0001RequestDTO req = null;

    public MRKG0001Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0001, true, listener);
    }

    @Override
    public void callback() {
        request(req);
    }

    public void execute(String mrkg_user_id) {
        req = new MRKG0001RequestDTO();
        req.setMrkgUserId(mrkg_user_id);
        req.setTmcrNo(getCardNumber());
        req.setUnicId(getSerialNumber());
        connectServer(false);
    }

    @Override
    public void onResponse(String data) {
        MRKG0001ResponseDTO resDto = getGson().fromJson(data, MRKG0001ResponseDTO.class);

        if (resDto != null && resDto.getResponse() != null
                && getConnectionListener() != null) {
            resDto.setCmd(getEAPI());
            if (TextUtils.equals(resDto.getSuccess(), "true") && TextUtils.equals(resDto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
				// The reply is saved before the listener call, so anything the listener reads from
				// SettingsData already holds this reply.
				SettingsData.getInstance(getContext()).setTermAgreeInfo(resDto);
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
