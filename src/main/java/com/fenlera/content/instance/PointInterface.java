/*
 * Sends point-service requests and routes the replies back to one listener. Each public request
 * method stamps a command code (and, for member queries, the stored member manage number) into the
 * caller's PointRequestData, getParamMap serializes it with Gson under the single key "data", and
 * request posts that map to the configured point URL through a fresh AjaxCallbackPoint. When the
 * response arrives, AjaxCallbackPoint parses it into a PointResult, caches selected results in
 * PointData, and calls onReceivedPointResult for result code "0000" or onReceivedPointError
 * otherwise, including network and parse failures.
 */
package com.fenlera.content.instance;

import android.content.Context;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.PointData;
import com.fenlera.view.Utils;

import java.util.HashMap;

public class PointInterface {
	private final String TAG = PointInterface.class.getSimpleName();
	
	public static final String GIFT_STATE_ACCEPT = "RCV";
	public static final String GIFT_STATE_REJECT = "CANC";
	
	public static final String INQUERY_GIFT_SEND = "gift";	// 선물보낸함
	public static final String INQUERY_GIFT_RECEIVE = "tgt";	// 선물 받을 함
	
	public static final String CMD_INQ_POINT_MMN = "I310000";	// 포인트 정보 조회
	public static final String CMD_INQ_POINT_MMN_WITH_EXPI = "I310002";	//소멸일과 함께 포인트 정보 조회
	public static final String CMD_ACCUM_LIST_MMN = "I122000";	//회원 적립 내역 조회
	public static final String CMD_USED_POINT_LIST = "I220000";	//회원 적립 사용 조회
	public static final String CMD_POINT_USE_LIST = "I600000";	//적립+사용 리스트
	public static final String CMD_GIFT_POINT = "P400010";	//포인트 증정 요청
	public static final String CMD_GIFT_LIST = "P430000";	//티포인트 선물 리스트
	public static final String CMD_GIFT_COUNT = "P450000";	//수신된 건수 조회
	public static final String CMD_CHANGE_GIFT_STATE = "P410000";	//선물 상태 변경
	public static final String CMD_POINT_LIMIT_LIST = "P100100";	//적립한도조회
	
	/**
	 * Receives every outcome of the requests above; errors carry the command code so one listener
	 * can tell concurrent requests apart.
	 */
	public interface OnPointInterfaceListener {
		public void onReceivedPointResult(PointResult result);
		public void onReceivedPointError(String errorCode, String errorMessage, String command);
	}
	
	private Context mContext;
	private MemberData mMemberData;
	
	/**
	 * May be null, in which case replies are parsed and cached but nobody is notified.
	 */
	private OnPointInterfaceListener mOnPointInterfaceListener;
	
	/**
	 * 생성자
	 * @param context
	 */
	public PointInterface(Context context, OnPointInterfaceListener l) {
		LogHelper.d(TAG, "webmember no check");
		mContext = context;
		mOnPointInterfaceListener = l;
		mMemberData = MemberData.getInstance(context);
	}
	
	public PointInterface(Context context, OnPointInterfaceListener l, boolean ifTMileage) {
		mContext = context;
		mOnPointInterfaceListener = l;
		mMemberData = MemberData.getInstance(context);
	}
	
	/**
	 * 파라미터값을 JsonString 으로 변환
	 * @return "data" 키에 JSON 문자열을 담은 맵
	 */
	private HashMap<String, String> getParamMap(PointRequestData requestData){

		// The server takes the whole request as one JSON string, so the map always has exactly one
		// entry. If serialization throws, the entry is still sent with an empty string.
		HashMap<String, String> ret = new HashMap<String, String>();
		String data="";
		
		try {
			Gson gson = new Gson();
			data = gson.toJson(requestData);
		} catch(Exception e){
			LogHelper.e(TAG, " Exception HashMap");
		}
		ret.put("data", data);
		return ret;
	}
	
	/**
	 * TI.Point API
	 * @param params : 서버에 전송할 Parameter
	 * @param command : 전문코드 command
	 */
	public void request(HashMap<String, String> params, String command) {
		LogHelper.d(TAG, "### [" + command + "] data:" + params.toString());
		ServerConfig config = ServerConfig.getInstance(mContext);
		// A new connection object per call keeps each request's command and URL separate, so
		// several requests can be in flight at once.
		AjaxCallbackPoint requestFunc = new AjaxCallbackPoint();
		requestFunc.request(command, config.getPointUrl(), params, HttpConnection.MEDIA_TYPE_MKTP);
	}

