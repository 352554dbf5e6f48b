/*
 * Authenticates a telecom user from a jumin value: it checks the inputs and the component state,
 * then hands the request to a background worker from the shared pool. The single instance comes
 * from getInstance and uses the repository, smartcard, handler and listener fields inherited from
 * AbstractSEM. authTelcoUser reports its own failures by posting a result to the handler. On
 * success it returns at once, and the outcome arrives later through the worker callbacks:
 * onDispatchFromWorker for progress and onTerminateFromWorker for the final result. Both callbacks
 * repost to the connection listener on the handler.
 */
package com.cysanix.smarttouch.sem.telco;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STAuthInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToAuthTelcoUser;

import kr.co.cymetor.utils.LOG;

/**
 * #### 통신사 사용자 인증 컴포넌트
 */
public class Auth extends AbstractSEM implements AbstractWorker.OnWorkerListener {
	/**
	 * Holds the lazily created singleton; getInstance sets it once and nothing here clears it.
	 */
	private static Auth instance=null;
	/**
	 * Component id passed to the superclass, used to look up the app info and to tag worker
	 * requests.
	 */
	public static final String COMPONENT_ID="TELCO_AUTH";

	private Auth(Context _context, String _compID) {
		super(_context, _compID);
		LOG.info(">> USIM()");
		LOG.info("++ context : [%s]",_context);
		LOG.info("++ compId : [%s]",_compID);
	}

	// 컴포넌트 연결 상태, 스마트카드, 권한을 확인한다.
	private void verifyConnectionState() throws Exception{
		LOG.info(">> beforeExecute()");
		// The repository is checked first because the smartcard and permission lookups below
		// dereference it.
		if(m_oGlobalRepository==null) throw new STIllegarStateException("***** component state is not connected !!");
		m_oSmartcard=m_oGlobalRepository.getISmartcard();
		// Only state 50 counts as connected; any other value raises the same state error as a
		// missing repository.
		if(getState()!=50)throw new STIllegarStateException("***** component state is not connected !!");
		if(m_oSmartcard==null)throw new STIllegarSmartCardException("***** smartcard is not available !!");
		// Runs last, so permission is checked only once the component is connected and a smartcard
		// is present.
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}


	/**
	 * # 주민등록번호를 이용한 통신사 사용자 인증.
	 * <pre>
	 * #### 결과는 m_onSEManagerConnection의 onResultAPI 콜백 메소드에서 수신한다.
	 * </pre>
	 * 
	 * @param mJumin 주민등록번호
	 */
	
	public void authTelcoUser(String mJumin) {
		LOG.info(">> authTelcoUser()");
		// The raw value is never logged; a non-null value is replaced by asterisks.
		LOG.info("++ jumin : [%s]",mJumin==null ? null : "******");
		// Passed to SEMResultData only on the failure path, and always false here.
		Boolean mIsVolatileResultData = false;
		// Starts as SUCCESS and is overwritten only by a catch block, so the finally block posts a
		// result only when validation or submission failed.
		APIResultCode mResult = APIResultCode.SUCCESS;
		try{
			// Checks run in this order, so an empty jumin is reported as ERROR_INVALID_PARAM even
			// when the stId is also missing.
			if(mJumin==null || mJumin.length()<1)throw new IllegalArgumentException("***** invalid param");
			if(m_strStId==null || m_strStId.length()<1)throw new STIllegarStIdException("***** invalid stId");
			verifyConnectionState();
			// If no app info exists for this component, getPkgName throws NullPointerException and
			// the call ends with ERROR_UNKNOWN.
			final SEMAppInfo appCert =m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			// Submission returns immediately and no result is posted on this path; the worker
			// reports back through this object's OnWorkerListener methods.
			WorkerPoolExecutor.getInstance().execute(new WorkerToAuthTelcoUser(m_oContext,m_strStId,generateIccid(),appCert.getPkgName(),COMPONENT_ID,mJumin,this));		
		}catch (IllegalArgumentException e) {
			LOG.error(e);
			mResult=APIResultCode.ERROR_INVALID_PARAM;
		}catch (STIllegarStIdException e) {
			LOG.error(e);
			mResult=APIResultCode.ERROR_INVALID_STID;
		}catch (STIllegarStateException e) {
			LOG.error(e);
			mResult=APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		}catch (STIllegarSmartCardException e) {
			LOG.error(e);
			mResult=APIResultCode.ERROR_INVALID_SMARTCARD;
		}catch (STIllegarCompPermissionException e) {
			LOG.error(e);
			mResult=APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		}catch (Exception e) {
			LOG.error(e);
			mResult=APIResultCode.ERROR_UNKNOWN;		
		}finally{
			// Without a listener, failures are only logged. The result is posted to the handler so
			// that the listener runs on the handler's thread rather than the caller's.
			if(!APIResultCode.SUCCESS.equals(mResult) && m_onSEManagerConnection!=null){
				final SEMResultData mResultData = SEMResultData.getInstance(APITypeCode.TELCO_AUTH_AUTH_TELCO_USER, mResult, mIsVolatileResultData);
				m_oHandler.post(new Runnable() {	@Override public void run() {m_onSEManagerConnection.onResultAPI(mResultData);}});
			}
		}
	}

