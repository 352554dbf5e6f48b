/*
 * Sends the card number and a caller-given adid value for the EAPI_CONST_001_MBR_0032 command and
 * publishes the outcome on the inherited Respons subject. execute fills m_reqDto, calls
 * connectServer and returns Respons. callback sends the stored request, and onResponse emits the
 * reply or an HttpError.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0032RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;
import com.fenlera.rx.HttpObserve;

import io.reactivex.subjects.PublishSubject;

public class MBR0032Instance extends ConnectionInstance {

    private MBR0032RequestDTO m_reqDto = null;

    public MBR0032Instance() {
    }

    public MBR0032Instance(Context context) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0032);
    }

    public MBR0032Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0032, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public PublishSubject<ResponseDTO> execute(String adid) {
        m_reqDto = new MBR0032RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setAdidVal(adid);

        connectServer(false);

        // The subject is returned after connectServer. As a PublishSubject it replays nothing, so
        // subscribers see only replies handled after they subscribe.
        return Respons;
    }

    @Override
    public void onResponse(String strResponse) {
        // The reply is read as SimpleResponseDTO, so on success subscribers receive that type
        // rather than a command-specific DTO.
        SimpleResponseDTO dto = getGson().fromJson(strResponse, SimpleResponseDTO.class);
        if (dto != null && dto.getResponse() != null) {
            dto.setCmd(getEAPI());

            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                Respons.onNext(dto);
            } else {
                // onError terminates the subject, after which it emits no further values.
                Respons.onError(new HttpObserve.HttpError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg()));
            }
        } else {
            ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            Respons.onError(new HttpObserve.HttpError(getEAPI(), dto1.getCode(), dto1.getMessage()));
        }
    }
}
