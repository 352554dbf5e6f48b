/*
 * Sends chip data read from a card, together with card, phone and device serial numbers, as a
 * TRDR0003 request and reports the reply to an APIInstance.OnConnectionListener. Each execute
 * overload builds a new DTO in m_reqDto and calls connectServer(false), and callback forwards it
 * to request(). The constructors differ only in whether partner code and key reach the base class.
 * onResponse maps the JSON reply to one success or error callback.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TRDR0003RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0003ResponseDTO;

public class TRDR0003Instance extends ConnectionInstance {

    private TRDR0003RequestDTO m_reqDto = null;

    public TRDR0003Instance() { super(); }
    public TRDR0003Instance(Context context, APIInstance.OnConnectionListener listener) {  super(context, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0003, true, listener); }
    /**
     * Partner code and key go to a separate base constructor. The EAPI and listener are the same
     * as in the two-argument form.
     */
    public TRDR0003Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {  super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0003, true, listener); }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * Uses the caller's cardNumber instead of getCardNumber(); apart from that it matches the
     * one-argument overload.
     */
    public void execute(String cardNumber, final String[] arStrChipDta) {
        m_reqDto = new TRDR0003RequestDTO();
        m_reqDto.setTmcrNo(cardNumber);
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnic(getSerialNumber());
        // Both overloads fix the request type to LIST_REQ_TYP_LEAST_TRAFFIC, so callers cannot
        // choose another one.
        m_reqDto.setReqTyp(CodeConstants.LIST_REQ_TYP_LEAST_TRAFFIC);
        m_reqDto.setChipDta(arStrChipDta);

        connectServer(false);
    }

    /**
     * Takes the card number from the base class, so that value must be available there before this
     * is called.
     */
    public void execute(final String[] arStrChipDta) {
        m_reqDto = new TRDR0003RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnic(getSerialNumber());
        m_reqDto.setReqTyp(CodeConstants.LIST_REQ_TYP_LEAST_TRAFFIC);
        m_reqDto.setChipDta(arStrChipDta);

        connectServer(false);
    }

    @Override
    public void onResponse(final String strResponse) {
        // 서버로 부터 받은 데이터를 Model에 파싱
        final TRDR0003ResponseDTO response = getGson().fromJson(strResponse, TRDR0003ResponseDTO.class);

        if(response != null && response.getResponse() != null && getConnectionListener() != null) {

            response.setCmd(getEAPI());

            // Success needs success equal to "true" and rspCd equal to RSP_CD_SUCCESS. Otherwise
            // the server's own code and message go to onConnectionError.
            if(TextUtils.equals(response.getSuccess(), "true") && TextUtils.equals(response.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS))
                getConnectionListener().onConnectionSuccess("", response);
            else {
                getConnectionListener().onConnectionError(getEAPI(), response.getResponse().getRspCd(), response.getResponse().getRspMsg());
            }

        } else {
            // Covers replies that do not parse into a response with a nested response object, and
            // the null-listener case.
            final ErrorResponseDTO errorResponseDTO = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorResponseDTO.getCode(), errorResponseDTO.getMessage());
        }
    }
}