	/********************************************************************************************************
	 * 객체 소멸 처리.
	 ********************************************************************************************************/
	@Override 
	public void finalize(){
		LOG.info(">> finalize()");
		super.finalize();
	}

	/********************************************************************************************************
	 * 워커에서 보낸 진행 상태를 전달하는 Callback 메소드.
	 ********************************************************************************************************/
	@Override
	public void onDispatchFromWorker(final APITypeCode api,final String status,final String message) {
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]",api);
		LOG.info("++ status : [%s]",status);
		LOG.info("++ message : [%s]",message);
		// Progress is forwarded only when a listener is set, and the dispatch object is built
		// inside the runnable on the handler thread.
		if(m_onSEManagerConnection!=null) {
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					SEMDispatchData mDispatchData=SEMDispatchData.getInstance();
					mDispatchData.setType(api);
					mDispatchData.setStatus(status);
					mDispatchData.setMessage(message);
					m_onSEManagerConnection.onDispatchAPI(mDispatchData);
				}
			});
		}
	}

	/********************************************************************************************************
	 * 워커의 결과 값을 받아 전달하는 Callback 메소드.
	 ********************************************************************************************************/
	@Override
	public void onTerminateFromWorker(final APITypeCode api,final APIResultCode resultCode,final Object resultData) {
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]",api);
		LOG.info("++ result : [%s]",resultCode);
		LOG.info("++ resultData : [%s]",resultData);
		try{
			// Only the jumin authentication result is dumped; a null or non-STAuthInfo payload
			// throws here and is only logged.
			if(APITypeCode.TELCO_AUTH_AUTH_TELCO_USER.equals(api)){
				final STAuthInfo info = (STAuthInfo)resultData;
				info.dump(info);
			}
		}catch (Exception e) {
			LOG.error(e);
		} finally {
			// Forwards the worker's code and data unchanged for every api, even when dumping
			// failed above.
			if(m_onSEManagerConnection!=null){
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						SEMResultData mResultData=SEMResultData.getInstance();
						mResultData.setType(api);
						mResultData.setResultCode(resultCode);
						mResultData.setData(resultData);
						m_onSEManagerConnection.onResultAPI(mResultData);
					}
				});
			}
		}
	}


	/********************************************************************************************************
	 * 객체를 생성하는 메소드.
	 ********************************************************************************************************/
	
	public static Auth getInstance(Context _context) {
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]",_context);
		// Only the first call's context is kept; once the instance exists, later contexts are
		// ignored.
		if(instance==null)instance=new Auth(_context,COMPONENT_ID);
		return instance;
	}

	

}
