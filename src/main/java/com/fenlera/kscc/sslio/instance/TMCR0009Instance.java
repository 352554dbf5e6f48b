/*
 * Registers a transport card and returns the outcome as an RxJava PublishSubject instead of a
 * listener. execute stores the caller-built request, starts the connection and returns the
 * subject. callback sends the request, and onResponse pushes either the parsed reply or an
 * HttpObserve.HttpError into the subject.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0009RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0009ResponseDTO;
import com.fenlera.rx.HttpObserve;

import io.reactivex.subjects.PublishSubject;

/**
 * 교통카드 등록
 */

public class TMCR0009Instance extends ConnectionInstance {
    private TMCR0009RequestDTO m_reqDto = null;
    /**
     * A PublishSubject delivers only events emitted after a subscriber attaches, and after onError
     * it is terminated. This instance can therefore report once more only after a success.
     */
    PublishSubject<TMCR0009ResponseDTO> mRespons = PublishSubject.create();

    public TMCR0009Instance(Context context) {
        // Passes a null listener because results go through mRespons instead.
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0009, true, null);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * 티머니 카드 등록
     * @param reqDto
     */
		public PublishSubject<TMCR0009ResponseDTO> execute(TMCR0009RequestDTO reqDto) {
			// Keeps the caller's object reference, so changes the caller makes to it before
			// callback runs are what gets sent.
			this.m_reqDto = reqDto;
			connectServer(false);

			return mRespons;
    }

    @Override
    public void onResponse(String strResponse) {
				TMCR0009ResponseDTO dto = getGson().fromJson(strResponse, TMCR0009ResponseDTO.class);
				if (dto != null && dto.getResponse() != null && mRespons != null) {
					dto.setCmd(getEAPI());
					if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
						mRespons.onNext(dto);
					} else {
						// Failure codes become an HttpError carrying the API constant, code and
						// message, and this ends the subject's stream.
						mRespons.onError(new HttpObserve.HttpError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg()));
					}

				} else {
			    ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
			    mRespons.onError(new HttpObserve.HttpError(getEAPI(), dto1.getCode(), dto1.getMessage()));
				}
    }
}
