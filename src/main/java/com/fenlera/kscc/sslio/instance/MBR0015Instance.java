/*
 * Sends the card number and a caller-given usrUseLtnCd value for the EAPI_CONST_001_MBR_0015
 * command. The result goes out through the inherited Respons subject rather than a listener.
 * execute fills m_reqDto, calls connectServer and returns Respons. callback sends the stored
 * request, and onResponse pushes either the parsed reply or an HttpError into that subject.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0015RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0015ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.rx.HttpObserve;

import io.reactivex.subjects.PublishSubject;

public class MBR0015Instance extends ConnectionInstance {

    private MBR0015RequestDTO m_reqDto = null;

    public MBR0015Instance() {
    }

    /**
     * Registers no listener, so results reach callers only through the subject returned by
     * execute.
     */
    public MBR0015Instance(Context context) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0015);
    }

    public MBR0015Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0015, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public PublishSubject<ResponseDTO> execute(final String usrUseLtnCd) {
        m_reqDto = new MBR0015RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setUsrUseLtnCd(usrUseLtnCd);

        connectServer(false);

        // Respons is a PublishSubject, which does not replay, so a caller must subscribe before
        // the reply is handled in order to see it.
        return Respons;
    }

    @Override
    public void onResponse(String strResponse) {
        MBR0015ResponseDTO dto = getGson().fromJson(strResponse, MBR0015ResponseDTO.class);
        if (dto != null && dto.getResponse() != null) {
            dto.setCmd(getEAPI());

            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                Respons.onNext(dto);
            } else {
                // onError terminates the subject, after which it emits nothing further.
                Respons.onError(new HttpObserve.HttpError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg()));
            }
        } else {
            ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            Respons.onError(new HttpObserve.HttpError(getEAPI(), dto1.getCode(), dto1.getMessage()));
        }
    }
}
