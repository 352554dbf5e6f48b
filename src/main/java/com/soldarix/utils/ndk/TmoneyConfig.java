/*
 * Declares native accessors for key bytes and cipher name strings; the static block loads
 * utils_tmoney_config when the class is first initialized, before any of them can run.
 */
package com.soldarix.utils.ndk;

/**
 * Tmoney에서 사용하는 설정 값
 */
public class TmoneyConfig {
	static {
		System.loadLibrary("utils_tmoney_config");
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// 보안 관련 변수 값
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public native byte[] desByteKey();
	public native byte[] aes128ByteKey();
	
	public native String aesTrans(); 
	public native String desTrans();

	public native String aes();
	public native String des();
}
