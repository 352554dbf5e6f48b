/*
 * Sends a single card number and reports the reply on the inherited Respons subject instead of a
 * listener. execute stores the request, starts the connection and returns the subject, and
 * callback sends the stored DTO. A reply with the "true" flag and the success code is emitted
 * through onNext. A server failure, or a body that isn't the expected shape, becomes an HttpError
 * through onError.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.UCAD0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.UCAD0002ResponseDTO;
import com.fenlera.rx.HttpObserve;

import io.reactivex.subjects.PublishSubject;

/**************************************************************
 * <p> Description : local DB comp
 **************************************************************/

public class UCAD0002Instance extends ConnectionInstance {
    /**
     * Null until execute runs; callback sends it unchanged.
     */
    private UCAD0002RequestDTO m_reqDto = null;

    public UCAD0002Instance(){
        super();
    }

    public UCAD0002Instance(Context context) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_015_UCAD_0002);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * cardNumber is used as given, with no fallback to the stored card number. Subscribe to the
     * returned PublishSubject before the reply arrives, since it emits only to its current
     * subscribers.
     */
    public PublishSubject<ResponseDTO> execute(String cardNumber) {
        m_reqDto = new UCAD0002RequestDTO();
        m_reqDto.setTmcrNo(cardNumber);

        connectServer(false);
        return Respons;
    }

    @Override
    public void onResponse(String result) {
        UCAD0002ResponseDTO responseDTO = getGson().fromJson(result, UCAD0002ResponseDTO.class);
        // A null parse or missing response body sends the text to ErrorResponseDTO parsing, and
        // its code and message become the HttpError.
        if(responseDTO!=null && responseDTO.getResponse()!=null) {
            responseDTO.setCmd(getEAPI());
            // Both the flag string and the response code must match success; otherwise the
            // server's own code and message are emitted as the error.
            if (TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                Respons.onNext(responseDTO);
            } else {
                Respons.onError(new HttpObserve.HttpError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg()));
            }
        } else {
            ErrorResponseDTO errorResponseDTO = getGson().fromJson(result, ErrorResponseDTO.class);
            Respons.onError(new HttpObserve.HttpError(getEAPI(), errorResponseDTO.getCode(), errorResponseDTO.getMessage()));
        }
    }
}
