package com.cysanix.smarttouch.sem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Base of the SE-manager components. State 50 = bound to the SE service, 0 = not yet, negative =
 * the bind error.
 */
public abstract class AbstractSEM {

	protected Context m_oContext;
	protected String m_strStId;
	protected SEManagerConnection m_onSEManagerConnection;
	protected GlobalRepository m_oGlobalRepository;
	protected AbstractSmartcard m_oSmartcard;
	/** Listener callbacks run on the main thread. */
	protected Handler m_oHandler = new Handler(Looper.getMainLooper());
	private final String m_strCompId;
	private int m_nState = 0;

	protected AbstractSEM(Context context, String compId) {
		m_oContext = context.getApplicationContext();
		m_strCompId = compId;
	}

	/** Binds to the SE service with the service id; the connection hears the outcome. */
	public void initialize(String stId, SEManagerConnection connection) {
		m_strStId = stId;
		m_onSEManagerConnection = connection;
		if (m_oGlobalRepository == null) m_oGlobalRepository = GlobalRepository.getInstance(m_oContext);
		m_oGlobalRepository.requestBindWithoutRight(this, stId, connection);
	}

	public String getCompID() {
		return m_strCompId;
	}

	public int getState() {
		return m_nState;
	}

	public void setState(int state) {
		m_nState = state;
	}

	/** Unbinds from the SE service. */
	public void finalize() {
		finalizeState(0);
	}

	public void finalizeState(int state) {
		if (m_oGlobalRepository != null) m_oGlobalRepository.unbind(this);
		m_oGlobalRepository = null;
		setState(state);
		if (m_onSEManagerConnection != null && state != 0) m_onSEManagerConnection.onServiceDisconnected(m_strCompId, state);
	}
}
