// Stand-in for libmpa, the native core behind MpaCoreFunctions (mobile-card SDK and FIDO client), which can't be had here.
// Under Robolectric the shadow com.obsavan.vcms.mobile.zeros.ShadowMpaCoreFunctions (src/test/java) routes the natives
// the app uses here, in place of System.loadLibrary("mpa"). It keeps the device's state in memory: the SDK instance made by
// register, the registered member and the cards enrolled for them; a sync answers the cards it holds. No card server is
// called. As a FIDO client it answers CHECK_POLICY and DISCOVER from the registrations it holds, turns a UAF operation into
// an ASM request for the authenticator (ASM) screen and the ASM's response into the UAF response, or into the error its
// statusCode stands for. As the authenticator behind that screen it keeps one ECDSA key per app id, wrapped by the key
// store's cipher, made at registration and signing the authentication challenge after the user's PIN/pattern check.
// For contactless pay (HCE, PaymentService) the active card answers a terminal: its AID is the dynamic AID the app
// registers, a SELECT of it is answered with the card's FCI, anything else with an error status word.
package com.obsavan.vcms.mobile.zeros;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.obsavan.fido.commonhelper.msgs.ConstUAFCommon;
import com.obsavan.fido.fidohelper.encoder.Base64url;
import com.obsavan.fido.fidohelper.enums.ErrorCode;
import com.obsavan.fido.fidohelper.enums.Operation;
import com.obsavan.fido.fidohelper.enums.UAFIntentType;
import com.obsavan.fido.fidouafasm.crypto.FidoKekCipher;
import com.obsavan.fido.fidouafasm.crypto.SHA;
import com.obsavan.fido.fidouafasm.devman.DeviceManager;
import com.obsavan.fido.fidouafclient.uafs.FidoClientProcessorActivity;
import com.obsavan.fido.uafhelper.msgs.contents.Transaction;
import com.obsavan.fido.uafhelper.msgs.enums.AsmStatusCode;
import com.obsavan.vcms.mobile.callback.type.CardState;
import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.card.ProductType;
import com.obsavan.vcms.mobile.entity.AppInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;
import com.obsavan.vcms.mobile.entity.UserInfo;
import com.obsavan.vcms.mobile.result.MpaResultCode;
import com.obsavan.vcms.mobile.state.MobileCardKeyState;
import com.obsavan.vcms.mobile.state.SdkState;
import com.obsavan.vcms.mobile.zeros.card.impl.CardInfoImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaEnrollmentResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaRegistrationResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaSyncCardsResultImpl;
import com.obsavan.vcms.mobile.zeros.util.HexString;
import com.obsavan.vcms.mobile.zeros.util.apdu.StatusWords;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

public final class MpaStandIn {
	public static final String VERSION = "1.0.0-standin";
	private static final int ASM_REQUEST = 1;
	// UAF registry: the authenticator's AAID, attestation, signature and public key encodings
	private static final byte[] AAID = "0000#0001".getBytes(StandardCharsets.US_ASCII);
	private static final int TAG_ATTESTATION_BASIC_SURROGATE = 0x3E08;
	private static final int ALG_SIGN_SECP256R1_ECDSA_SHA256_DER = 0x02;
	private static final int ALG_KEY_ECC_X962_DER = 0x101;

	private static String dbDir;
	private static Date installed;
	private static String sdkInstanceId;
	private static String userId;
	private static final List<CardInfo> cards = new ArrayList<>();
	private static final Set<String> fidoRegistrations = new HashSet<>();
	private static String fidoAppId;
	private static String pendingOp;
	private static String pendingAppId;
	private static JSONObject pendingHeader;
	private static String pendingFcParams;
	private static Object asmActivity;
	private static String asmToken;
	private static final Map<String, UafKey> uafKeys = new HashMap<>();

	private MpaStandIn() {}

	public static synchronized void reset() {
		dbDir = null; installed = null; sdkInstanceId = null; userId = null; pendingOp = null; fidoAppId = null;
		asmActivity = null; asmToken = null;
		cards.clear();
		fidoRegistrations.clear();
		uafKeys.clear();
	}

	public static synchronized void initialize(String path) {
		dbDir = path;
		if (installed == null) installed = new Date();
	}

	public static synchronized MpaInfo getMpaInfo() {
		if (dbDir == null) throw new IllegalStateException("not initialized");
		return new MpaInfo(sdkInstanceId, VERSION, sdkInstanceId == null ? SdkState.INSTALLED : SdkState.ACTIVE, installed);
	}

