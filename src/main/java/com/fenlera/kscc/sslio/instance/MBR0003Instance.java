package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0003RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.subjects.PublishSubject;

// ================================================================================
/// @file
/// @brief 회원 정보 조회 Instance
// ================================================================================
public class MBR0003Instance extends ConnectionInstance {
    // 가입/조회 구분 코드(1:가입, 2: 조회)
    public static final String DVS_CD_JOIN = "1";
    /**
     * These are the values sent as joinInqrDvsCd.
     */
    public static final String DVS_CD_INQ = "2";

    // 모바일 API(MBR0003) 회원 정보 조회 REQ DTO
    private MBR0003RequestDTO m_reqDto = null;

    /**
     * @brief 기본 생성자입니다.
     */
    public MBR0003Instance() {
    }

    /**
     * @brief 생성자입니다.
     * @param context  Context
     * @param listener ConnectionListener
     */
    public MBR0003Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0003, true, listener);
    }

    /**
     * @brief 생성자입니다.
     * @param context   Context
     * @param partnerCd 파트너 코드
     * @param partnerKey 파트너 키
     * @param listener  ConnectionListener
     */
    public MBR0003Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0003, true, listener);
    }

    @Override
    public void callback() {
        // Sends m_reqDto as last built by execute(String); it is null before that.
        request(m_reqDto);
    }

    /**
     * @brief Data를 구성하고 서버에 요청을 전송합니다.
     * @return 결과값 PublishSubject
     */
    public PublishSubject<ResponseDTO> execute() {
        // Defaults to the join code "1". MBR0002Instance and MBR0006Instance rely on this form for
        // their follow-up lookup.
        return execute(DVS_CD_JOIN);
    }

    /**
     * @brief 회원 정보 조회 기능을 처리합니다.
     * @param joinInqrDvsCd 가입/조회 구분 코드(가입:1, 조회:2)
     */
    public PublishSubject<ResponseDTO> execute(String joinInqrDvsCd) {
        // 객체 생성
        m_reqDto = new MBR0003RequestDTO();

        // 데이터 구성 (카드번호, 휴대폰번호, 고유식별자, 모델명, 통신사코드, 앱버전)
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnic(getSerialNumber());
        m_reqDto.setMbphMdlId(getModel());
        m_reqDto.setTlcmCd(getTelecom());
        m_reqDto.setMoappVer(getAppVersion());
        // The code is passed through as given; any value other than "1" or "2" is not checked
        // here.
        m_reqDto.setJoinInqrDvsCd(joinInqrDvsCd);

        // 서버 연결 요청
        connectServer(false);
        // onResponse reports only to the listener, so results do not arrive through this returned
        // subject.
        return Respons;
    }

    @Override
    public void onResponse(String strResponse) {
        // Response DTO로 값 변환
        MBR0003ResponseDTO dto = getGson().fromJson(strResponse, MBR0003ResponseDTO.class);
        // A null listener also lands here, which lets the success branch call the listener
        // unchecked. With no listener the response is dropped.
        if(dto == null || dto.getResponse() == null || getConnectionListener() == null) {
            ErrorResponseDTO errDto = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            if (getConnectionListener() != null) {
                getConnectionListener().onConnectionError(getEAPI(), errDto.getCode(), errDto.getMessage());
            }

        } else {
            // Response DTO 설정
            dto.setCmd(getEAPI());

            // 응답코드 및 코드가 정상일 경우
            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                // Success requires success to be "true" and rspCd to equal the success code;
                // either value being null fails the check.
                getConnectionListener().onConnectionSuccess("", dto);
            // 응답코드 및 코드가 비정상일 경우
            } else {
                getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
            }
        }
    }
}
