/*
 * Sends the GIFT_0008 request (message type 010) carrying a trade number and a load result, and
 * can refresh local member data afterward. execute() and executeAndLocalUpdate() both call
 * create(), which stores the isLocalUpdate flag, builds m_reqDto and calls connectServer(false).
 * callback() then hands m_reqDto to request(). On a successful reply with the flag set,
 * onResponse() runs an MBR0003Instance, saves its result into TmoneyData and passes that result to
 * the listener. Without the flag, the GIFT_0008 reply itself goes to the listener.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.GIFT0008RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;
import com.fenlera.preferences.TmoneyData;

/**
 * 1. MessageType : 010
 * 2. Code : GIFT_0008
 */
public class GIFT0008Instance extends ConnectionInstance {

    private GIFT0008RequestDTO m_reqDto = null;
    /**
     * Overwritten by each create() call and read later in onResponse() to choose between a direct
     * success and the MBR0003 follow-up.
     */
    private boolean isLocalUpdate = false;

    public GIFT0008Instance() {}
    public GIFT0008Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0008, true, listener);
    }
    public GIFT0008Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0008, true, listener);
    }

    /**
     * Unlike GIFT_0003, no amount or user ID is sent. Only the trade number and load result are
     * added to the identity fields.
     */
    private void create(
            boolean isLocalUpdate,
            String chgTrdNo,
            String loadRst
    ) {
        this.isLocalUpdate = isLocalUpdate;
        // 요청전문 데이터 셋팅
        m_reqDto = new GIFT0008RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());

        m_reqDto.setChgTrdNo(chgTrdNo); // 충전 거래 번호
        m_reqDto.setLoadRst(loadRst);   // 충전 결과
        connectServer(false);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(
            final String chgTrdNo,
            final String loadRst
    ) {
        create(false, chgTrdNo, loadRst);
    }

    public void executeAndLocalUpdate(
            String chgTrdNo,
            String loadRst
    ) {
        create(true, chgTrdNo, loadRst);
    }

    @Override
    public void onResponse(String response) {
        SimpleResponseDTO responseDTO = getGson().fromJson(response, SimpleResponseDTO.class);
        // A reply that fails to parse, or lacks a response body, or arrives with no listener is
        // reported through ErrorResponseDTO's code and message instead.
        if(responseDTO == null || responseDTO.getResponse() == null || getConnectionListener() == null) {
            ErrorResponseDTO errorDTO = getGson().fromJson(response, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorDTO.getCode(), errorDTO.getMessage());
            return;
        }

        // 응답전문 결과 처리
        responseDTO.setCmd(getEAPI());
        // Both checks must pass: success equal to "true" and rspCd equal to RSP_CD_SUCCESS.
        if(TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
            // The follow-up reuses this instance's context and partner code and key, so the
            // MBR0003 call is made under the same partner credentials.
            if(isLocalUpdate) {
                new MBR0003Instance(getContext(), mPartnerCd, mPartnerKey, new APIInstance.OnConnectionListener() {
                    @Override
                    public void onConnectionError(APIConstants.EAPI_CONST eApi, String respCode, String respMsg) {
                        // A failed MBR0003 lookup is reported with the GIFT_0008 reply's rspCd and
                        // rspMsg rather than the values passed to this method.
                        getConnectionListener().onConnectionError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg());
                    }
                    @Override
                    public void onConnectionSuccess(String msg, ResponseDTO dto) {
                        // TmoneyData is updated before the listener runs, and the listener
                        // receives the MBR0003 DTO, not the GIFT_0008 reply.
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
