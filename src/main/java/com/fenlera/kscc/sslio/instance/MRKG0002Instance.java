/*
 * Sends the MRKG0002 update of a user's agreement flags, with the card number and serial number
 * filled in from the base class, and reports the parsed reply to the listener. Each execute
 * overload builds a fresh request DTO into req and then calls connectServer, and callback later
 * passes whatever req holds to request. The overloads differ only in which flag fields they set;
 * any field an overload skips keeps the DTO's default. A reply counts as a success only when
 * success is the string "true" and the response code equals the success constant.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MRKG0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MRKG0002ResponseDTO;

public class MRKG0002Instance extends ConnectionInstance {
    private MRKG0002RequestDTO req = null;

    public MRKG0002Instance() {}

    public MRKG0002Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0002, true, listener);
    }

    @Override
    public void callback() {
        request(req);
    }

    public void execute(String mrkg_user_id, String mrkg_rcv_agrm_yn, String pushOnffYn, String mrkg_ngt_rcv_agrm_yn) {
        req = new MRKG0002RequestDTO();
        req.setUnicId(getSerialNumber());
        req.setTmcrNo(getCardNumber());
        req.setMrkgUserId(mrkg_user_id);
        req.setMrkgRcvAgrmYn(mrkg_rcv_agrm_yn);
        req.setMrkgNgtRcvAgrmYn(mrkg_ngt_rcv_agrm_yn);
        req.setPushOnffYn(pushOnffYn);
        connectServer(false);
    }

    public void execute(String mrkg_user_id, String mrkg_rcv_agrm_yn, String pushOnffYn, String mrkg_ngt_rcv_agrm_yn, String pbtr_pym_ntfc_agrm_yn, String msi_svc_join_yn) {
        req = new MRKG0002RequestDTO();
        req.setUnicId(getSerialNumber());
        req.setTmcrNo(getCardNumber());
        req.setMrkgUserId(mrkg_user_id);
        req.setMrkgRcvAgrmYn(mrkg_rcv_agrm_yn);
        req.setMrkgNgtRcvAgrmYn(mrkg_ngt_rcv_agrm_yn);
        req.setPushOnffYn(pushOnffYn);
        req.setPbtrPymNtfcAgrmYn(pbtr_pym_ntfc_agrm_yn);
        req.setMsiSvcJoinYn(msi_svc_join_yn);
        connectServer(false);
    }

    /**
     * Sets exactly one flag: with pbtrPymAgree false, agrm_yn goes to MsiSvcJoinYn, and with true
     * it goes to PbtrPymNtfcAgrmYn. The marketing receive, night receive and push fields are not
     * set by this overload.
     */
    public void execute(String mrkg_user_id, String agrm_yn, boolean pbtrPymAgree) {
        req = new MRKG0002RequestDTO();
        req.setUnicId(getSerialNumber());
        req.setTmcrNo(getCardNumber());
        req.setMrkgUserId(mrkg_user_id);
        if (!pbtrPymAgree) {    // insc
            req.setMsiSvcJoinYn(agrm_yn);
        } else {        // TPO
            req.setPbtrPymNtfcAgrmYn(agrm_yn);
        }
        connectServer(false);
    }

    @Override
    public void onResponse(String data) {
        MRKG0002ResponseDTO resDto = getGson().fromJson(data, MRKG0002ResponseDTO.class);

        // A reply that yields no DTO or no response body is read again from the same raw data as
        // an ErrorResponseDTO, and its code and message go to onConnectionError.
        if (resDto != null && resDto.getResponse() != null
                && getConnectionListener() != null) {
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
