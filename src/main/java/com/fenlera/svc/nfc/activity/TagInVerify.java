package com.fenlera.svc.nfc.activity;

import android.content.Intent;

import com.fenlera.utils.NFCHelper;

/**
 * Tag check of the reload screen: passes an NFC intent that carries a tag, and keeps that tag for
 * the card reads that follow.
 */
public final class TagInVerify {
	private TagInVerify() {
	}

	public static boolean verify(Intent intent) {
		return NFCHelper.isPossible(intent);
	}
}
