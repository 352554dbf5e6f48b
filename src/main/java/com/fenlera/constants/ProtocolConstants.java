package com.fenlera.constants;

public interface ProtocolConstants {
	
	/*
	 * 회원가입 
	 */
	String MEMBER_JOIN = "1"; // 회원가입
	String MEMBER_DELETE = "2"; // 회원해지
	String MEMBER_CHANGE = "5"; // 비밀번호 변경
}
