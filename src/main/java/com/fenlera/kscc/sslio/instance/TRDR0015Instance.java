/*
 * Gathers device details (phone number, serial number, model, app version and Android OS version)
 * and the caller's card request code and request and response contents into one request DTO, then
 * starts the connection. callback sends that stored DTO, so execute has to run before it.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.request.TRDR0015RequestDTO;

/**************************************************************
 * <p> Description : card 정보확인 거래요청
 **************************************************************/
public class TRDR0015Instance extends ConnectionInstance {
    /**
     * Null until execute builds it; callback passes it to request unchanged.
     */
    private TRDR0015RequestDTO m_reqDto = null;

    public TRDR0015Instance(){
        super();
    }

    public TRDR0015Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0015, true, listener);
    }

    public TRDR0015Instance(Context context, String gateway, String taskId, OnConnectionListener listener) {
        super(context, gateway, taskId, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0015, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * REQ and RES are stored exactly as given, as the card request contents and the card response
     * contents.
     */
    public void execute(final String cardRequestCode, final String REQ, final String RES) {
        m_reqDto = new TRDR0015RequestDTO();
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());
        m_reqDto.setMbphMdlId(getModel());
        m_reqDto.setMoappVer(getAppVersion());
        m_reqDto.setMbphOsVer(DeviceInfoHelper.getAndroidOsVersion());

        m_reqDto.setCardReqDvsCd(cardRequestCode);
        m_reqDto.setCardReqCtt(REQ);
        m_reqDto.setCardRspCtt(RES);

        connectServer(false);
    }

    @Override
    public void onResponse(String result) {

    }
}
