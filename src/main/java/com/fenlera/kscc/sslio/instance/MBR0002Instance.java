package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0002ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.preferences.TmoneyData;

// ================================================================================
/// @file
/// @brief 회원 가입/비활성화 등록 Instance
// ================================================================================
public class MBR0002Instance extends ConnectionInstance {
    // 모바일 API(MBR0002) 회원 가입/비활성화 등록 REQ DTO
    private MBR0002RequestDTO m_reqDto = null;
    // 처리 후 회원 정보 조회로 로컬 데이터를 갱신할지 여부
    private boolean isLocalUpdate = false;

    /**
     * @brief 기본 생성자입니다.
     */
    public MBR0002Instance() {
    }

    /**
     * @brief 생성자입니다.
     * @param context  Context
     * @param listener ConnectionListener
     */
    public MBR0002Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0002, true, listener);
    }

    /**
     * @brief 생성자입니다.
     * @param context   Context
     * @param partnerCd 파트너 코드
     * @param partnerKey 파트너 키
     * @param listener  ConnectionListener
     */
    public MBR0002Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0002, true, listener);
    }

    /**
     * The flag is stored before the request is sent, because onResponse reads it. A second call on
     * the same instance overwrites both the flag and m_reqDto.
     */
    private void create(boolean isLocalUpdate, final String ppyDpyDvsCd) {
        this.isLocalUpdate = isLocalUpdate;

        // 객체 생성
        m_reqDto = new MBR0002RequestDTO();

        // 데이터 구성 (카드번호, 휴대폰번호, 시리얼번호, 모델명, 통신사코드, 앱버전, 알뜰폰코드, 구분코드, 생년월일, 성별, 지역)
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnic(getSerialNumber());
        m_reqDto.setMbphMdlId(getModel());
        m_reqDto.setTlcmCd(getTelecom());
        m_reqDto.setMoappVer(getAppVersion());
        m_reqDto.setMvnoCd(getMvno());
        // This is the only field taken from the caller; the rest come from device and user
        // getters.
        m_reqDto.setPpyDpyDvsCd(ppyDpyDvsCd);
        m_reqDto.setUserBrdt(getUserBirthday());
        m_reqDto.setGndrCd(getUserSex());
        m_reqDto.setAreaCd(getUserRegion());

        // 서버 연결 요청
        connectServer(false);
    }

    @Override
    public void callback() {
        // Sends m_reqDto as last built by create(); it is null if neither execute method was
        // called.
        request(m_reqDto);
    }

    /**
     * @brief 회원 가입/비활성화 등록 기능을 처리합니다.
     * @param ppyDpyDvsCd 구분 코드
     */
    public void execute(final String ppyDpyDvsCd) {
        create(false, ppyDpyDvsCd);
    }

    /**
     * @brief 회원 가입/비활성화 등록 기능을 처리 후 회원 정보 조회로 로컬 데이터를 갱신합니다.
     * @param ppyDpyDvsCd 구분 코드
     */
    public void executeAndLocalUpdate(final String ppyDpyDvsCd) {
        create(true, ppyDpyDvsCd);
    }

    @Override
    public void onResponse(String strResponse) {
        // Response DTO로 값 변환
        MBR0002ResponseDTO dto = getGson().fromJson(strResponse, MBR0002ResponseDTO.class);
        // A null listener also lands here, so the success branch can call the listener without
        // checking. With no listener the response is dropped silently.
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
                // The caller is notified only after the MBR0003 lookup finishes. The lookup reuses
                // this instance's partner code and key.
                if (isLocalUpdate) {
                    // 모바일 API(MBR0003) 회원 정보 조회(회원가입 후 처리)
                    MBR0003Instance mbr0003Instance = new MBR0003Instance(getContext(), mPartnerCd, mPartnerKey, new APIInstance.OnConnectionListener() {
                        @Override
                        public void onConnectionSuccess(String strApi, ResponseDTO respons) {
                            // This cast relies on MBR0003Instance always delivering its own
                            // MBR0003ResponseDTO on success.
                            MBR0003ResponseDTO mbr0003Dto = (MBR0003ResponseDTO) respons;
                            TmoneyData tmoneyData = TmoneyData.getInstance(MBR0002Instance.this.getContext());
                            // Local data is stored before the caller is notified, so the caller
                            // sees the refreshed values.
                            tmoneyData.setTmoneyData(mbr0003Dto);
                            // The caller receives the MBR0003 response, not the MBR0002 one, with
                            // an empty API name.
                            MBR0002Instance.this.getConnectionListener().onConnectionSuccess("", respons);
                        }

                        @Override
                        public void onConnectionError(APIConstants.EAPI_CONST eapi, String code, String message) {
                            // A failed lookup is reported with this API's EAPI and this call's
                            // successful rspCd and rspMsg. The lookup's own eapi, code and message
                            // are discarded.
                            MBR0002Instance.this.getConnectionListener().onConnectionError(MBR0002Instance.this.getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
                        }
                    });
                    // The no-argument form sends DVS_CD_JOIN ("1").
                    mbr0003Instance.execute();

                } else {
                    getConnectionListener().onConnectionSuccess("", dto);
                }

            // 응답코드 및 코드가 비정상일 경우
            } else {
                getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
            }
        }
    }
}
