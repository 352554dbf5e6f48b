/*
 * Fetches a card list and writes the nested response object as JSON to card_list.json before
 * telling subscribers through the inherited PublishSubject Respons. execute builds the DTO from
 * base-class card, phone and serial numbers, stores it, calls connectServer(false) and returns
 * Respons. callback forwards the stored DTO to request(). onResponse emits onNext only when the
 * server reports success and the file write also succeeds; any other outcome becomes onError.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.R;
import com.fenlera.content.FileManagerTask;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TRDR0012RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0012ResponseDTO;
import com.fenlera.log.LogHelper;
import com.fenlera.rx.HttpObserve;

import io.reactivex.subjects.PublishSubject;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * 등록카드 리스팅
 */
public class TRDR0012Instance extends ConnectionInstance {

    private TRDR0012RequestDTO m_reqDto = null;

    public TRDR0012Instance() { super(); }
    /**
     * The two-argument base constructor takes no listener, so results from this form arrive only
     * through Respons.
     */
    public TRDR0012Instance(Context context) { super(context, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0012); }
    public TRDR0012Instance(Context context, APIInstance.OnConnectionListener listener) { super(context, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0012, true, listener); }

    /**
     * Returns true only if the whole string was written, flushed and closed. Any exception is
     * logged and turns into false, with no rethrow.
     */
    private boolean onFileSave(final String strMsg){
        try {
            // 카드리스트 파일을 지웁니다.
            String strCardListFilePath = FileManagerTask.getFilePath(getContext(), "/card_list.json");
            // The old file is deleted before writing, so a later write failure leaves no card list
            // file at all.
            FileManagerTask.deleteFile(getContext(), "/card_list.json");
            BufferedWriter bw = null;
            try {
                // Opened with append set to false, so the file holds only this response after a
                // successful write.
                bw = new BufferedWriter(new FileWriter(strCardListFilePath, false));
                bw.write(strMsg);
                bw.flush();
            } finally {
                if(bw != null){
                    bw.close();
                }
            }

            return true;

        } catch (Exception e) {
            LogHelper.e(TAG, "Exception onFileSave");
            return false;
        }
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public PublishSubject<ResponseDTO> execute() {
        m_reqDto = new TRDR0012RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());
        // The payment/display type code is always sent as the fixed value "4".
        m_reqDto.setPpyDpyDvsCd("4"); // 결제/표출 구분코드

        connectServer(false);
        return Respons;
    }

    @Override
    public void onResponse(String strResponse) {
        // 서버로 부터 받은 데이터를 Model에 파싱
        TRDR0012ResponseDTO responseDTO = getGson().fromJson(strResponse, TRDR0012ResponseDTO.class);
        if (responseDTO != null && responseDTO.getResponse() != null) {
            responseDTO.setCmd(getEAPI());

            if (TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                // 여기서 파일 저장
                if(onFileSave(getGson().toJson(responseDTO.getResponse()))){
                    Respons.onNext(responseDTO);
                } else {
                    // The error keeps the server's rspCd, which here is the success code, and
                    // pairs it with a localized card-list failure message.
                    Respons.onError(new HttpObserve.HttpError(getEAPI(), responseDTO.getResponse().getRspCd(), getContext().getString(R.string.str_err_msg_card_list_fail)));
                }

            } else {
                Respons.onError(new HttpObserve.HttpError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg()));
            }

        } else {
            // Used when the body has no nested response; the same text is parsed again as
            // ErrorResponseDTO.
            final ErrorResponseDTO errorResponseDTO = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            Respons.onError(new HttpObserve.HttpError(getEAPI(), errorResponseDTO.getCode(), errorResponseDTO.getMessage()));
        }
    }
}
