/*
 * A Robolectric shadow that replaces MpaCoreFunctions' static methods with forwards to MpaStandIn,
 * so the SDK's registration, enrolment, sync and APDU calls run inside the JVM. Each method keeps
 * the shadowed signature, because Robolectric matches implementations by name and parameter types.
 * Each passes on only the arguments MpaStandIn takes, and the rest go no further.
 */
package com.obsavan.vcms.mobile.zeros;

import android.content.Context;

import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.entity.AppInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;
import com.obsavan.vcms.mobile.entity.UserInfo;
import com.obsavan.vcms.mobile.state.MobileCardKeyState;
import com.obsavan.vcms.mobile.zeros.bytes.ByteArray;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaEnrollmentResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaRegistrationResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaSyncCardsResultImpl;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Binds MpaCoreFunctions' natives to the libmpa stand-in (stubs/.../MpaStandIn) under Robolectric. The static
 * System.loadLibrary("mpa") is skipped: the stand-in takes the native library's place.
 */
@Implements(value = MpaCoreFunctions.class, isInAndroidSdk = false)
public class ShadowMpaCoreFunctions {
	/**
	 * Robolectric runs this in place of the class's static initializer. Because it is empty,
	 * native setup is left to initialize and MpaStandIn.
	 */
	@Implementation
	protected static void __staticInitializer__() {}

	/**
	 * Only the database directory reaches MpaStandIn; the context, flavor and debug flag are
	 * ignored.
	 */
	@Implementation
	protected static void initialize(Context context, String dbDir, String flavor, boolean isDebug) { MpaStandIn.initialize(dbDir); }

	@Implementation
	protected static MpaInfo getMpaInfo() { return MpaStandIn.getMpaInfo(); }

	@Implementation
	protected static MpaRegistrationResultImpl register(String spId, UserInfo userInfo, AppInfo appInfo, String appKey) {
		return MpaStandIn.register(spId, userInfo, appInfo, appKey);
	}

	/**
	 * MpaStandIn receives only the token and product id, and the PIN goes no further, as with the
	 * card reference id variant below.
	 */
	@Implementation
	protected static MpaEnrollmentResultImpl enrollCardByProduct(String authToken, String productId, String pin) {
		return MpaStandIn.enrollCardByProduct(authToken, productId);
	}

	@Implementation
	protected static MpaEnrollmentResultImpl enrollCardByCardReferenceId(String authToken, String cardReferenceId, String pin) {
		return MpaStandIn.enrollCardByCardReferenceId(authToken, cardReferenceId);
	}

	/**
	 * Only the event name is passed on. The param, history and payment flags do not reach
	 * MpaStandIn.
	 */
	@Implementation
	protected static MpaSyncCardsResultImpl startSyncCards(String eventName, String param, boolean withHistory, boolean initForPayment) {
		return MpaStandIn.startSyncCards(eventName);
	}

	@Implementation
	protected static List<CardInfo> getCardInfoList() { return MpaStandIn.getCardInfoList(); }

	@Implementation
	protected static CardInfo getCardInfo(String cardReferenceId) { return MpaStandIn.getCardInfo(cardReferenceId); }

	@Implementation
	protected static String[] getDynamicAidList() { return MpaStandIn.getDynamicAidList(); }

	@Implementation
	protected static MobileCardKeyState isAvailablePayment(String cardReferenceId) { return MpaStandIn.isAvailablePayment(cardReferenceId); }

	/**
	 * The ByteArray wrapper is unwrapped to its raw bytes before MpaStandIn sees the command, and
	 * the answer comes back as a plain array.
	 */
	@Implementation
	protected static byte[] processApdu(ByteArray commandApdu) { return MpaStandIn.processApdu(commandApdu.getBytes()); }

	@Implementation
	protected static void initializeClient(String path, String appId) { MpaStandIn.initializeClient(path, appId); }

	@Implementation
	protected static void processUafProtocol(Context context, String type, String message, String channelBinding) {
		MpaStandIn.processUafProtocol(context, type, message, channelBinding);
	}

	@Implementation
	protected static void processASMResult(Context context, int requestCode, String resultData) {
		MpaStandIn.processASMResult(context, requestCode, resultData);
	}

	@Implementation
	protected static void initializeASM(Context activity, String url) { MpaStandIn.initializeASM(activity, url); }

	@Implementation
	protected static String getASMToken() { return MpaStandIn.getASMToken(); }

	@Implementation
	protected static void processASMRequest(String request) { MpaStandIn.processASMRequest(request); }

	/**
	 * byteArray is passed through untouched as an untyped Object.
	 */
	@Implementation
	protected static String processConfirmation(String dispatcherId, String referenceNumber, Object byteArray) {
		return MpaStandIn.processConfirmation(dispatcherId, referenceNumber, byteArray);
	}
}
