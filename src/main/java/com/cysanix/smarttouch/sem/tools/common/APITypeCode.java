package com.cysanix.smarttouch.sem.tools.common;

/** Which SE-manager request a result belongs to. */
public enum APITypeCode {
	STD_TRP_REQUEST_IS_TRANS_ISSUED,
	STD_TRP_REQUEST_ISSUE_TRANSPORTATION,
	STD_TRP_REQUEST_TRANSPORTATION_ENABLE
}
