package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0005RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0005ResponseDTO;

// ================================================================================
/// @file
/// @brief 모바일 API(MBR0005) Instance
// ================================================================================
public class MBR0005Instance extends ConnectionInstance {
    // 모바일 API(MBR0005) REQ DTO
    private MBR0005RequestDTO m_reqDto = null;

    /**
     * @brief 기본 생성자입니다.
     */
    public MBR0005Instance() {
    }

    /**
     * @brief 생성자입니다.
     * @param context  Context
     * @param listener ConnectionListener
     */
    public MBR0005Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0005, true, listener);
    }

    /**
     * @brief 생성자입니다.
     * @param context   Context
     * @param partnerCd 파트너 코드
     * @param partnerKey 파트너 키
     * @param listener  ConnectionListener
     */
    public MBR0005Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0005, true, listener);
    }

    @Override
    public void callback() {
        // Sends m_reqDto as last built by execute(); it stays null until execute() has run.
        request(m_reqDto);
    }

    /**
     * @brief Data를 구성하고 서버에 요청을 전송합니다.
     * @param atcgCtAmt         요청 금액 값
     * @param atcgLmtRestAmt    잔여 한도 금액 값
     * @param atcgYn            사용 여부 값
     */
    public void execute(final String atcgCtAmt, final String atcgLmtRestAmt, final String atcgYn) {
        // 객체 생성
        m_reqDto = new MBR0005RequestDTO();

        // 데이터 구성 (카드번호 및 전달받은 값)
        m_reqDto.setTmcrNo(getCardNumber());
        // All three values are sent as the given strings, with no parsing or range check.
        m_reqDto.setAtcgCtAmt(atcgCtAmt);
        m_reqDto.setAtcgLmtRestAmt(atcgLmtRestAmt);
        m_reqDto.setAtcgYn(atcgYn);

        // 서버 연결 요청
        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        // Response DTO로 값 변환
        MBR0005ResponseDTO dto = getGson().fromJson(strResponse, MBR0005ResponseDTO.class);
        // A null listener also lands here, so the branches below call the listener unchecked. With
        // no listener nothing is reported.
        if(dto == null || dto.getResponse() == null || getConnectionListener() == null) {
            ErrorResponseDTO errDto = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            if (getConnectionListener() != null) {
                getConnectionListener().onConnectionError(getEAPI(), errDto.getCode(), errDto.getMessage());
            }

        } else {
            // Response DTO 설정
            dto.setCmd(getEAPI());

            // 응답코드 및 코드가 성공일 경우
            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                // Both conditions must hold: success equals "true" and rspCd equals the success
                // code.
                getConnectionListener().onConnectionSuccess("", dto);
                // 응답코드 및 코드가 실패일 경우
            } else {
                // Any other outcome forwards the server's rspCd and rspMsg.
                getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
            }
        }
    }
}