	/**
	 * 포인트 정보 조회. 회원관리번호를 넣는다.
	 * @param requestData
	 */
	public void requestPointInfo(PointRequestData requestData){

		requestData.setCmd(CMD_INQ_POINT_MMN);
		// The manage number comes from MemberData at request time, overwriting any value the
		// caller set.
		requestData.setMemberManageNo(mMemberData.getManageNumber());
		
		HashMap<String, String> params = getParamMap(requestData);
		request(params, requestData.getCmd());
		
	}
	
	/**
	 * 소멸일과 함께 포인트 정보 조회. 회원관리번호를 넣는다.
	 * @param requestData
	 */
	public void requestPointInfoWithExpi(PointRequestData requestData){

		requestData.setCmd(CMD_INQ_POINT_MMN_WITH_EXPI);
		requestData.setMemberManageNo(mMemberData.getManageNumber());
		
		HashMap<String, String> params = getParamMap(requestData);
		request(params, requestData.getCmd());
		
	}
	
	/**
	 * 회원 적립 내역 조회. 
	 * @param requestData
	 * @param curPage
	 * @param pageSize
	 */
	public void requestAccumListMemberNum(PointRequestData requestData, String curPage, String pageSize){
		requestData.setCmd(CMD_ACCUM_LIST_MMN);
		requestData.setMemberManageNo(mMemberData.getManageNumber());
		// Paging values are passed through as strings without validation; the server interprets
		// them.
		requestData.setCurrentPage(curPage);
		requestData.setPageSize(pageSize);
		LogHelper.d(TAG, "requestAccumListMemberNum setCurrentPage : " + curPage);
		LogHelper.d(TAG, "requestAccumListMemberNum setPageSize : " + pageSize);
		HashMap<String, String> params = getParamMap(requestData);
		// The constant equals what setCmd just stored, so this is the same as passing
		// requestData.getCmd().
		request(params, CMD_ACCUM_LIST_MMN);
	}
	
	/**
	 * 회원 적립 사용 조회
	 * @param requestData
	 * @param curPage
	 * @param pageSize
	 */
	public void requestCmdUsedPointList(PointRequestData requestData, String curPage, String pageSize){
		requestData.setCmd(CMD_USED_POINT_LIST);
		requestData.setMemberManageNo(mMemberData.getManageNumber());
		requestData.setCurrentPage(curPage);
		requestData.setPageSize(pageSize);
		LogHelper.d(TAG, "requestCmdUsedPointList setCurrentPage : " + curPage);
		LogHelper.d(TAG, "requestCmdUsedPointList setPageSize : " + pageSize);
		HashMap<String, String> params = getParamMap(requestData);
		request(params, CMD_USED_POINT_LIST);
	}
	
	/**
	 * 적립+사용 리스트
	 * @param requestData
	 * @param curPage
	 * @param pageSize
	 */
	public void requestPointAccumAndUse(PointRequestData requestData, String curPage, String pageSize) {

		// Sets the same four fields as the two list requests above, with the manage number written
		// after the paging values.
		requestData.setCmd(CMD_POINT_USE_LIST);

		requestData.setCurrentPage(curPage);
		requestData.setPageSize(pageSize);
		requestData.setMemberManageNo(mMemberData.getManageNumber());
		LogHelper.d(TAG, "requestPointAccumAndUse setCurrentPage : " + curPage);
		LogHelper.d(TAG, "requestPointAccumAndUse setPageSize : " + pageSize);
		HashMap<String, String> params = getParamMap(requestData);
		request(params, CMD_POINT_USE_LIST);
	}
	
	/**
	 * 포인트 증정 요청
	 * @param requestData
	 */
    public void requestGiftPoint(PointRequestData requestData) {
    	
        // Unlike the member queries, the gift requests do not fill in the member manage number, so
        // whatever the caller put into requestData is sent unchanged.
        requestData.setCmd(CMD_GIFT_POINT);
        
        HashMap<String, String> params = getParamMap(requestData);
        request(params, CMD_GIFT_POINT);
        
    }
    
    /**
     * 티포인트 선물 리스트
     * @param requestData
     */
    public void requestGiftList(PointRequestData requestData) {
        requestData.setCmd(CMD_GIFT_LIST);
        
        HashMap<String, String> params = getParamMap(requestData);
        request(params, CMD_GIFT_LIST);
    }
    
