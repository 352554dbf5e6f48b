/*
 * Downloads an encrypted policy document for a package, checks it against a separately downloaded
 * signature, decrypts it and writes its entries into PolicySP through setPolicySP. Load builds the
 * policy and signature URLs, then copy resets the result state and, when a network is active,
 * starts CopyAsyncTask. That task runs setPolicyParser off the calling thread and then notifies
 * the registered service callback. setPolicyParser relies on isSignature, which in turn uses
 * getPolicyDecrypt, toBytesFromHexString and getPublicKey. Each step reports failure through
 * setPolicyResult, and the first code recorded during a run is the one getPolicyResult later
 * returns.
 */
package net.melvivio.droidx3.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import net.melvivio.d3o.core.Decryptor;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The context, policySP, key and result fields belong to each instance, while policyUrl,
 * signatureUrl and packageName are static and shared by every instance, so the latest Load on any
 * instance decides what a running task downloads.
 */
public class Policy {
	public static final String PREFIX_URL_HTTP = ServiceCallbackController.decodeString("");
	public static final String PREFIX_URL = ServiceCallbackController.decodeString("");
	public static final int PREFIX_PORT = 443;
	public static final int BASED_UPDATED_DATE = 20210512;
	
	private static final String shortKey = ServiceCallbackController.decodeString("");
	private static final String policyTagName = ServiceCallbackController.decodeString("");
	private static final String policyTagValue = ServiceCallbackController.decodeString("");
	private static final String policyAttrName = ServiceCallbackController.decodeString("");
	private static final String policyAttrValue = ServiceCallbackController.decodeString("");
	private static final String policyAttrExtra = ServiceCallbackController.decodeString("");
	
	private static String policyUrl = null;
	private static String signatureUrl = null;
	
	/**
	 * Overwritten by each Load call, and setPolicyResultFromUpdate stores its entry under whatever
	 * value this holds at that moment.
	 */
	private static String packageName = ServiceCallbackController.decodeString("");
	
	/**
	 * Base64-decodes the text with the DEFAULT flag, then passes the bytes, the key field and a
	 * decoded string to Decryptor.decrypt. On UnsupportedEncodingException or
	 * IllegalArgumentException (malformed Base64 raises the latter) it records code 3 and returns
	 * an empty string, which callers treat as failure; other exception types are not caught here.
	 */
	private java.lang.String getPolicyDecrypt(java.lang.String invoke_policyText) {
		try {
			byte[] cryptData = android.util.Base64.decode(invoke_policyText,
					android.util.Base64.DEFAULT);

			java.lang.String s = ServiceCallbackController.decodeString("");
			return new Decryptor().decrypt(cryptData, key,
							s);
		} catch (java.io.UnsupportedEncodingException e) {
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
			setPolicyResult(3);
		} catch (java.lang.IllegalArgumentException e) {
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
			setPolicyResult(3);
		}
		return "";
	}
	
	/**
	 * Fetches the signature text from signatureUrl, decrypts it the same way as the policy, reads
	 * the result as hex bytes and verifies them against the bytes of policyText using the
	 * certificate key. Returns false and records code 6 when the download is empty or when
	 * verification fails or throws.
	 */
	private boolean isSignature(java.lang.String policyText) {
		java.io.BufferedReader r = null;
		java.lang.StringBuilder total = new java.lang.StringBuilder();
		
		try {
			// The branches differ only in how the charset is named, because the StandardCharsets
			// constant is not available below KitKat.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				r = new java.io.BufferedReader(new java.io.InputStreamReader(new java.net.URL(signatureUrl).openStream(), java.nio.charset.StandardCharsets.UTF_8));
			} else {
				r = new java.io.BufferedReader(new java.io.InputStreamReader(new java.net.URL(signatureUrl).openStream(), ServiceCallbackController.decodeString("")));
			}
			
			int chunkSize = 1024;
			char[] buffer = new char[chunkSize];
			int read_length;
			
			while ((read_length = r.read(buffer)) != -1) {
				total.append(buffer, 0, read_length);
			}
			
		} catch (java.io.FileNotFoundException e) {
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
		} catch (java.net.SocketTimeoutException e) {
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
		} catch (java.lang.Exception e) {
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
		}
		
		// Download errors above are only logged, so an empty buffer is how a failed fetch shows up
		// here.
		if (total.toString().trim().length() == 0) {
			DXLog.LOGE(ServiceCallbackController.decodeString(""), ServiceCallbackController.decodeString(""));
			setPolicyResult(6);
			
			return false;
		}
		
