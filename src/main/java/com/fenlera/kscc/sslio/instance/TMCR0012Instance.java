/*
 * Sends a TMCR0012 request and reports the outcome through the inherited PublishSubject Respons
 * instead of a listener, because the constructor passes null as the listener. Either execute
 * overload stores a request DTO in m_reqDto, calls connectServer(false) and returns Respons.
 * callback forwards the stored DTO to request(). onResponse parses the JSON reply, and each call
 * of it emits exactly one onNext or one onError.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0012RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0012ResponseDTO;
import com.fenlera.rx.HttpObserve;

import io.reactivex.subjects.PublishSubject;

public class TMCR0012Instance extends ConnectionInstance {

    /**
     * Holds the request between execute and callback; each execute call replaces it with a new
     * DTO.
     */
    private TMCR0012RequestDTO m_reqDto = null;

    public TMCR0012Instance(Context context) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0012, true, null);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public PublishSubject<ResponseDTO> execute(final TMCR0012RequestDTO reqDto) {
        m_reqDto = reqDto;

        connectServer(false);
        return Respons;
    }

    /**
     * Builds a new DTO. The card number and pltCardNo go to the constructor and are set again by
     * their setters, memberID goes to IntgMbrsId, and balance goes to BftrBal.
     */
    public PublishSubject<ResponseDTO> execute(final String tmcardNumber, final String memberID, final String pltCardNo,  final String balance, final String pymMnsGrpCd) {
        m_reqDto = new TMCR0012RequestDTO(tmcardNumber, pltCardNo); //필수 항목
        m_reqDto.setTmcrNo(tmcardNumber);
        m_reqDto.setPltCardNo(pltCardNo);
        m_reqDto.setBftrBal(balance);
        m_reqDto.setIntgMbrsId(memberID);
        m_reqDto.setPymMnsGrpCd(pymMnsGrpCd);

        connectServer(false);
        return Respons;
    }

    @Override
    public void onResponse(final String strResponse) {
        // 서버로 부터 받은 데이터를 Model에 파싱
        final TMCR0012ResponseDTO responseDTO = getGson().fromJson(strResponse, TMCR0012ResponseDTO.class);

        if(responseDTO != null && responseDTO.getResponse() != null) {
            responseDTO.setCmd(getEAPI());

            // Success needs both the literal string "true" in success and RSP_CD_SUCCESS as the
            // code. A reply with "true" and any other code still goes to onError with the server's
            // code and message.
            if(TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                Respons.onNext(responseDTO);
            } else {
                Respons.onError(new HttpObserve.HttpError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg()));
            }

        } else {
            // Taken when the body has no nested response object, so the same text is read again as
            // the error format.
            final ErrorResponseDTO errorResponseDTO = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            Respons.onError(new HttpObserve.HttpError(getEAPI(), errorResponseDTO.getCode(), errorResponseDTO.getMessage()));
        }
    }
}
