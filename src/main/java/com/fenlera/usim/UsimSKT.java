/*
 * Binds the SE service synchronously, so the create result is reported before create returns.
 * APDUs then go through the smart card the service hands out.
 */
package com.fenlera.usim;

import android.content.Context;

import com.cysanix.smarttouch.sem.GlobalRepository;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;
import com.fenlera.usim.utility.UsimUtility;

/**
 * SKT: APDUs go over a USIM channel of the SE service (com.cysanix.seio).
 */
public class UsimSKT extends Usim {

	private AbstractSmartcard mSmartcard;

	public UsimSKT(Context context) {
		super(context);
	}

	@Override
	public void create() {
		GlobalRepository repository = GlobalRepository.getInstance(getContext());
		int state = repository.requestBind(UsimUtility.getInstance(getContext()).getSkStId());
		// Only state 50 is taken as bound; any other state is passed on as the create code.
		if (state == 50) {
			mSmartcard = repository.getISmartcard();
			notifyCreateResult(0);
		} else {
			notifyCreateResult(state);
		}
	}

	@Override
	public void destroy() {
		close();
		mSmartcard = null;
		notifyDestroyResult(true);
	}

	@Override
	public boolean isCreated() {
		return mSmartcard != null;
	}

	@Override
	public int open() {
		// A positive connect result becomes channel 1; anything else becomes -1.
		mChannel = mSmartcard.connect() > 0 ? 1 : -1;
		return mChannel;
	}

	@Override
	public void close() {
		if (mSmartcard != null && mChannel >= 0) mSmartcard.disconnect();
		mChannel = -1;
	}

	@Override
	public byte[] transmit(byte[] apdu) {
		return mSmartcard.transmit(apdu);
	}
}
