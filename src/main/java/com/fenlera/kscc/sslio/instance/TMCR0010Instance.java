/*
 * Modifies a registered transport card and reports the outcome through an RxJava PublishSubject.
 * execute stores the caller-built request, starts the connection and returns the subject. callback
 * sends the request, and onResponse emits the parsed reply on success or an HttpObserve.HttpError
 * otherwise.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0010RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0010ResponseDTO;
import com.fenlera.rx.HttpObserve;

import io.reactivex.subjects.PublishSubject;

/**
 * 교통카드 수정
 */

public class TMCR0010Instance extends ConnectionInstance {
    private TMCR0010RequestDTO m_reqDto = null;
    /**
     * The subject shared by every execute on this instance. Once onError has fired it is
     * terminated, so later replies reach no subscriber.
     */
    PublishSubject<TMCR0010ResponseDTO> mRespons = PublishSubject.create();

    public TMCR0010Instance(Context context) {
        // No listener is registered; mRespons carries all results.
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0010, true, null);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * 교통카드 수정
     * @param reqDto
     */
		public PublishSubject<TMCR0010ResponseDTO> execute(TMCR0010RequestDTO reqDto) {
			this.m_reqDto = reqDto;
			connectServer(false);

			// Returns the same subject each call. A caller should subscribe right away, because a
			// PublishSubject does not replay events emitted before the subscription.
			return mRespons;
    }

    @Override
    public void onResponse(String strResponse) {
				TMCR0010ResponseDTO dto = getGson().fromJson(strResponse, TMCR0010ResponseDTO.class);
				if (dto != null && dto.getResponse() != null && mRespons != null) {
					dto.setCmd(getEAPI());
					if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
						// Emits the reply without calling onComplete, so subscribers stay attached
						// until they dispose.
						mRespons.onNext(dto);
					} else {
						mRespons.onError(new HttpObserve.HttpError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg()));
					}

				} else {
			    ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
			    // The generic error shape supplies the code and message for the HttpError pushed
			    // to subscribers.
			    mRespons.onError(new HttpObserve.HttpError(getEAPI(), dto1.getCode(), dto1.getMessage()));
				}
    }
}