	public static synchronized MpaRegistrationResultImpl register(String spId, UserInfo user, AppInfo app, String appKey) {
		if (dbDir == null) return new MpaRegistrationResultImpl(MpaResultCode.SDK_NOT_ACTIVATED, "not initialized");
		if (empty(spId) || user == null || empty(user.getUserId()) || app == null || empty(app.getAppInstanceId()))
			return new MpaRegistrationResultImpl(MpaResultCode.MISSING_REQUIRED_FIELD, "missing field");
		if (empty(appKey)) return new MpaRegistrationResultImpl(MpaResultCode.INVALID_APP_KEY, "invalid app key");
		// a device registered for another member starts over without that member's cards
		if (!user.getUserId().equals(userId)) cards.clear();
		userId = user.getUserId();
		sdkInstanceId = UUID.nameUUIDFromBytes((spId + app.getAppInstanceId()).getBytes(StandardCharsets.UTF_8)).toString();
		return new MpaRegistrationResultImpl(MpaResultCode.NO_ERROR, null, getMpaInfo(), cards.toArray(new CardInfo[0]));
	}

	/** authToken is the registered member's id, as the app passes it. */
	public static synchronized MpaEnrollmentResultImpl enrollCardByProduct(String authToken, String productId) {
		if (sdkInstanceId == null) return new MpaEnrollmentResultImpl(MpaResultCode.SDK_NOT_ACTIVATED, "not registered");
		if (!userId.equals(authToken)) return new MpaEnrollmentResultImpl(MpaResultCode.SESSION_AUTHENTICATION_FAIL, "unknown member");
		if (empty(productId)) return new MpaEnrollmentResultImpl(MpaResultCode.INVALID_PRODUCT_ID, "no product");
		for (CardInfo c : cards) {
			if (productId.equals(c.getProductId())) return new MpaEnrollmentResultImpl(MpaResultCode.CARD_ALREADY_PERSONALIZED, "already enrolled");
		}
		long n = Math.abs((long) (userId + "/" + productId).hashCode());
		CardInfo card = new CardInfoImpl(String.format("CRI%s%02d", sdkInstanceId.substring(0, 8), cards.size() + 1), String.format("9410%012d", n),
				CardState.ACTIVE, new Date(), "0", null, String.format("%03d", n % 1000), null, productId, ProductType.PREPAID, null);
		cards.add(card);
		return new MpaEnrollmentResultImpl(MpaResultCode.NO_ERROR, null, card);
	}

	public static synchronized MpaEnrollmentResultImpl enrollCardByCardReferenceId(String authToken, String cardReferenceId) {
		if (sdkInstanceId == null) return new MpaEnrollmentResultImpl(MpaResultCode.SDK_NOT_ACTIVATED, "not registered");
		if (!userId.equals(authToken)) return new MpaEnrollmentResultImpl(MpaResultCode.SESSION_AUTHENTICATION_FAIL, "unknown member");
		CardInfo card = getCardInfo(cardReferenceId);
		return card == null ? new MpaEnrollmentResultImpl(MpaResultCode.INVALID_CARD_REFERENCE_ID, "unknown card")
				: new MpaEnrollmentResultImpl(MpaResultCode.NO_ERROR, null, card);
	}

	public static synchronized MpaSyncCardsResultImpl startSyncCards(String eventName) {
		if (sdkInstanceId == null) return new MpaSyncCardsResultImpl(MpaResultCode.SDK_NOT_ACTIVATED, "not registered");
		return new MpaSyncCardsResultImpl(MpaResultCode.NO_ERROR, null, getMpaInfo(), new ArrayList<>(cards));
	}

	public static synchronized List<CardInfo> getCardInfoList() {
		return new ArrayList<>(cards);
	}

	public static synchronized CardInfo getCardInfo(String cardReferenceId) {
		for (CardInfo c : cards) {
			if (c.getCardReferenceId().equals(cardReferenceId) || c.getCardId().equals(cardReferenceId)) return c;
		}
		return null;
	}

	// ---- contactless pay (HCE) ----

	/** The card a terminal pays with: the first enrolled card that is active, else null. */
	private static CardInfo activeCard() {
		for (CardInfo c : cards) {
			if (c.getCardState() == CardState.ACTIVE) return c;
		}
		return null;
	}

