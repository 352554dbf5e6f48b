package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.rx.HttpObserve;

import io.reactivex.subjects.PublishSubject;

// ================================================================================
/// @file
/// @brief 회원 정보 인증 Instance
// ================================================================================
public class MBR0001Instance extends ConnectionInstance {
    // 모바일 API(MBR0001) 회원 정보 인증 REQ DTO
    private MBR0001RequestDTO m_reqDto = null;

    /**
     * @brief 기본 생성자입니다.
     */
    public MBR0001Instance() {
    }

    /**
     * @brief 생성자입니다.
     * @param context   Context
     */
    public MBR0001Instance(Context context) {
        // This constructor takes no partner code, key or listener, so the result is reported only
        // through the Respons subject.
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0001);
    }

    /**
     * @brief 생성자입니다.
     * @param context   Context
     * @param partnerCd 파트너 코드
     * @param partnerKey 파트너 키
     * @param listener  ConnectionListener
     */
    public MBR0001Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0001, true, listener);
    }

    @Override
    public void callback() {
        // Sends m_reqDto as last built by execute(); it stays null until execute() has run.
        request(m_reqDto);
    }

    /**
     * @brief Data를 구성하고 서버에 요청을 전송합니다.
     * @return 결과값 PublishSubject
     */
    public PublishSubject<ResponseDTO> execute() {
        // 객체 생성
        m_reqDto = new MBR0001RequestDTO();

        // 데이터 구성 (카드번호, 휴대폰번호, 모델명, 시리얼번호, 알뜰폰코드, 통신사코드, 앱버전, 생년월일, 성별, 지역)
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setMbphMdlId(getModel());
        m_reqDto.setUnic(getSerialNumber());
        m_reqDto.setMvnoCd(getMvno());
        m_reqDto.setTlcmCd(getTelecom());
        m_reqDto.setMoappVer(getAppVersion());
        m_reqDto.setUserBrdt(getUserBirthday());
        m_reqDto.setGndrCd(getUserSex());
        m_reqDto.setAreaCd(getUserRegion());

        // 서버 연결 요청
        connectServer(false);
        // Returns the subject before any reply arrives. The result is pushed later from onResponse
        // via onNext or onError.
        return Respons;
    }

    @Override
    public void onResponse(String strResponse) {
        // Response DTO로 값 변환
        MBR0001ResponseDTO dto = getGson().fromJson(strResponse, MBR0001ResponseDTO.class);
        // A null parse result or a missing response part means the body is read again as
        // ErrorResponseDTO to get its code and message.
        if(dto == null || dto.getResponse() == null) {
            ErrorResponseDTO errDto = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            // This class reports failures on the subject, not on a listener like the other
            // instances.
            Respons.onError(new HttpObserve.HttpError(getEAPI(), errDto.getCode(), errDto.getMessage()));

        } else {
            // Response DTO 설정
            dto.setCmd(getEAPI());

            // 응답코드 및 코드가 정상일 경우
            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                // Both checks must pass: success must be the text "true" and rspCd must equal the
                // success code. Missing fields fall to the error branch because TextUtils.equals
                // accepts null.
                Respons.onNext(dto);

            // 응답코드 및 코드가 비정상일 경우
            } else {
                // The server's own rspCd and rspMsg are passed through unchanged.
                Respons.onError(new HttpObserve.HttpError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg()));
            }
        }
    }
}
