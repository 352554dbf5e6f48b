package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0006RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0006ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.preferences.TmoneyData;

// ================================================================================
/// @file
/// @brief 회원 탈퇴 Instance
// ================================================================================
public class MBR0006Instance extends ConnectionInstance {
    // 모바일 API(MBR0006) 회원 탈퇴 REQ DTO
    private MBR0006RequestDTO m_reqDto = null;
    // 처리 후 회원 정보 조회로 로컬 데이터를 갱신할지 여부
    private boolean isLocalUpdate = false;

    /**
     * @brief 기본 생성자입니다.
     */
    public MBR0006Instance() {
    }

    /**
     * @brief 생성자입니다.
     * @param context  Context
     * @param listener ConnectionListener
     */
    public MBR0006Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0006, true, listener);
    }

    /**
     * @brief 생성자입니다.
     * @param context   Context
     * @param partnerCd 파트너 코드
     * @param partnerKey 파트너 키
     * @param listener  ConnectionListener
     */
    public MBR0006Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0006, true, listener);
    }

    private void create(boolean isLocalUpdate) {
        // The flag is stored before the request goes out, because onResponse reads it. Reusing the
        // instance overwrites both the flag and m_reqDto.
        this.isLocalUpdate = isLocalUpdate;

        // 객체 생성
        m_reqDto = new MBR0006RequestDTO();

        // 데이터 구성 (카드번호)
        m_reqDto.setTmcrNo(getCardNumber());

        // 서버 연결 요청
        connectServer(false);
    }

    @Override
    public void callback() {
        // Sends m_reqDto as last built by create(); it is null until execute or
        // executeAndLocalUpdate runs.
        request(m_reqDto);
    }

    /**
     * @brief 회원 탈퇴 기능을 처리합니다.
     */
    public void execute() {
        create(false);
    }

    /**
     * @brief 회원 탈퇴 기능을 처리 후 회원 정보 조회로 로컬 데이터를 갱신합니다.
     */
    public void executeAndLocalUpdate() {
        create(true);
    }

    @Override
    public void onResponse(String strResponse) {
        // Response DTO로 값 변환
        MBR0006ResponseDTO dto = getGson().fromJson(strResponse, MBR0006ResponseDTO.class);
        // A null listener also lands here; then the response is parsed but nobody is told.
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
                // The caller is notified only after the MBR0003 lookup finishes. The lookup reuses
                // this instance's partner code and key.
                if (isLocalUpdate) {
                    // 모바일 API(MBR0003) 회원 정보 조회(회원 탈퇴 후 처리)
                    MBR0003Instance mbr0003Instance = new MBR0003Instance(getContext(), mPartnerCd, mPartnerKey, new APIInstance.OnConnectionListener() {
                        @Override
                        public void onConnectionSuccess(String strApi, ResponseDTO respons) {
                            // This cast holds because MBR0003Instance passes its own
                            // MBR0003ResponseDTO on success.
                            MBR0003ResponseDTO mbr0003Dto = (MBR0003ResponseDTO) respons;
                            TmoneyData tmoneyData = TmoneyData.getInstance(MBR0006Instance.this.getContext());
                            // Order matters: the lookup result is stored first, then
                            // resetIntroData runs, and only then is the caller told.
                            tmoneyData.setTmoneyData(mbr0003Dto);

                            // 탈퇴.
                            tmoneyData.resetIntroData();

                            // The caller receives the MBR0003 response with an empty API name, not
                            // the MBR0006 response.
                            MBR0006Instance.this.getConnectionListener().onConnectionSuccess("", respons);
                        }

                        @Override
                        public void onConnectionError(APIConstants.EAPI_CONST eapi, String code, String message) {
                            // A failed lookup is reported with this API's EAPI and the lookup's
                            // own code and message.
                            MBR0006Instance.this.getConnectionListener().onConnectionError(MBR0006Instance.this.getEAPI(), code, message);
                        }
                    });
                    // Uses the join code "1", the no-argument default of MBR0003Instance.
                    mbr0003Instance.execute();
                } else {
                    getConnectionListener().onConnectionSuccess("", dto);
                }
            // 응답코드 및 코드가 실패일 경우
            } else {
                // The server's rspCd and rspMsg are forwarded unchanged.
                getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
            }
        }
    }
}