		// If decryption throws one of the exceptions caught in getPolicyDecrypt, code 3 is
		// recorded first, and since only the first code sticks, the later setPolicyResult(6) calls
		// leave the result at 3.
		java.lang.String decrypted = getPolicyDecrypt(total.toString());
		boolean result = false;
		java.security.PublicKey publicKey = getPublicKey();
		
		if (publicKey != null) {
			try {
				java.security.Signature sig = java.security.Signature.getInstance(ServiceCallbackController.decodeString(""));
				sig.initVerify(publicKey);
				// The signature covers the raw downloaded text, not the decrypted XML; getBytes
				// uses the platform default charset.
				sig.update(policyText.getBytes());
				// Exceptions here, such as an odd-length hex string from toBytesFromHexString, are
				// caught below and leave result false.
				result = sig.verify(toBytesFromHexString(decrypted));
				
			} catch (java.lang.Exception e) {
				DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
			}
		}
		
		if (!result)
			setPolicyResult(6);
		
		DXLog.LOGD(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(result).toString());
		
		return result;
	}
	
	/**
	 * Turns each pair of hex digits into one byte: "0aff" has length 4 and gives 2 bytes, "0a"
	 * parsing to 10 and "ff" to 255, which the byte cast turns into -1. Null input returns null,
	 * an empty string gives an empty array, odd length throws IllegalArgumentException, and a
	 * non-hex pair throws NumberFormatException from parseShort.
	 */
	private byte[] toBytesFromHexString(java.lang.String input) throws java.lang.IllegalArgumentException {
		if (input == null) {
			return null;
		}
		int inputLength = input.length();
		if ((inputLength % 2) == 1) {
			throw new java.lang.IllegalArgumentException(new java.lang.StringBuilder(ServiceCallbackController.decodeString("")).append(
					input).append(ServiceCallbackController.decodeString("")).toString());
		}
		int arrayLenth = inputLength / 2;
		byte[] decoded = new byte[arrayLenth];
		for (int i = 0; i < arrayLenth; i++) {
			final int index = i * 2;
			final java.lang.String part = input.substring(index, index + 2);
			decoded[i] = (byte) java.lang.Short.parseShort(part, 16);
		}
		return decoded;
	}
	
	/**
	 * Reads an X.509 certificate from the app's assets and returns its public key, or null if
	 * opening or parsing fails.
	 */
	private java.security.PublicKey getPublicKey() {
		java.io.InputStream in = null;
		java.security.PublicKey result = null;
		
		try {
			in = context.getAssets().open(ServiceCallbackController.decodeString(""));
			java.security.cert.CertificateFactory f = java.security.cert.CertificateFactory.getInstance(ServiceCallbackController.decodeString(""));
			java.security.cert.X509Certificate c = (java.security.cert.X509Certificate) f.generateCertificate(in);
			result = c.getPublicKey();
		} catch (java.lang.Exception e) {
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
		} finally {
			// Returning from finally when close fails discards a key that was already parsed, so
			// the caller gets null and skips verification.
			try {
				if (in != null) in.close();
			} catch (java.io.IOException e) {
				DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
				// 스트림을 닫지 못하면 공개키를 사용하지 않음
				return null;
			}
		}
		
		return result;
	}
	
	// Context
	private android.content.Context context;
	// Policy SharedPreferences
	private net.melvivio.droidx3.sharedpreferences.PolicySP policySP;
	
	// Policy Result code
	//  0: Update Policy가 성공
	//  1: Network is disconnected
	//  2: Policy Parser Fail
	//  3: Decrypted Fail
	//  4: Policy을 받아오지 못함
	//  5: IOException 등 기타 오류
	//  6: 서명 Fail
	//  8: Timeout Exception, ...
	private int policyResult = 0;
	/**
	 * Once true, setPolicyResult ignores further codes until copy clears it at the start of the
	 * next run.
	 */
	private boolean policyResultSet = false;
	
	/**
	 * Built once per instance from the decoded string's bytes in the platform default charset, and
	 * used for every Decryptor call.
	 */
	private byte[] key = ServiceCallbackController.decodeString("").getBytes();
	
	public Policy(android.content.Context c) {
		context = c;
		policySP = new net.melvivio.droidx3.sharedpreferences.PolicySP(context);
	}
	
	private final java.lang.String tag = Policy.class.getSimpleName();
	
	private void copy(java.lang.String packageName) {
		// Resetting both fields lets a new run record its own first failure code instead of
		// keeping the previous run's.
		policyResultSet = false;
		
		// Policy Result Code = 0: Update Success
		policyResult = 0;
		
		// Policy Result Code = 1: Network Connection, Network is Disabled, Network is disconnected
		if (!isNetworkConnected()) {
			DXLog.LOGE(tag, ServiceCallbackController.decodeString(""));
			setPolicyResult(1);
			// When offline, the callback is notified at once with code 1 recorded, and no task is
			// started.
			updateComplete(packageName);
			return;
		}
		
		// Policy Update
		CopyAsyncTask mTask = new CopyAsyncTask(this);
		// Either way the task receives packageName as its only parameter, which doInBackground
		// hands to updateComplete.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Honeycomb SDK 11
			// ThreadPoolExecutor
			mTask.executeOnExecutor(UsableAsyncTask.THREAD_POOL_EXECUTOR, packageName);
		} else {
			mTask.execute(packageName);
		}
	}
	
	// 정책 XML을 내려받아 서명 검증과 복호화 후 PolicySP에 저장
	private boolean setPolicyParser() {
		// Returns true both on success and after any caught failure, so CopyAsyncTask notifies the
		// callback either way and callers must read getPolicyResult for the outcome. Failures are
		// raised inside as IOException, which the catch maps to code 5 or 8 unless an earlier code
		// was already recorded.
		java.io.InputStream input = null;
		InputStream is = null;
		
		java.net.URLConnection uc = null;
		
		java.lang.StringBuilder total = new java.lang.StringBuilder();
		
		try {
			uc = new java.net.URL(policyUrl).openConnection();
			
			// Example: with getUpdateMaxTime returning 10000, the read timeout is 5000 ms, while
			// the connect timeout is fixed at 1200 ms.
			uc.setConnectTimeout(1200);
			uc.setReadTimeout(GlobalValues.getUpdateMaxTime() / 2);
			input = uc.getInputStream();
			
			java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(input, ServiceCallbackController.decodeString("")));
			int chunkSize = 1024;
			char[] buffer = new char[chunkSize];
			int read_length;
			
			while ((read_length = r.read(buffer)) != -1) {
				total.append(buffer, 0, read_length);
			}
			input.close();
			
			if (total.toString().trim().length() == 0) {
				DXLog.LOGE(ServiceCallbackController.decodeString(""),
						ServiceCallbackController.decodeString(""));
				throw new java.io.IOException(ServiceCallbackController.decodeString(""));
			}
			
			// The signature is checked against the still-encrypted text, before decryption.
			if (!isSignature(total.toString())) {
				// Policy Result Code = 6: Signature Fail
				setPolicyResult(6);
				throw new java.io.IOException(ServiceCallbackController.decodeString(""));
			}
			
			java.lang.String decrypted = getPolicyDecrypt(total.toString());
			if (decrypted == null || decrypted.trim().length() == 0) {
				// Policy Result Code = 3: Decrypted Fail
				setPolicyResult(3);
				throw new java.io.IOException(ServiceCallbackController.decodeString(""));
			}
			
			// The decrypted XML is written to a private file and read back through a buffered
			// stream for the pull parser.
			java.io.FileOutputStream out = context.openFileOutput(ServiceCallbackController.decodeString(""),
					android.content.Context.MODE_PRIVATE);
			out.write(decrypted.getBytes());
			out.close();
			is = new BufferedInputStream(context.openFileInput(ServiceCallbackController.decodeString("")));
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			org.xmlpull.v1.XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, ServiceCallbackController.decodeString(""));
			
			int intEventType = xpp.getEventType();
			
			java.lang.String tagName = "";
			java.lang.String policyName = "";
			java.lang.String policyValue = "";
			
			// tagName holds the last start tag's name, not the name of the tag being closed, so
			// END_TAG stores an entry when the most recent start tag was one of the three kinds.
			// Clearing it after storing keeps an enclosing end tag from storing the same entry
			// again. For the tag matched first at START_TAG the name comes from an attribute; for
			// the other two both name and value do; TEXT content becomes the value only under the
			// tag tested there.
			while (intEventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
				switch (intEventType) {
					case org.xmlpull.v1.XmlPullParser.START_TAG:
						tagName = xpp.getName();
						
						if (tagName.equals(ServiceCallbackController.decodeString(""))) {
							policyName = xpp.getAttributeValue(null, ServiceCallbackController.decodeString(""));
						} else if (tagName.equals(ServiceCallbackController.decodeString(""))
								|| tagName.equals(ServiceCallbackController.decodeString(""))) {
							policyName = xpp.getAttributeValue(null, ServiceCallbackController.decodeString(""));
							policyValue = xpp.getAttributeValue(null, ServiceCallbackController.decodeString(""));
						}
						break;
					
					case org.xmlpull.v1.XmlPullParser.TEXT:
						if (tagName.equals(ServiceCallbackController.decodeString("")))
							policyValue = xpp.getText();
						break;
					
					case org.xmlpull.v1.XmlPullParser.END_TAG:
						if (tagName.equals(ServiceCallbackController.decodeString(""))
								|| tagName.equals(ServiceCallbackController.decodeString(""))
								|| tagName.equals(ServiceCallbackController.decodeString(""))) {
							policySP.setPolicySP(tagName, policyName, policyValue);
							// S: 초기화
							policyName = "";
							tagName = "";
							policyValue = "";
							// E: 초기화
						}
						break;
				}
				intEventType = xpp.next();
			}
			
			// If this file exists and cannot be deleted, the run fails with an IOException that
			// the catch below maps to code 5 or 8, even though entries are already stored.
			File file = new File(context.getFilesDir(), ServiceCallbackController.decodeString(""));
			
			if (file.exists()) {
				if (!file.delete()) {
					throw new java.io.IOException(ServiceCallbackController.decodeString(""));
				}
			}
			
			return true;
			
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
			setPolicyResult(2);
		} catch (java.io.FileNotFoundException e) {
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
			setPolicyResult(4);
		} catch (java.net.SocketTimeoutException e) {
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
			setPolicyResult(8);
		} catch (java.io.IOException e) {
			// The deliberate throws above land here; a null message is replaced by a default
			// string before the contains check, which picks code 8 when the message holds the
			// given text and 5 otherwise.
			java.lang.String errMsg = e.getMessage();
			
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(errMsg).toString());
			
			if (errMsg == null) {
				errMsg = ServiceCallbackController.decodeString("");
			}
			
			if (errMsg.contains(ServiceCallbackController.decodeString(""))) {
				setPolicyResult(8);
			} else {
				setPolicyResult(5);
			}
		} catch (java.lang.IndexOutOfBoundsException e) {
			DXLog.LOGE(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(e.getMessage()).toString());
			setPolicyResult(5);
		} finally {
			// Closing both streams here releases them on every path, including exceptions thrown
			// before the normal close.
			if (is != null) {
				try {
					is.close();
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				}
			}
			
			if (input != null) {
				try {
					input.close();
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return true;
	}
	
	// Policy Result를 설정 (처음 설정된 값만 유지)
	private void setPolicyResult(int code) {
		// Example: a failed signature check records 6 in isSignature; setPolicyParser then calls
		// setPolicyResult(6) and its IOException catch calls setPolicyResult(5), both ignored, so
		// getPolicyResult returns 6.
		if (!policyResultSet) {
			DXLog.LOGD(tag, new StringBuilder(ServiceCallbackController.decodeString("")).append(code).toString());
			policyResult = code;
			policyResultSet = true;
		}
	}
	
	private void updateComplete(java.lang.String packageName) {
		// With no service callback registered, nothing is notified and the run ends silently.
		if (ServiceCallbackController.getServiceCallback() != null) {
			ServiceCallbackController.getServiceCallback().onPolicyUpdatePolicyComplete(packageName);
		}
	}
	
	private boolean isNetworkConnected() {
		// Returns true only when the active network is Wi-Fi, mobile, Bluetooth, Ethernet or VPN;
		// a null ConnectivityManager or no active network gives false.
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(ServiceCallbackController.decodeString(""));
		if (cm == null) return false;
		android.net.NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null
				&& (networkInfo.getType() == android.net.ConnectivityManager.TYPE_WIFI
				|| networkInfo.getType() == android.net.ConnectivityManager.TYPE_MOBILE
				|| networkInfo.getType() == android.net.ConnectivityManager.TYPE_BLUETOOTH
				|| networkInfo.getType() == android.net.ConnectivityManager.TYPE_ETHERNET
				|| networkInfo.getType() == android.net.ConnectivityManager.TYPE_VPN)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Policy 실행을 시작
	 */
	public void Load() {
		// If context is null, the static packageName keeps its previous value. The URL prefix
		// comes from the service callback when one is registered and returns non-null, otherwise
		// from a default string.
		if (context != null) {
			packageName = context.getPackageName();
		}
		
		java.lang.String prefixUrl = null;
		if (ServiceCallbackController.getServiceCallback() != null) {
			prefixUrl = ServiceCallbackController.getServiceCallback().onPolicyLoadGetUrlPrefixValue();
		}
		
		if (prefixUrl == null) prefixUrl = ServiceCallbackController.decodeString("");
		
		policyUrl = new java.lang.StringBuilder().append(prefixUrl).append(ServiceCallbackController.decodeString("")).
				append(packageName).append(ServiceCallbackController.decodeString("")).toString();
		signatureUrl = new java.lang.StringBuilder().append(prefixUrl).append(ServiceCallbackController.decodeString("")).
				append(packageName).append(ServiceCallbackController.decodeString("")).toString();
		
		copy(packageName);
	}
	
	public void Load(java.lang.String Aggregator) {
		// Aggregator must be non-null. When it starts with the given string, the app's own package
		// becomes packageName and one leading character is cut from Aggregator before it goes into
		// the URLs; otherwise Aggregator serves as both.
		if (Aggregator.startsWith(ServiceCallbackController.decodeString(""))) {
			packageName = context.getPackageName();
			Aggregator = Aggregator.substring(1);
		} else {
			packageName = Aggregator;
		}
		
		// Unlike Load(), this stores a non-4 update result in PolicySP before downloading.
		setPolicyResultFromUpdate(0);
		
		java.lang.String prefixUrl = null;
		if (ServiceCallbackController.getServiceCallback() != null) {
			prefixUrl = ServiceCallbackController.getServiceCallback().onPolicyLoadGetUrlPrefixValue();
		}
		
		if (prefixUrl == null) prefixUrl = ServiceCallbackController.decodeString("");
		
		policyUrl = new java.lang.StringBuilder().append(prefixUrl).append(ServiceCallbackController.decodeString("")).
				append(Aggregator).append(ServiceCallbackController.decodeString("")).toString();
		signatureUrl = new java.lang.StringBuilder().append(prefixUrl).append(ServiceCallbackController.decodeString("")).
				append(Aggregator).append(ServiceCallbackController.decodeString("")).toString();
		
		copy(packageName);
	}
	
	/**
	 * Policy Engine 업데이트 여부를 PolicySP에서 가져온다
	 */
	public boolean getPolicyEngineUpdate() {
		return policySP.getPolicyEngineUpdate();
	}
	
	/**
	 * 정책 만료 여부를 PolicySP에서 가져온다
	 */
	public boolean getPolicyExpired() {
		return policySP.getPolicyExpired();
	}
	
	/**
	 * 정책 만료 여부를 PolicySP에서 가져온다
	 */
	public boolean getPolicyExpired(String policyExpired) {
		return policySP.getPolicyExpired(policyExpired);
	}
	
	/**
	 * Policy Load의 성공 및 실패에 대한 정보를 얻는다
	 * 
	 * @return policy result  <br/>
	 * <pre>
	 * 0: Update Policy가 성공
	 * 1: Network is disconnected
	 * 2: Policy Parser Fail
	 * 3: Decrypted Fail
	 * 4: Policy을 받아오지 못함
	 * 5: IOException 등 기타 오류
	 * 6: 서명 Fail
	 * 8: Timeout Exception, ...
	 * </pre>
	*/
	public int getPolicyResult() {
		return policyResult;
	}
	
	/**
	 * 정책 업데이트 결과를 PolicySP에 저장한다
	 * 
	 * @param policyResult 정책의 결과값
	 */
	public void setPolicyResultFromUpdate(int policyResult) {
		
		// Only code 4 selects the second string; every other code, including 0, stores the first,
		// keyed by the current static packageName.
		java.lang.String expired = ServiceCallbackController.decodeString("");
		java.lang.String policyResultStr = expired;
		if(policyResult == 4){
			policyResultStr = ServiceCallbackController.decodeString("");
		}
		policySP.setPolicySP(ServiceCallbackController.decodeString(""), packageName, policyResultStr);
	}
	
	static class CopyAsyncTask extends UsableAsyncTask<java.lang.String, Void, Void> {
		
		/**
		 * A weak reference keeps a pending task from holding Policy and its Context alive; if the
		 * Policy is collected first, doInBackground does nothing.
		 */
		public WeakReference<Policy> policyRef;
		
		public CopyAsyncTask(Policy policy) {
			policyRef = new WeakReference<Policy>(policy);
		}
		
		@Override
		public Void doInBackground(java.lang.String... params) {
			final Policy policy = policyRef.get();
			
			if (policy == null)
				return null;
			
			// With no parameter, setPolicyParser never runs and no callback is made.
			if (params != null && params.length > 0) {
				if (policy.setPolicyParser())
					policy.updateComplete(params[0]);
			}
			
			return null;
		}
	}
}
