package com.soltato.jcaos.crypto;

import com.soltato.crypto.AlgorithmException;
import com.soltato.crypto.HMAC;
import com.soltato.crypto.SHA1;
import com.soltato.crypto.SHA256;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;

/**
 * 메시지인증코드(HMAC)에 대한 연산을 수행한다.
 * 
 */
public class Mac {
	String	algName	= "";
	byte[]	key		= null;
	HMAC	hmac	= null;

	/**
	 * Only the exact names HmacSHA1 and HmacSHA256 are accepted. Any other name throws
	 * NoSuchAlgorithmException.
	 */
	Mac(String algName) throws NoSuchAlgorithmException {
		if(algName.equals("HmacSHA1")) {
			this.algName = algName;
			hmac = new HMAC(new SHA1());
		} else if(algName.equals("HmacSHA256")) {
			this.algName = algName;
			hmac = new HMAC(new SHA256());
		} else {
			throw new NoSuchAlgorithmException(com.soltato.jcaos.resources.Resource
					.getErrMsg_NotSupported(algName));
		}
	}

	/**
	 * 지정한 알고리즘의 <code>Mac</code> 객체를 생성한다.<br> 
	 * 사용 가능한 알고리즘<br>
	 * HmacSHA1<br>
	 * HmacSHA256<br>
	 * 
	 * @param algName			알고리즘 이름
	 * @return <code>Mac</code> 객체
	 * @throws NoSuchAlgorithmException
	 */
	public static Mac getInstance(String algName) throws NoSuchAlgorithmException {
		return new Mac(algName);
	}

	/**
	 * 메시지인증코드 연산을 수행한다.
	 * 
	 * @return 메시지인증코드값
	 * @throws AlgorithmException
	 */
	public byte[] doFinal() throws AlgorithmException {
		return hmac.doFinal();
	}

	/**
	 * 메시지인증코드 연산을 수행한다.
	 * 
	 * @param data	메시지인증코드값을 생성 할 데이터
	 * @return 메시지인증코드값
	 * @throws AlgorithmException
	 */
	public byte[] doFinal(byte[] data) throws AlgorithmException {
		// The data is appended to anything passed to update() earlier, and the MAC is then
		// finished over all of it.
		hmac.update(data);
		return hmac.doFinal();
	}

	/**
	 * <code>Mac</code> 객체를 초기화한다.
	 * 
	 * @param rawkey	해시값을 생성하기 위한 키
	 * @throws AlgorithmException
	 */
	public void init(byte[] rawkey) throws AlgorithmException {
		// The raw key is passed straight to the HMAC engine.
		hmac.init(rawkey);
	}

	/**
	 * 메시지인증코드 연산을 수행한다.
	 * 
	 * @param data	메시지인증코드값을 생성 할 데이터
	 * @throws AlgorithmException
	 */
	public void update(byte[] data) throws AlgorithmException {
		hmac.update(data);
	}
}
