// Stand-in for LG U+'s USIM agent client SDK (outside): the request an answer belongs to.
package com.lguplus.usimlib;

public class TsmRequest {
	private final String mType;

	public TsmRequest(String type) {
		mType = type;
	}

	/** appletStatus, issueApplet or enableApplet. */
	public String getType() {
		return mType;
	}
}
