/*
 * Acts as the USIM component of the SEM manager and offers two asynchronous requests: the list of
 * all applets and the USIM card info. Each request checks the stId, the component state, the
 * smartcard and the component permission, then submits a worker to the shared WorkerPoolExecutor.
 * A failure before submission is reported at once as an error result. Otherwise the worker reports
 * back through this class's listener methods: onDispatchFromWorker for intermediate status and
 * onTerminateFromWorker for the final result. Every report reaches m_onSEManagerConnection through
 * m_oHandler, so it runs on the handler's thread.
 */
package com.cysanix.smarttouch.sem.manage;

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
import com.cysanix.smarttouch.sem.tools.dao.STUsimCardInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToAppletListByAll;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToGetUsimInfo;

import java.util.List;

import kr.co.cymetor.utils.LOG;

public class USIM extends AbstractSEM implements AbstractWorker.OnWorkerListener {
    
    public static final String             COMPONENT_ID                 = "MGR_USIM";
    /**
     * Holds the single component. It is created on the first getInstance call, so only the context
     * from that first call is kept.
     */
    private static USIM instance;
    
    private USIM(Context context, String compID) {
        super(context, compID);
        LOG.info(">> USIM()");
        LOG.info("++ context : [%s]", context);
        LOG.info("++ compId : [%s]", compID);
    }
    
    /**
     * Checks run in a fixed order, and each failure maps to its own result code in the callers.
     * The repository is checked first because the next line dereferences it. The permission check
     * runs only after the state and smartcard checks pass.
     */
    private void validateState() throws Exception {
        LOG.info(">> beforeExecute()");
        if (m_oGlobalRepository == null) { throw new STIllegarStateException("***** component state is not connected !!"); }
        // Re-read on every call, so a smartcard that the repository provides later is picked up
        // here.
        m_oSmartcard = m_oGlobalRepository.getISmartcard();
        // 50: connected state
        if (getState() != 50) { throw new STIllegarStateException("***** component state is not connected !!"); }
        if (m_oSmartcard == null) { throw new STIllegarSmartCardException("***** smartcard is not available !!"); }
        /* security module */
        m_oGlobalRepository.checkPermissionComponents(getCompID());
    }
    
    public static USIM getInstance(Context context) {
        LOG.info(">> getInstance()");
        LOG.info("++ context : [%s]", context);
        // Later calls return the existing instance and ignore their context argument.
        if ( instance == null ) {
            instance = new USIM(context, COMPONENT_ID);
        }
        return instance;
    }

    /**
     * 이 메소드는 인스턴스 객체가 더이상 사용되지 않을 때 호출됩니다.
     */
    @Override
    public void finalize() {
        // Releases nothing itself and only delegates to the parent.
        LOG.info(">> finalize()");
        super.finalize();
    }