	/** A card's AID: a proprietary (unregistered, F) RID byte followed by its product id, at most 16 bytes. */
	private static String aid(CardInfo card) {
		byte[] product = card.getProductId().getBytes(StandardCharsets.US_ASCII);
		byte[] aid = new byte[Math.min(16, product.length + 1)];
		aid[0] = (byte) 0xF0;
		System.arraycopy(product, 0, aid, 1, aid.length - 1);
		return HexString.bytesToHexString(aid);
	}

	/** The AIDs the phone routes to PaymentService: the active card's. */
	public static synchronized String[] getDynamicAidList() {
		CardInfo card = activeCard();
		return card == null ? new String[0] : new String[] { aid(card) };
	}

	public static synchronized MobileCardKeyState isAvailablePayment(String cardReferenceId) {
		CardInfo card = getCardInfo(cardReferenceId);
		return card != null && card.getCardState() == CardState.ACTIVE ? MobileCardKeyState.ENOUGH : MobileCardKeyState.EMPTY;
	}

	/**
	 * A terminal's command: with no active card every command is refused; SELECT by name (00 A4 04 00) of the active
	 * card's AID answers its FCI (6F: 84 the AID, A5 with 5A the card number), another AID is not found, and any other
	 * command is not supported.
	 */
	public static synchronized byte[] processApdu(byte[] command) {
		CardInfo card = activeCard();
		if (card == null) return StatusWords.ISO_CONDITIONS_NOT_SATISFIED;
		if (command.length < 5 || command[0] != 0x00 || command[1] != (byte) 0xA4 || command[2] != 0x04 || command[3] != 0x00)
			return StatusWords.ISO_INS_NOT_SUPPORTED;
		int lc = command[4] & 0xFF;
		if (command.length < 5 + lc) return StatusWords.ISO_WRONG_LENGTH;
		byte[] aid = HexString.hexStringToBytes(aid(card));
		if (!Arrays.equals(aid, Arrays.copyOfRange(command, 5, 5 + lc))) return StatusWords.APPLICATION_NOT_FOUND;
		String number = card.getCardId();
		byte[] fci = ber(0x6F, ber(0x84, aid), ber(0xA5, ber(0x5A, HexString.hexStringToBytes(number.length() % 2 == 0 ? number : number + "F"))));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(fci, 0, fci.length);
		out.write(StatusWords.ISO_NO_ERROR, 0, 2);
		return out.toByteArray();
	}

