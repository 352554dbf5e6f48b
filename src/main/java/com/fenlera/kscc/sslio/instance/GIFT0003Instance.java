/*
 * Sends the GIFT_0003 request (message type 010) and can refresh the locally stored member data
 * after a success. execute() and executeAndLocalUpdate() both go through create(), which records
 * the isLocalUpdate choice, builds the request and calls connectServer(false). callback() then
 * hands m_reqDto to request(). When the reply succeeds and isLocalUpdate is set, onResponse()
 * starts an MBR0003Instance with the same context and partner credentials, saves its result to
 * TmoneyData, and only then notifies the original listener. Otherwise it notifies the listener
 * directly.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.GIFT0003RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;
import com.fenlera.preferences.TmoneyData;

/**
 * 1. MessageType : 010
 * 2. Code : GIFT_0003
 */
public class GIFT0003Instance extends ConnectionInstance {

    private GIFT0003RequestDTO m_reqDto = null;
    /**
     * create() sets this on each call and onResponse() reads it, so it applies to the reply of
     * whichever entry point ran last.
     */
    private boolean isLocalUpdate = false;

    public GIFT0003Instance() {}
    public GIFT0003Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0003, true, listener);
    }
    public GIFT0003Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0003, true, listener);
    }

    /**
     * Shared body of both public entry points. The flag is stored before connectServer so it is in
     * place when the reply is handled.
     */
    private void create(
            boolean isLocalUpdate,  // 성공 후 MBR0003 조회로 로컬 데이터 갱신 여부
            int chgAmt,             // 충전금액
            String mrkgUserId,      // 마케팅 사용자 ID
            String giftTrdNo        // 선물 거래 번호
    ) {

        this.isLocalUpdate = isLocalUpdate;

        // 요청전문 데이터 셋팅
        m_reqDto = new GIFT0003RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());

        // The amount is sent as decimal text, so 30000 becomes "30000".
        m_reqDto.setChgAmt(Integer.toString(chgAmt));
        m_reqDto.setMrkgUserId(mrkgUserId);
        m_reqDto.setGiftTrdNo(giftTrdNo);
        connectServer(false);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(
            final int chgAmt,             // 충전금액
            final String mrkgUserId,      // 마케팅 사용자 ID
            final String giftTrdNo        // 선물 거래 번호
    ) {
        create(false, chgAmt, mrkgUserId, giftTrdNo);
    }

    public void executeAndLocalUpdate(
            int chgAmt,             // 충전금액
            String mrkgUserId,      // 마케팅 사용자 ID
            String giftTrdNo        // 선물 거래 번호
    ) {
        create(true, chgAmt, mrkgUserId, giftTrdNo);
    }

    @Override
    public void onResponse(String response) {
        SimpleResponseDTO responseDTO = getGson().fromJson(response, SimpleResponseDTO.class);
        // If the reply has no response body or no listener is set, the error code and message come
        // from re-parsing the reply as ErrorResponseDTO.
        if(responseDTO == null || responseDTO.getResponse() == null || getConnectionListener() == null) {
            ErrorResponseDTO errorDTO = getGson().fromJson(response, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorDTO.getCode(), errorDTO.getMessage());
            return;
        }

        // 응답전문 결과 처리
        responseDTO.setCmd(getEAPI());
        // Success needs success "true" and rspCd equal to RSP_CD_SUCCESS. The local-update branch
        // is reached only after both checks pass.
        if(TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
            // With local update on, the listener never sees the GIFT_0003 reply on success. It
            // gets the MBR0003 response DTO instead.
            if(isLocalUpdate) {
                new MBR0003Instance(getContext(), mPartnerCd, mPartnerKey, new APIInstance.OnConnectionListener() {
                    @Override
                    public void onConnectionError(APIConstants.EAPI_CONST eApi, String respCode, String respMsg) {
                        // If the follow-up MBR0003 call fails, the error carries the GIFT_0003
                        // reply's rspCd and rspMsg, not the respCode and respMsg passed to this
                        // method.
                        getConnectionListener().onConnectionError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg());
                    }
                    @Override
                    public void onConnectionSuccess(String msg, ResponseDTO dto) {
                        // The cast relies on MBR0003Instance delivering an MBR0003ResponseDTO. The
                        // data is saved to TmoneyData before the listener is told, so a listener
                        // that reads TmoneyData sees the refreshed values.
                        MBR0003ResponseDTO dataDTO = (MBR0003ResponseDTO) dto;
                        TmoneyData.getInstance(getContext()).setTmoneyData(dataDTO);
                        getConnectionListener().onConnectionSuccess("", dto);
                    }
                }).execute();
            }
            else {
                getConnectionListener().onConnectionSuccess("", responseDTO);
            }
        } else {
            getConnectionListener().onConnectionError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg());
        }
    }
}