    /**
     * 수신된 건수 조회
     * @param requestData
     */
    public void requestPointGiftCount(PointRequestData requestData) {
        requestData.setCmd(CMD_GIFT_COUNT);
        
        HashMap<String, String> params = getParamMap(requestData);
        request(params, CMD_GIFT_COUNT);
    }
    
    /**
     * 선물 상태 변경
     * @param requestData
     */
    public void requestGiftChangeState(PointRequestData requestData) {
        requestData.setCmd(CMD_CHANGE_GIFT_STATE);
        
        HashMap<String, String> params = getParamMap(requestData);
        request(params, CMD_CHANGE_GIFT_STATE);
    }
    
    /**
     * 적립한도조회
     * @param requestData
     */
    public void requestLimitCheck(PointRequestData requestData){
    	requestData.setCmd(CMD_POINT_LIMIT_LIST);
    	requestData.setMemberManageNo(mMemberData.getManageNumber());
    	
    	HashMap<String, String> params = getParamMap(requestData);
        request(params, requestData.getCmd());
    }
    
    
    /**
     * Inner class so it can reach the owning PointInterface's listener and context when the HTTP
     * reply arrives.
     */
    class AjaxCallbackPoint extends HttpConnection {

    	private String command;
    	
        @Override
        public void onResponse(String status, byte[] recv) {
        	
        	// Stored before the null and parse checks so that error reports from any branch below
        	// can still name the command.
        	command = getCMD();

        	try {
        		if(recv != null){
        			
        			Gson gson = new Gson();

        			// Decodes the body with the platform default charset.
        			String strObject = new String(recv);
        			LogHelper.d(TAG, "### [" + command + "] url:" + getUrl());
        			LogHelper.d(TAG, "### [" + command + "] object:" + strObject);
        			
        			// A null result or a missing result code throws here or on the next line and
        			// is handled by the catch block as a generic error.
        			final PointResult point_result = gson.fromJson(strObject, PointResult.class);
        			
        			// 성공
        			if(point_result.getResultCode().equals("0000")) {
        				
        				//command 값을 넣는다.
        				point_result.setCommand(command);
        				
        				// Only these three commands update the shared PointData cache. Every other
        				// successful command is passed to the listener without being stored.
        				if(command.equals(CMD_INQ_POINT_MMN)) {
        					
        					PointData.getInstance(mContext).setPointDataSearchMember(point_result);
        					
        				} else if(command.equals(CMD_INQ_POINT_MMN_WITH_EXPI)) {
        					
        					PointData.getInstance(mContext).setPointDataSearchMemberWithExpi(point_result);
        					
        				} else if(command.equals(CMD_GIFT_COUNT)) {
        					
        					// The gift count arrives as a string and is converted with
        					// Utils.getParseInt before it is cached.
        					PointData.getInstance(mContext).setPointGiftCount(Utils.getParseInt(point_result.getResultData().getGiftCount()));
        					
        				}

        				if(mOnPointInterfaceListener != null) {
        					mOnPointInterfaceListener.onReceivedPointResult(point_result);
        				}	

        			} else {
        				// A server-side failure forwards the server's own code and message, unlike
        				// the generic "-101" used for transport errors.
        				String errorCode = point_result.getResultCode();
        				String errorMessage = point_result.getResultMessage();
        				if(mOnPointInterfaceListener != null) {
        					mOnPointInterfaceListener.onReceivedPointError(errorCode, errorMessage, command);
        				}	
        			}

        		} else {	
        			LogHelper.e(TAG, "recv == null");
        			error(command);
        		}

        	} catch(Exception e) {
        		LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        		error(command);
        	}
        }
        
        /**
         * Used for a null body and for any exception during parsing or dispatch. When a listener
         * is set, it reports the fixed code "-101" with a two-part server-failure message built
         * from string resources, then clears the PointData cache.
         */
        private void error(String command){
        	if(mOnPointInterfaceListener != null) {
        		String errorCode = "-101";
        		String errorMessage = mContext.getString(R.string.msg_err_nerwork_server_type_kscc) + mContext.getString(R.string.msg_err_network_server_failure_callcenter);
        		mOnPointInterfaceListener.onReceivedPointError(errorCode, errorMessage, command);
        		PointData.getInstance(mContext).setPointDataReset();
        	}
        }
    }
}
