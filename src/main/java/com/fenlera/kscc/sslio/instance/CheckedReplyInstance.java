/*
 * Shared reply handling for API calls: each subclass passes the class of its own reply DTO, and
 * onResponse parses the raw JSON first as SimpleResponseDTO to judge the outcome, then, only on
 * success, parses the same text again as that class. The success path ends in onSuccess, which
 * subclasses may override to do more work before the listener is told.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;

/**
 * An API whose reply is checked the common way: success needs success "true" and the success
 * response code, and then onSuccess gets the reply as the API's own DTO; anything else goes to
 * onConnectionError with the server's code and message.
 */
public abstract class CheckedReplyInstance extends ConnectionInstance {
	/**
	 * Class used for the second parse on success; fixed for the life of the instance by the
	 * constructor.
	 */
	private final Class<? extends ResponseDTO> replyType;

	public CheckedReplyInstance(Context context, APIConstants.EAPI_CONST eApi, Class<? extends ResponseDTO> replyType,
								APIInstance.OnConnectionListener listener) {
		super(context, eApi, true, listener);
		this.replyType = replyType;
	}

	public CheckedReplyInstance(Context context, String partnerCd, String partnerKey, APIConstants.EAPI_CONST eApi,
								Class<? extends ResponseDTO> replyType, APIInstance.OnConnectionListener listener) {
		super(context, partnerCd, partnerKey, eApi, true, listener);
		this.replyType = replyType;
	}

	@Override
	public void onResponse(String strResponse) {
		SimpleResponseDTO dto = getGson().fromJson(strResponse, SimpleResponseDTO.class);
		// Parsing runs before this check, so with no listener the reply is parsed and then dropped
		// with no callback at all.
		if (getConnectionListener() == null) {
			return;
		}
		if (dto != null && dto.getResponse() != null) {
			if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
				ResponseDTO reply = getGson().fromJson(strResponse, replyType);
				reply.setCmd(getEAPI());
				onSuccess(reply);
			} else {
				getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
			}
		} else {
			// Reached when the reply has no response body at all; the text is then read as the
			// error shape, whose code and message go to the listener.
			ErrorResponseDTO err = getGson().fromJson(strResponse, ErrorResponseDTO.class);
			getConnectionListener().onConnectionError(getEAPI(), err.getCode(), err.getMessage());
		}
	}

	protected void onSuccess(ResponseDTO reply) {
		getConnectionListener().onConnectionSuccess("", reply);
	}
}