	/** A BER-TLV with a one-byte tag and a short length. */
	private static byte[] ber(int tag, byte[]... parts) {
		ByteArrayOutputStream value = new ByteArrayOutputStream();
		for (byte[] part : parts) value.write(part, 0, part.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		out.write(value.size());
		out.write(value.toByteArray(), 0, value.size());
		return out.toByteArray();
	}

	// ---- FIDO UAF client ----

	public static synchronized void initializeClient(String path, String appId) {
		fidoAppId = appId;
	}

	public static void processUafProtocol(Object activity, String type, String message, String channelBinding) {
		FidoClientProcessorActivity client = (FidoClientProcessorActivity) activity;
		if (UAFIntentType.DISCOVER.name().equals(type)) {
			invoke(client, "returnDiscoverResultAndFinish", new Class<?>[] { String.class, int.class },
					"{\"supportedUAFVersions\":[{\"major\":1,\"minor\":1}],\"clientVendor\":\"stand-in\",\"availableAuthenticators\":[]}", 0);
			return;
		}
		JSONObject uaf;
		String op;
		try {
			uaf = new JSONArray(message).getJSONObject(0);
			op = uaf.getJSONObject("header").getString("op");
		} catch (Exception e) {
			client.finishWithIntentType(type, null, ErrorCode.PROTOCOL_ERROR, 0, Activity.RESULT_OK);
			return;
		}
		if (UAFIntentType.CHECK_POLICY.name().equals(type)) {
			boolean ok = "Reg".equals(op) || registered(appId(uaf));
			client.finishWithIntentType(type, null, ok ? ErrorCode.NO_ERROR : ErrorCode.NO_SUITABLE_AUTHENTICATOR, 0, Activity.RESULT_OK);
		} else if (!"Reg".equals(op) && !registered(appId(uaf))) {
			client.finishWithIntentType(type, null, ErrorCode.NO_SUITABLE_AUTHENTICATOR, 0, Activity.RESULT_OK);
		} else {
			String request;
			try {
				request = asmRequest(uaf, op, channelBinding);
			} catch (JSONException e) {
				client.finishWithIntentType(type, null, ErrorCode.PROTOCOL_ERROR, 0, Activity.RESULT_OK);
				return;
			}
			Intent asm = client.getFidoAsmIntent();
			asm.putExtra("message", request);
			client.startActivityWithAnimate(asm, ASM_REQUEST);
		}
	}

	/** The ASM request for a Reg, Auth or Dereg message; its final challenge is the client's fcParams, kept for the response. */
	private static synchronized String asmRequest(JSONObject uaf, String op, String channelBinding) throws JSONException {
		String appId = appId(uaf);
		JSONObject args = new JSONObject().put("appID", appId);
		String type;
		pendingFcParams = null;
		if ("Dereg".equals(op)) {
			type = "Deregister";
		} else {
			JSONObject fcParams = new JSONObject().put("appID", appId).put("challenge", uaf.getString("challenge"))
					.put("facetID", fidoAppId).put("channelBinding", new JSONObject(empty(channelBinding) ? "{}" : channelBinding));
			pendingFcParams = Base64url.encodeToUrlSafeString(fcParams.toString().getBytes(StandardCharsets.UTF_8));
			args.put("finalChallenge", pendingFcParams);
			if ("Reg".equals(op)) {
				type = "Register";
				args.put("username", uaf.getString("username")).put("attestationType", TAG_ATTESTATION_BASIC_SURROGATE);
			} else if ("Auth".equals(op)) {
				type = "Authenticate";
				if (uaf.has("transaction")) args.put("transaction", uaf.getJSONArray("transaction"));
			} else {
				throw new JSONException("unknown op " + op);
			}
		}
		pendingOp = op;
		pendingAppId = appId;
		pendingHeader = uaf.getJSONObject("header");
		return new JSONObject().put("requestType", type).put("asmVersion", new JSONObject().put("major", 1).put("minor", 1))
				.put("authenticatorIndex", 0).put("args", args).toString();
	}

	/** The ASM's response, by its statusCode: a UAF response to the relying party, or the client error the status stands for. */
	public static void processASMResult(Object activity, int requestCode, String resultData) {
		short error = ErrorCode.UNKNOWN;
		String message = null;
		synchronized (MpaStandIn.class) {
			if (pendingOp != null && requestCode == ASM_REQUEST && !empty(resultData)) {
				try {
					JSONObject response = new JSONObject(resultData);
					error = clientError(response.getInt("statusCode"));
					if (error == ErrorCode.NO_ERROR && !"Dereg".equals(pendingOp)) {
						JSONObject out = response.getJSONObject("responseData");
						JSONObject assertion = new JSONObject().put("assertionScheme", out.getString("assertionScheme")).put("assertion", out.getString("assertion"));
						message = new JSONArray().put(new JSONObject().put("header", pendingHeader).put("fcParams", pendingFcParams)
								.put("assertions", new JSONArray().put(assertion))).toString();
					}
				} catch (JSONException e) {
					error = ErrorCode.UNKNOWN;
				}
				if (error == ErrorCode.NO_ERROR && "Reg".equals(pendingOp)) fidoRegistrations.add(pendingAppId);
				if (error == ErrorCode.NO_ERROR && "Dereg".equals(pendingOp)) fidoRegistrations.remove(pendingAppId);
			}
			pendingOp = null;
		}
		((FidoClientProcessorActivity) activity).finishWithIntentType(UAFIntentType.UAF_OPERATION, message, error, 0, Activity.RESULT_OK);
	}

	/** The client error code for an ASM status code, as the UAF client maps them. */
	private static short clientError(int asmStatus) {
		switch (asmStatus) {
			case AsmStatusCode.UAF_ASM_STATUS_OK:
			case AsmStatusCode.UAF_ASM_STATUS_USER_CANCELLED:
			case AsmStatusCode.UAF_ASM_STATUS_KEY_DISAPPEARED_PERMANENTLY:
			case AsmStatusCode.UAF_ASM_STATUS_USER_NOT_RESPONSIVE:
			case AsmStatusCode.UAF_ASM_STATUS_INSUFFICIENT_AUTHENTICATOR_RESOURCES:
			case AsmStatusCode.UAF_ASM_STATUS_USER_LOCKOUT:
			case AsmStatusCode.UAF_ASM_STATUS_USER_NOT_ENROLLED:
				return (short) asmStatus;
			case AsmStatusCode.UAF_ASM_STATUS_ACCESS_DENIED:
				return ErrorCode.AUTHENTICATOR_ACCESS_DENIED;
			case AsmStatusCode.UAF_ASM_STATUS_CANNOT_RENDER_TRANSACTION_CONTENT:
				return ErrorCode.INVALID_TRANSACTION_CONTENT;
			case AsmStatusCode.UAF_ASM_STATUS_AUTHENTICATOR_DISCONNECTED:
				return ErrorCode.NO_SUITABLE_AUTHENTICATOR;
			default:
				return ErrorCode.UNKNOWN;
		}
	}

	private static synchronized boolean registered(String appId) {
		return fidoRegistrations.contains(appId);
	}

	private static String appId(JSONObject uaf) {
		String appId = uaf.optJSONObject("header") == null ? null : uaf.optJSONObject("header").optString("appID");
		return empty(appId) ? String.valueOf(fidoAppId) : appId;
	}

	// ---- FIDO authenticator (ASM) ----

	public static synchronized void initializeASM(Object activity, String path) {
		asmActivity = activity;
		if (asmToken == null) asmToken = Base64url.generateRandomHexString();
	}

	/** Names the authenticator's wrapping keys in the key store (FidoKekKeystoreAndroid). */
	public static synchronized String getASMToken() {
		return asmToken;
	}

	/** Register and Authenticate go to the user's PIN/pattern (lock screen) check; Deregister drops the app id's key. */
	public static void processASMRequest(String request) {
		Object asm;
		String token;
		boolean known;
		JSONObject req;
		synchronized (MpaStandIn.class) {
			asm = asmActivity;
			token = asmToken;
			try {
				req = new JSONObject(request);
				known = uafKeys.containsKey(req.getJSONObject("args").getString("appID"));
			} catch (JSONException e) {
				req = null;
				known = false;
			}
		}
		String type = req == null ? "" : req.optString("requestType");
		if ("Deregister".equals(type)) {
			synchronized (MpaStandIn.class) { uafKeys.remove(req.optJSONObject("args").optString("appID")); }
			invoke(asm, "returnAsmRequestResponse", new Class<?>[] { String.class }, status(AsmStatusCode.UAF_ASM_STATUS_OK));
		} else if ("Authenticate".equals(type) && !known) {
			invoke(asm, "finishWithError", new Class<?>[] { Short.class }, AsmStatusCode.UAF_ASM_STATUS_ACCESS_DENIED);
		} else if (!"Register".equals(type) && !"Authenticate".equals(type)) {
			invoke(asm, "finishWithError", new Class<?>[] { Short.class }, AsmStatusCode.UAF_ASM_STATUS_ERROR);
		} else if (DeviceManager.getInstance().isDeviceSupportKeyGuardLock((Context) asm)) {
			JSONArray trx = req.optJSONObject("args").optJSONArray("transaction");
			invoke(asm, "startPinPatternAuthUnderQ", new Class<?>[] { String.class, Transaction[].class, String.class },
					"Register".equals(type) ? "Reg" : "Auth", trx == null ? null : new Gson().fromJson(trx.toString(), Transaction[].class), token);
		} else {
			invoke(asm, "startUserCredentialRegister", new Class<?>[0]);
		}
	}

	/**
	 * After the user's check: Register makes an ECDSA P-256 key for the app id, wrapped by the key store's cipher, and
	 * answers its UAFV1TLV registration assertion (surrogate attestation); Authenticate unwraps it and signs the final
	 * challenge (and transaction) with it.
	 */
	public static synchronized String processConfirmation(String opName, String request, Object keyInterface) {
		FidoKekCipher kek = (FidoKekCipher) keyInterface;
		try {
			JSONObject args = new JSONObject(request).getJSONObject("args");
			String appId = args.getString("appID");
			byte[] finalChallengeHash = SHA.sha(args.getString("finalChallenge").getBytes(StandardCharsets.UTF_8), SHA.SHA_256);
			byte[] assertion;
			if (Operation.REGISTRATION.name().equals(opName)) {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
				generator.initialize(new ECGenParameterSpec("secp256r1"));
				KeyPair pair = generator.generateKeyPair();
				Cipher wrap = kek.getCipher(asmToken, true, null);
				UafKey key = new UafKey((ConstUAFCommon.STR_ASSERTION_GENERATION_KEY_ID_POSTFIX + Base64url.generateRandomHexString()).getBytes(StandardCharsets.UTF_8),
						wrap.getIV(), wrap.doFinal(pair.getPrivate().getEncoded()));
				byte[] krd = tlv(0x3E03, tlv(0x2E0B, AAID), tlv(0x2E0E, le(1, 2), new byte[] { 1 }, le(ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, 2), le(ALG_KEY_ECC_X962_DER, 2)),
						tlv(0x2E0A, finalChallengeHash), tlv(0x2E09, key.keyId), tlv(0x2E0D, le(0, 4), le(0, 4)), tlv(0x2E0C, pair.getPublic().getEncoded()));
				assertion = tlv(0x3E01, krd, tlv(TAG_ATTESTATION_BASIC_SURROGATE, tlv(0x2E06, sign(pair.getPrivate(), krd))));
				uafKeys.put(appId, key);
			} else if (Operation.AUTHENTICATION.name().equals(opName) && uafKeys.containsKey(appId)) {
				UafKey key = uafKeys.get(appId);
				Cipher unwrap = kek.getCipher(asmToken, false, key.iv);
				PrivateKey privateKey = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(unwrap.doFinal(key.wrapped)));
				JSONArray trx = args.optJSONArray("transaction");
				byte[] trxHash = trx == null ? new byte[0] : SHA.sha(Base64url.decodeUrlSafe(trx.getJSONObject(0).getString("content")), SHA.SHA_256);
				byte[] nonce = new byte[8];
				new SecureRandom().nextBytes(nonce);
				byte[] signedData = tlv(0x3E04, tlv(0x2E0B, AAID), tlv(0x2E0E, le(1, 2), new byte[] { (byte) (trx == null ? 1 : 2) }, le(ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, 2)),
						tlv(0x2E0F, nonce), tlv(0x2E0A, finalChallengeHash), tlv(0x2E10, trxHash), tlv(0x2E09, key.keyId), tlv(0x2E0D, le(++key.signCounter, 4)));
				assertion = tlv(0x3E02, signedData, tlv(0x2E06, sign(privateKey, signedData)));
			} else {
				return status(AsmStatusCode.UAF_ASM_STATUS_ACCESS_DENIED);
			}
			return new JSONObject().put("statusCode", AsmStatusCode.UAF_ASM_STATUS_OK).put("responseData", new JSONObject()
					.put("assertionScheme", ConstUAFCommon.HELPER_STR_UAF_PROTOCOL_ASSERTION_SCHEME).put("assertion", Base64url.encodeToUrlSafeString(assertion))).toString();
		} catch (Exception e) {
			return status(AsmStatusCode.UAF_ASM_STATUS_ERROR);
		}
	}

