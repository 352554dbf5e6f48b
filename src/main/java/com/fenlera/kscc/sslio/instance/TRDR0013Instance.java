/*
 * Builds a request from the stored phone number and telecom code, starts the inherited connection,
 * and reports the result on the inherited Respons subject instead of a listener. execute fills
 * m_reqDto before connecting, and callback sends whatever DTO is stored, so execute has to run
 * first. On a successful reply each returned setup row is saved into TmoneyData. The subscriber
 * gets onNext only when the last key-store row was saved with a true result; otherwise it gets an
 * HttpError.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.R;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TRDR0013RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0013RowDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0013ResponseDTO;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.HttpObserve;

import io.reactivex.subjects.PublishSubject;

public class TRDR0013Instance extends ConnectionInstance {
    /**
     * Null until execute runs; callback sends whatever is held here.
     */
    private TRDR0013RequestDTO m_reqDto = null;

    public TRDR0013Instance(){
        super();
    }

    public TRDR0013Instance(Context context) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0013);
    }

    public TRDR0013Instance(Context context, String gateway, String taskId, OnConnectionListener listener) {
        super(context, gateway, taskId, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0013, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * Subscribe to the returned subject before the reply can arrive, since a PublishSubject emits
     * only to its current subscribers.
     */
    public PublishSubject<ResponseDTO> execute() {
        m_reqDto = new TRDR0013RequestDTO();
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setTlcmCd(getTelecom());

        connectServer(false);
        return Respons;
    }

    @Override
    public void onResponse(String result) {
        // A null parse or a reply without its response body is parsed again as an
        // ErrorResponseDTO, whose code and message become the HttpError.
        TRDR0013ResponseDTO responseDTO = getGson().fromJson(result, TRDR0013ResponseDTO.class);
        if(responseDTO!=null && responseDTO.getResponse()!=null) {
            responseDTO.setCmd(getEAPI());
            // Both the success flag string "true" and the success response code are required; if
            // either fails, the server's own code and message go out as the error.
            if (TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                TmoneyData tmoneyData = TmoneyData.getInstance(getContext());
                // Each key-store row overwrites enable, so only the last one decides. An empty row
                // list, or no key-store row at all, leaves it false. For example, rows
                // [key-store→true, other, key-store→false] end with false.
                boolean enable = false;
                for(int i = 0 ; i < responseDTO.getResponse().getRspDta().size() ; i++) {
                    ResultTRDR0013RowDTO resultRowDTO = responseDTO.getResponse().getRspDta().get(i);
                    if (TextUtils.equals(CodeConstants.AFLT_STUP_VAL_CD.KEY_STORE.getCode(), resultRowDTO.getAfltStupDvsCd())) {
                        enable = tmoneyData.setSetupInfoKeyStore(getContext(), resultRowDTO.getAfltStupVal());
                    } else {
                        // Other rows are stored under their own type code whatever enable holds.
                        tmoneyData.setSetupInfo(resultRowDTO.getAfltStupDvsCd(), resultRowDTO.getAfltStupVal());
                    }
                }
                if(enable) {
                    Respons.onNext(responseDTO);
                }else {
                    // The error carries the server's success code but replaces the message with
                    // the app's msg_app_need_info text.
                    Respons.onError(new HttpObserve.HttpError(getEAPI(), responseDTO.getResponse().getRspCd(), getContext().getString(R.string.msg_app_need_info)));
                }
            } else {
                Respons.onError(new HttpObserve.HttpError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg()));
            }
        } else {
            ErrorResponseDTO errorResponseDTO = getGson().fromJson(result, ErrorResponseDTO.class);
            Respons.onError(new HttpObserve.HttpError(getEAPI(), errorResponseDTO.getCode(), errorResponseDTO.getMessage()));
        }
    }
}
