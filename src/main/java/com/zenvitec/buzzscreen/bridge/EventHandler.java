/*
 * Routes string-keyed events between this app and a partner package. Outgoing events become
 * explicit broadcasts aimed at that package's EventReceiver, and incoming intents pass through
 * dispatchIntent to the listener registered for their action. When the crypto library is present,
 * one shared CryptoManager registers itself as the listener for the crypto event key. It runs a
 * handshake, encryption and acknowledgement exchange over the same broadcast path. Encrypted posts
 * are queued in pendingBundles until a session key exists, resent once the handshake completes,
 * and dropped when the peer acknowledges their counter.
 */
package com.zenvitec.buzzscreen.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class EventHandler {
	private static final String TAG = EventHandler.class.getSimpleName();
	/**
	 * Static and keyed by event name, so every EventHandler instance shares one listener per key;
	 * a later addOnEventListener for the same key replaces the earlier one.
	 */
	private static final Map<String, OnEventListener> listeners = new HashMap<>();
	private Context context;
	private String packageName;
	/**
	 * Static, so initCryptoManager creates at most one CryptoManager per process even when several
	 * EventHandler instances are built.
	 */
	private static CryptoManager cryptoManager;

	/**
	 * The intent's action serves as the event key and its extras as the payload.
	 */
	static void dispatchIntent(Intent intent) {
		dispatchEvent(intent.getAction(), intent.getExtras());
	}

	/**
	 * Only the listener registered under exactly this key is called; with no listener the event is
	 * dropped silently. A null extras is replaced by an empty Bundle, so listeners never receive
	 * null.
	 */
	static void dispatchEvent(String eventKey, Bundle extras) {

		OnEventListener listener = listeners.get(eventKey);
		if (listener != null) {
			listener.onEvent(extras == null ? new Bundle(): extras);
		}
	}

	public static void addOnEventListener(String eventKey, OnEventListener listener) {
		listeners.put(eventKey, listener);
	}

	public EventHandler(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
		// Throwable is caught so that a crypto library that cannot be loaded or fails to start
		// leaves cryptoManager null while plain broadcasts keep working.
		try {
			if (CryptoContext.isLibraryIntegrated()) {
				initCryptoManager();
			}
		} catch (Throwable e) {
			LogHelper.d(TAG, "not integrated : CryptoLibrary" + e);
		}
		LogHelper.d(TAG, "event handler to package: " + packageName);
	}

	private void initCryptoManager() {
		LogHelper.d(TAG, "initCryptoManager");
		if (cryptoManager != null) {
			return;
		}
		cryptoManager = new CryptoManager();
	}

	/**
	 * As an inner class it holds the EventHandler that created it and sends through that
	 * instance's postBundle, so crypto traffic uses the first handler's context and package.
	 */
	private class CryptoManager {

		CryptoManager() {
			// Registering here routes the crypto event key back to this manager. One incoming
			// bundle may carry a handshake, an encrypted message and an ack, and each part present
			// is handled in that order.
			addOnEventListener("EVENT_ZENVITEC_BRIDGE_CRYPTO", new OnEventListener() {
				@Override
				public void onEvent(Bundle extras) {
					HandshakeBundle handshakeBundle;
					if ((handshakeBundle = (HandshakeBundle)extras.getSerializable("HANDSHAKE_BUNDLE")) != null) {
						cryptoManager.onReceivedHandshake(handshakeBundle);
					}
					EncryptedBundle encryptedBundle;
					if ((encryptedBundle = (EncryptedBundle)extras.getSerializable("ENCRYPTED_BUNDLE")) != null) {
						cryptoManager.onReceivedEncrypted(encryptedBundle);
					}
					EncryptedAckBundle encryptedAckBundle;
					if ((encryptedAckBundle = (EncryptedAckBundle)extras.getSerializable("ENCRYPTED_ACK_BUNDLE")) != null) {
						cryptoManager.onReceivedEncryptedAck(encryptedAckBundle);
					}
				}
			});
		}

		/**
		 * Maps each queued event (key plus extras) to the counter it was last sent with. The value
		 * is null while the event waits for a session key or after its encryption failed.
		 */
		Map<Pair<String, Bundle>, Integer> pendingBundles = new HashMap<>();

		/**
		 * With a session key the message is sent at once and queued with its counter; if
		 * encryption throws, it stays queued with null. Without a session key it is only queued,
		 * and a new session plus handshake starts unless a local secret key already exists.
		 */
		synchronized void sendWithEncrypt(String eventKey, Bundle extras) {
			LogHelper.d(TAG, "sendBundleWithEncrypt");
			Integer counter = null;
			if (CryptoContext.getInstance().hasSessionKey()) {
				try {
					counter = encryptAndSend(eventKey, extras);
				} catch (CryptoContext.EncryptException e) {
					LogHelper.e(TAG, "FailToEncryptException: " + e.fillInStackTrace());
				}
				// The entry is queued even after a successful send and stays there until an ack
				// with the matching counter removes it.
				pendingBundles.put(new Pair<>(eventKey, extras), counter);
			}else {
				pendingBundles.put(new Pair<>(eventKey, extras), null);
				if (!CryptoContext.getInstance().hasLocalSecretKey()) {
					CryptoContext.getInstance().advanceSession();
					sendHandshake();
				}
			}
		}

		void onReceivedHandshake(HandshakeBundle handshakeBundle) {
			LogHelper.d(TAG, "onReceivedHandshake");
			Base64Bytes senderPublicKey = handshakeBundle.getSendersPublicKey();
			// A handshake that carries no sender key is ignored.
			if (senderPublicKey == null) {
				return;
			}
			Base64Bytes receiverPublicKey = handshakeBundle.getReceiversPublicKey();

			// A negative offset drops the bundle. A positive one restarts the state by that delta,
			// stores the sender key and answers with a fresh handshake, without deriving a session
			// key yet.
			int deltaToCounterSet = CryptoContext.getInstance().counterOffset(handshakeBundle);
			if (deltaToCounterSet != 0) {
				LogHelper.d(TAG, "onReceivedHandshake: different handshake version is detected");
				if (deltaToCounterSet < 0) {
					return;
				}
				CryptoContext.getInstance().restart(deltaToCounterSet);
				CryptoContext.getInstance().setRemotePublicKey(senderPublicKey);
				sendHandshake();
				return;
			}
			boolean receivedNewPublicKey = CryptoContext.getInstance().setRemotePublicKey(senderPublicKey);

			// If the peer's copy of our public key is not our current one, a new key pair is
			// generated, a session key is derived and the new key is announced. Otherwise the
			// session key is derived only if missing, and a handshake is echoed only when the
			// sender key was new. Pending bundles are resent when updateStateFlag(true) returns
			// true.
			if (CryptoContext.getInstance().differsFromLocalPublicKey(receiverPublicKey)) {
				CryptoContext.getInstance().generateKeyPair();
				CryptoContext.getInstance().deriveSessionKey();
				sendHandshake();
			} else {
				if (!CryptoContext.getInstance().hasSessionKey()) {
					CryptoContext.getInstance().deriveSessionKey();
				}
				if (receivedNewPublicKey) {
					sendHandshake();
				}
				if (CryptoContext.getInstance().updateStateFlag(true)) {
					resendPendingBundles();
				}
			}
		}

		void onReceivedEncrypted(EncryptedBundle encryptedBundle) {
			LogHelper.d(TAG, "onReceivedEncrypted");
			// Same offset check as for handshakes, but a positive offset restarts with delta + 1;
			// for example, an offset of 2 restarts with 3.
			int deltaToCounterSet = CryptoContext.getInstance().counterOffset(encryptedBundle);
			if (deltaToCounterSet != 0) {
				LogHelper.d(TAG, "onReceivedEncrypted: failed to decrypt: different handshake version");
				if (deltaToCounterSet < 0) {
					return;
				}
				CryptoContext.getInstance().restart(deltaToCounterSet + 1);
				sendHandshake();
				return;
			}
			try {
				Pair<String, Bundle> decryptedKeyValue = CryptoContext.getInstance().decryptMessage(encryptedBundle);
				// The decrypted pair goes to the local listener for its key before the success
				// ack, so the ack is sent only if that listener returns without throwing.
				dispatchEvent(decryptedKeyValue.first, decryptedKeyValue.second);
				sendAck(encryptedBundle.getCounter(), false);
				LogHelper.d(TAG, "onReceivedEncrypted: successfully decrypted");

			} catch (CryptoContext.DecryptException e) {
				LogHelper.e(TAG, e.getLocalizedMessage());
				// A failed decrypt is acked with isFailed true, and a new session is started
				// unless one is already waiting for the peer.
				sendAck(encryptedBundle.getCounter(), true);

				if (!CryptoContext.getInstance().isAwaitingPeer()) {
					CryptoContext.getInstance().advanceSession();
					sendHandshake();
				}

				LogHelper.d(TAG, "onReceivedEncrypted: failed to decrypt");
			}
		}

		void onReceivedEncryptedAck(EncryptedAckBundle ackBundle) {
			LogHelper.d(TAG, "onReceivedEncryptedAck");
			// On a failed ack the counter skips one step and all pending entries stay queued. On
			// success the first entry whose stored counter equals the acked one is removed;
			// entries with null counters never match.
			if (ackBundle.isFailed()) {
				CryptoContext.getInstance().skipOneCounter();
				return;

			} else if (pendingBundles.size() != 0) {
				int counter = ackBundle.getCounter();
				Pair<String, Bundle> removeTarget = null;
				// find target key for remove
				for (Pair<String, Bundle> key : pendingBundles.keySet()) {
					Integer counterInMap = pendingBundles.get(key);
					// Comparing an Integer with an int unboxes it, so the test is by value.
					if (counterInMap != null && counterInMap == counter) {
						removeTarget = key;
						break;
					}
				}
				if (removeTarget != null) {
					pendingBundles.remove(removeTarget);
				}
			}
		}

		/********************************
		 * common methods
		 ********************************/
		void sendHandshake() {
			LogHelper.d(TAG, "sendHandshake");
			HandshakeBundle handshakeBundle = CryptoContext.getInstance().getHandshakeBundle();
			Bundle bundle = new Bundle();
			bundle.putSerializable("HANDSHAKE_BUNDLE", handshakeBundle);
			postBundle("EVENT_ZENVITEC_BRIDGE_CRYPTO", bundle);
		}

		/**
		 * Re-encrypts every queued entry and replaces its counter with the new one, or with null
		 * if encryption fails. put on an existing key only changes the value, so the map's
		 * structure stays intact during the keySet loop.
		 */
		synchronized void resendPendingBundles() {
			// update the pendingCounter list with the following counters
			for (Pair<String, Bundle> keyValue : pendingBundles.keySet()) {
				Integer pendingCounter = null;
				try {
					pendingCounter = encryptAndSend(keyValue.first, keyValue.second);
				} catch (CryptoContext.EncryptException e) {
					LogHelper.e(TAG, "FailToEncryptException: " + e.fillInStackTrace());
				}
				pendingBundles.put(keyValue, pendingCounter);
			}
		}
		/**
		 * 수신한 암호화 번들에 대한 응답 (복호화 실패 시 동기화가 깨졌음을 알림)
		 * @param counterOffset 대기열에서 취소처리 해야 할 요청의 생성 시점 counter
		 * @param isFailed failed to decrypt?
		 */
		void sendAck(int counterOffset, boolean isFailed) {
			Bundle wrapper = new Bundle();
			wrapper.putSerializable(
					"ENCRYPTED_ACK_BUNDLE",
					new EncryptedAckBundle(CryptoContext.getInstance().getBaseCounter(), counterOffset, isFailed)
			);
			postBundle("EVENT_ZENVITEC_BRIDGE_CRYPTO", wrapper);
		}

		/**
		 * Returns the counter stamped on the encrypted bundle, which callers store in
		 * pendingBundles so later acks can be matched.
		 */
		synchronized int encryptAndSend(String eventKey, Bundle bundle) throws CryptoContext.EncryptException {
			EncryptedBundle encryptedBundle = CryptoContext.getInstance().encryptMessage(eventKey, bundle);
			Bundle bundleW = new Bundle();
			bundleW.putSerializable("ENCRYPTED_BUNDLE", encryptedBundle);
			postBundle("EVENT_ZENVITEC_BRIDGE_CRYPTO", bundleW);
			return encryptedBundle.getCounter();
		}
	}

	/**
	 * The new handler is not kept; the call is made for the constructor's setup of the shared
	 * CryptoManager.
	 */
	public static void init(Context context, String packageName) {
		new EventHandler(context, packageName);
	}

	public static void removeOnEventListener(String eventKey) {
		listeners.remove(eventKey);
	}

	public void post(String eventKey) {
		post(eventKey, null);
	}

	public void post(String eventKey, Bundle extras) {
		post(eventKey, extras, false);
	}

	/**
	 * Encryption is used only when it is requested, enabled for the partner package and the
	 * CryptoManager exists; in every other case the event goes out as a plain broadcast.
	 */
	public void post(String eventKey, Bundle extras, boolean isCryptoRequired) {
		if (isCryptoRequired &&
				BundleUtil.isPartnerEncryptionEnabled(context, packageName) &&
				cryptoManager != null) {
			cryptoManager.sendWithEncrypt(eventKey, extras);

		} else {
			postBundle(eventKey, extras);
		}
	}

	// send bundle
	public void postBundle(String eventKey, Bundle extras) {
		Intent intent = new Intent(eventKey);
		// Setting the component makes the broadcast explicit, so only EventReceiver in the target
		// package receives it.
		intent.setComponent(new ComponentName(packageName, EventReceiver.class.getName()));
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.sendBroadcast(intent);
		LogHelper.d(TAG, "post " + eventKey);
	}

	public interface OnEventListener {
		void onEvent(Bundle extras);
	}
}