    /**
     * Returns nothing; the applet list arrives later through onTerminateFromWorker with type
     * MGR_USIM_GET_APPLET_LIST_BY_ALL. The specific catch clauses must stay ahead of the generic
     * Exception clause, or every failure would be reported as ERROR_UNKNOWN.
     */
    public void getAppletListByAll() {
        LOG.info(">> getAppletListByAll()");
        APIResultCode resultCode = APIResultCode.SUCCESS;
        try {
            /* check stid */
            if ( m_strStId == null ) { throw new STIllegarStIdException("***** invalid stId"); }
            // Rejects an empty stId. For example, with "" the method posts ERROR_INVALID_STID with
            // null data and starts no worker.
            if ( m_strStId.length() < 1 ) { throw new STIllegarStIdException("***** invalid stId"); }
            /* check exceptional condition */
            validateState();
            // provider
            SEMAppInfo componentInfo = m_oGlobalRepository.getAppInfo(getCompID());
            // thread
            WorkerPoolExecutor.getInstance().execute(new WorkerToAppletListByAll(m_oContext, m_strStId, generateIccid(), componentInfo.getPkgName(), COMPONENT_ID, this));
        } catch (STIllegarStIdException e) {
            LOG.error(e);
            resultCode = APIResultCode.ERROR_INVALID_STID;
        } catch (STIllegarStateException e) {
            LOG.error(e);
            resultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch (STIllegarSmartCardException e) {
            LOG.error(e);
            resultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
        } catch (STIllegarCompPermissionException e) {
            LOG.error(e);
            resultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
        } catch (Exception e) {
            LOG.error(e);
            resultCode = APIResultCode.ERROR_UNKNOWN;
        } finally {
            // Posts a result here only on failure. On success the worker delivers the final
            // result, so posting here as well would report the request twice.
            if ( !APIResultCode.SUCCESS.equals(resultCode) ) {
                final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.MGR_USIM_GET_APPLET_LIST_BY_ALL, resultCode, null);
                m_oHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        m_onSEManagerConnection.onResultAPI(resultData);
                    }
                });
            }
        }
    }
    
    /**
     * Follows the same validation and error flow as getAppletListByAll, but submits
     * WorkerToGetUsimInfo and reports under MGR_USIM_GET_USIM_INFO.
     */
    public void getUsimInfo() {
        LOG.info(">> getUsimInfo()");
        APIResultCode resultCode = APIResultCode.SUCCESS;
        try {
            /* check stid */
            if ( m_strStId == null ) { throw new STIllegarStIdException("***** invalid stId"); }
            if ( m_strStId.length() < 1 ) { throw new STIllegarStIdException("***** invalid stId"); }
            /* check exceptional condition */
            validateState();
            // provider
            SEMAppInfo componentInfo = m_oGlobalRepository.getAppInfo(getCompID());
            // thread
            WorkerPoolExecutor.getInstance().execute(new WorkerToGetUsimInfo(m_oContext, m_strStId, generateIccid(), componentInfo.getPkgName(), COMPONENT_ID, this));
        } catch (STIllegarStIdException e) {
            LOG.error(e);
            resultCode = APIResultCode.ERROR_INVALID_STID;
        } catch (STIllegarStateException e) {
            LOG.error(e);
            resultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch (STIllegarSmartCardException e) {
            LOG.error(e);
            resultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
        } catch (STIllegarCompPermissionException e) {
            LOG.error(e);
            resultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
        } catch (Exception e) {
            LOG.error(e);
            resultCode = APIResultCode.ERROR_UNKNOWN;
        } finally {
            if ( !APIResultCode.SUCCESS.equals(resultCode) ) {
                final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.MGR_USIM_GET_USIM_INFO, resultCode, null);
                m_oHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        m_onSEManagerConnection.onResultAPI(resultData);
                    }
                });
            }
        }
    }

    @Override
    public void onDispatchFromWorker(final APITypeCode  api, final String status, final String message) {
        LOG.info(">> onDispatchFromWorker()");
        LOG.info("++ api : [%s]", api);
        LOG.info("++ status : [%s]", status);
        LOG.info("++ message : [%s]", message);
        if ( m_onSEManagerConnection != null ) {
            m_oHandler.post(new Runnable() {
                @Override
                public void run() {
                    SEMDispatchData eventData = SEMDispatchData.getInstance();
                    eventData.setType(api);
                    eventData.setStatus(status);
                    eventData.setMessage(message);
                    m_onSEManagerConnection.onDispatchAPI(eventData);
                }
            });
        }
    }

    @Override
    public void onTerminateFromWorker(final APITypeCode api, final APIResultCode  result, final Object data) {
        LOG.info(">> onTerminateFromWorker()");
        LOG.info("++ api : [%s]", api);
        LOG.info("++ result : [%s]", result);
        LOG.info("++ resultData : [%s]", data);
        try {
            // The casts here only feed the log. If the data has an unexpected type, the
            // ClassCastException is caught and logged, and the result is still delivered in
            // finally.
            if ( APITypeCode.MGR_USIM_GET_USIM_INFO.equals(api) ) {
                LOG.info("++ usimCardInfo : [%s]", (STUsimCardInfo)data);
            } else if ( APITypeCode.MGR_USIM_GET_APPLET_LIST_BY_ALL.equals(api) ) {
                LOG.info("++ listAppletInfos : [%s]", (List)data);
            }
        } catch (Exception e) {
            LOG.error(e);
        } finally {
            // Forwards the worker's own result code and data unchanged. When no connection is set,
            // the result is discarded.
            if ( m_onSEManagerConnection != null ) {
                m_oHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SEMResultData resultData = SEMResultData.getInstance();
                        resultData.setType(api);
                        resultData.setResultCode(result);
                        resultData.setData(data);
                        m_onSEManagerConnection.onResultAPI(resultData);
                    }
                });
            }
        }
    }
}
