package com.garsato.sslio.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 signatures shared with the pay server: the app signs each request (app), the server
 * signs the identity-check reply (CI), and the web pages get a member signature (web). The key is
 * this build's own; the pay server stand-in signs with the same one.
 */
public class PayHttpUtils {
	static final String HMAC_KEY = "tmoney-pay-hmac";

	public static String generatorHmacAppSignature(String serviceId, String memSno, String txId, String json) {
		return hmac(serviceId + "|" + memSno + "|" + txId + "|" + json);
	}

	public static String generatorHmacCiSignature(String apiCode, String txId, String json) {
		return hmac(apiCode + "|" + txId + "|" + json);
	}

	public static String generatorHmacWebSignature(String memSno) {
		return hmac(memSno + "|" + System.currentTimeMillis() / 1000);
	}

	static String hmac(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(HMAC_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
