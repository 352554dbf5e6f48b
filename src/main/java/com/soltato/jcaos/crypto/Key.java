package com.soltato.jcaos.crypto;

/**
 * 비밀키 또는 공개키를 나타낸다.
 * 
 */
public interface Key {
	/**
	 * 키의 알고리즘을 가져온다.
	 * 
	 * @return 알고리즘 이름
	 */
	public String getAlgorithm();
	/**
	 * 내부 데이터(키 데이터)를 가져온다.
	 * 
	 * @return 내부 데이터
	 */
	public byte[] getKey();
}
