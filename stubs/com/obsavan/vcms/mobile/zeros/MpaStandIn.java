// Stand-in for libmpa, the native core behind MpaCoreFunctions (mobile-card SDK and FIDO client), which can't be had here.
// Under Robolectric the shadow com.obsavan.vcms.mobile.zeros.ShadowMpaCoreFunctions (src/test/java) routes the natives
// the app uses here, in place of System.loadLibrary("mpa"). It keeps the device's state in memory: the SDK instance made by
// register, the registered member and the cards enrolled for them; a sync answers the cards it holds. No card server is
// called. As a FIDO client it answers CHECK_POLICY and DISCOVER from the registrations it holds, and passes UAF
// operations to the authenticator (ASM) screen, answering the client with the ASM's response.
package com.obsavan.vcms.mobile.zeros;

import android.app.Activity;
import android.content.Intent;

import com.obsavan.fido.fidohelper.enums.ErrorCode;
import com.obsavan.fido.fidohelper.enums.UAFIntentType;
import com.obsavan.fido.fidouafclient.uafs.FidoClientProcessorActivity;
import com.obsavan.vcms.mobile.callback.type.CardState;
import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.card.ProductType;
import com.obsavan.vcms.mobile.entity.AppInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;
import com.obsavan.vcms.mobile.entity.UserInfo;
import com.obsavan.vcms.mobile.result.MpaResultCode;
import com.obsavan.vcms.mobile.state.SdkState;
import com.obsavan.vcms.mobile.zeros.card.impl.CardInfoImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaEnrollmentResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaRegistrationResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaSyncCardsResultImpl;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class MpaStandIn {
	public static final String VERSION = "1.0.0-standin";
	private static final int ASM_REQUEST = 1;

	private static String dbDir;
	private static Date installed;
	private static String sdkInstanceId;
	private static String userId;
	private static final List<CardInfo> cards = new ArrayList<>();
	private static final Set<String> fidoRegistrations = new HashSet<>();
	private static String fidoAppId;
	private static String pendingOp;

	private MpaStandIn() {}

	public static synchronized void reset() {
		dbDir = null; installed = null; sdkInstanceId = null; userId = null; pendingOp = null; fidoAppId = null;
		cards.clear();
		fidoRegistrations.clear();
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
		String op;
		try {
			op = new JSONArray(message).getJSONObject(0).getJSONObject("header").getString("op");
		} catch (Exception e) {
			client.finishWithIntentType(type, null, ErrorCode.PROTOCOL_ERROR, 0, Activity.RESULT_OK);
			return;
		}
		if (UAFIntentType.CHECK_POLICY.name().equals(type)) {
			boolean ok = "Reg".equals(op) || registered(message);
			client.finishWithIntentType(type, null, ok ? ErrorCode.NO_ERROR : ErrorCode.NO_SUITABLE_AUTHENTICATOR, 0, Activity.RESULT_OK);
		} else if (!"Reg".equals(op) && !registered(message)) {
			client.finishWithIntentType(type, null, ErrorCode.NO_SUITABLE_AUTHENTICATOR, 0, Activity.RESULT_OK);
		} else {
			synchronized (MpaStandIn.class) { pendingOp = op + "|" + appId(message); }
			Intent asm = client.getFidoAsmIntent();
			asm.putExtra("message", message);
			client.startActivityWithAnimate(asm, ASM_REQUEST);
		}
	}

	/** The ASM's response goes back to the relying party as the UAF operation result. */
	public static void processASMResult(Object activity, int requestCode, String resultData) {
		String[] op;
		synchronized (MpaStandIn.class) {
			op = pendingOp == null ? null : pendingOp.split("\\|", -1);
			pendingOp = null;
			if (op != null && "Reg".equals(op[0])) fidoRegistrations.add(op[1]);
			if (op != null && "Dereg".equals(op[0])) fidoRegistrations.remove(op[1]);
		}
		FidoClientProcessorActivity client = (FidoClientProcessorActivity) activity;
		if (op == null || requestCode != ASM_REQUEST || empty(resultData)) {
			client.finishWithIntentType(UAFIntentType.UAF_OPERATION, null, ErrorCode.UNKNOWN, 0, Activity.RESULT_OK);
		} else {
			client.finishWithIntentType(UAFIntentType.UAF_OPERATION, resultData, ErrorCode.NO_ERROR, 0, Activity.RESULT_OK);
		}
	}

	private static synchronized boolean registered(String message) {
		return fidoRegistrations.contains(appId(message));
	}

	private static String appId(String message) {
		try {
			String appId = new JSONArray(message).getJSONObject(0).getJSONObject("header").optString("appID");
			return empty(appId) ? String.valueOf(fidoAppId) : appId;
		} catch (Exception e) {
			return String.valueOf(fidoAppId);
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