	private static String status(short statusCode) {
		return "{\"statusCode\":" + statusCode + "}";
	}

	private static byte[] sign(PrivateKey key, byte[] data) throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA256withECDSA");
		signature.initSign(key);
		signature.update(data);
		return signature.sign();
	}

	/** A UAF TLV: tag and length as little-endian 16-bit values, then the parts. */
	private static byte[] tlv(int tag, byte[]... parts) {
		ByteArrayOutputStream value = new ByteArrayOutputStream();
		for (byte[] part : parts) value.write(part, 0, part.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(le(tag, 2), 0, 2);
		out.write(le(value.size(), 2), 0, 2);
		out.write(value.toByteArray(), 0, value.size());
		return out.toByteArray();
	}

	private static byte[] le(int value, int length) {
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++) b[i] = (byte) (value >> (8 * i));
		return b;
	}

	/** The authenticator's key for an app id: its id and the private key as the key store's cipher wrapped it. */
	private static final class UafKey {
		final byte[] keyId;
		final byte[] iv;
		final byte[] wrapped;
		int signCounter;

		UafKey(byte[] keyId, byte[] iv, byte[] wrapped) {
			this.keyId = keyId;
			this.iv = iv;
			this.wrapped = wrapped;
		}
	}

	// the native calls into the activity through JNI, which does not check access
	private static void invoke(Object target, String name, Class<?>[] types, Object... args) {
		try {
			Class<?> c = target.getClass();
			Method m = null;
			for (; m == null && c != null; c = c.getSuperclass()) {
				try { m = c.getDeclaredMethod(name, types); } catch (NoSuchMethodException e) { /* look further up */ }
			}
			m.setAccessible(true);
			m.invoke(target, args);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
