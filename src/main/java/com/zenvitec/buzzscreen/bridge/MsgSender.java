/*
 * Sends Request objects to a MessengerService in another package over a bound Messenger and routes
 * each reply back to the matching request's listener. enqueueRequest adds a request to
 * pendingRequests, binds on demand, sends once connected, and restarts a 5 second timer that
 * unbinds and fails whatever is still pending. ResponseHandler matches replies by message code,
 * reports failure when the service flags an unknown code, and unbinds once nothing is pending.
 * EncryptedSender is created once and shared statically. It layers a handshake and encrypted
 * exchange on code 500 over the same queue, buffering requests until a session key exists and
 * resending them when the handshake completes, and it also answers incoming code 500 traffic
 * through MsgRequestHandler.
 */
package com.zenvitec.buzzscreen.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Minimal reliable direct local message communication between one service and one client. And
 * end-to-end encrypted communication is available.
 */
public class MsgSender {
    private static final String logTag = "MsgSender";
    /**
     * Created at most once, by the first instance that finds the crypto library. Being an inner
     * object, it stays tied to that instance, so every encrypted request and handshake goes
     * through that instance's queue and binding.
     */
    private static EncryptedSender cryptoSender;

    /**
     * Holds the application context, so a sender does not keep an Activity or Service context
     * alive.
     */
    private final Context context;
    private final String servicePackage;
    /**
     * In the order sent and guarded by lock. Requests may share a code; a reply goes to the
     * oldest pending request with its code, as the service answers in order.
     */
    private final List<Request> pendingRequests = new ArrayList<>();

    private final Object lock = new Object();
    /**
     * Set as replyTo on every outgoing message, so the service's answers reach ResponseHandler.
     * That handler uses the looper of the thread that constructs this MsgSender.
     */
    private final Messenger replyMessenger = new Messenger(new ResponseHandler());
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from a successful bindService until unbindService. While it is true, remoteMessenger
     * can still be null, because onServiceConnected has not run yet or the service disconnected.
     */
    private boolean bound;
    private ServiceConnection serviceConnection;
    private Messenger remoteMessenger;

    /**
     * Constructor of the MsgSender class
     * @param context context instance
     * @param packageName package name of the app to send message
     */
    public MsgSender(Context context, String packageName) {
        this.context = context.getApplicationContext();
        this.servicePackage = packageName;

        // Any Throwable from the check or from initialization, Errors included, is only logged,
        // and the sender then works without encryption.
        try {
            if (CryptoContext.isLibraryIntegrated()) {
                initCrypto();
            }
        } catch (Throwable exception) {
            LogHelper.d(logTag, "not integrated : CryptoLibrary" + exception);
        }
    }

    /**
     * All pending message sending will be failed after given time : timeout. This method starts the
     * handler for timeout.
     * @param timeout time to activate
     */
    private void scheduleTimeout(final int timeout) {
        // At most one timeout is pending. Each call restarts the window, so the timer fires 5000
        // ms after the most recent enqueue. Example: requests at 0 ms and 3000 ms both time out at
        // 8000 ms if unanswered.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unbinding resets bound, so the next request binds afresh instead of using a
                // stale connection.
                if (bound) {
                    unbindService();
                }

                synchronized (lock) {
                    // iterate over a copy, failing a request removes it from the list
                    for (final Request request : new ArrayList<>(pendingRequests)) {
                        deliverFailure(request, Request.FailReason.REQUEST_TIMEOUT);
                    }
                }
            }
        }, timeout);
    }

    private void bindService(final BindCallback callback) {
        LogHelper.d(logTag, "bindService");
        // A new connection object is built for each bind. On connect, the callback sends every
        // pending request, not only the one that triggered the bind.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                LogHelper.d(logTag, "onServiceConnected");
                remoteMessenger = new Messenger(service);

                if (callback != null) {
                    callback.onConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                LogHelper.d(logTag, "onServiceDisconnected");
                // After a disconnect, new requests fail with TEMPORARILY_DISCONNECTED until
                // onServiceConnected sets the messenger again.
                remoteMessenger = null;
            }
        };

        Intent intent = new Intent();
        // Targets the service by the given package plus this library's MessengerService class
        // name, so the other app must expose a service with that exact class name.
        intent.setComponent(new ComponentName(servicePackage, MessengerService.class.getName()));

        try {
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

            // On refusal or SecurityException, only the request whose callback was passed fails
            // here. Other pending requests stay queued until the timeout.
            if (!bound) {
                if (callback != null) {
                    callback.onFail(Request.FailReason.SERVICE_NOT_CONNECTED);
                }
                unbindService();
            }
        } catch (SecurityException e) {
            e.printStackTrace();

            if (callback != null) {
                callback.onFail(Request.FailReason.SERVICE_NOT_CONNECTED);
            }
            unbindService();
        }
    }

    /**
     * The listener runs before removal and outside the lock. Removal uses List.remove(Object), so
     * it matches by equals.
     */
    private void deliverResponse(Request request, Bundle bundle) {
        if (request.getListener() != null) {
            request.getListener().onResponse(bundle);
        }

        synchronized (lock) {
            pendingRequests.remove(request);
        }
    }

    private void deliverFailure(Request request, Request.FailReason failReason) {
        if (request.getListener() != null) {
            request.getListener().onFail(failReason);
        }

        synchronized (lock) {
            pendingRequests.remove(request);
        }
    }

    /**
     * Requires remoteMessenger to be set. Callers reach this only after onServiceConnected or
     * after checking that it is not null. The message's what field carries the request code, which
     * is how replies are matched, oldest pending request first.
     */
    private void sendMessage(Request request) throws RemoteException {
        // With a null target, the message's what field carries the request code.
        Message message = Message.obtain(null, request.getCode());

        if (request.getData() != null) {
            message.setData(request.getData());
        }
        // Without replyTo, the service would have no Messenger to answer to, and ResponseHandler
        // would never see a reply.
        message.replyTo = replyMessenger;
        remoteMessenger.send(message);
    }

    /**
     * Sends every request still in the list, so a request already sent but not yet answered is sent
     * again when the service connects again.
     */
    private void sendPending() {
        synchronized (lock) {
            // iterate over a copy, failing a request removes it from the list
            for (final Request request : new ArrayList<>(pendingRequests)) {
                try {
                    sendMessage(request);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    deliverFailure(request, Request.FailReason.SERVICE_NOT_CONNECTED);
                }
            }
        }

        // Reached with an empty list only when every send failed and removed its request.
        if (pendingRequests.isEmpty()) {
            unbindService();
        }
    }

    /**
     * Returns early when the shared sender exists, so later instances reuse the first instance's
     * EncryptedSender.
     */
    private void initCrypto() {
        LogHelper.d(logTag, "initCryptoManager");

        if (cryptoSender != null) {
            return;
        }

        cryptoSender = new EncryptedSender();
    }

    private void unbindService() {
        LogHelper.d(logTag, "unBindService");

        // An IllegalArgumentException from an unregistered connection is only printed. The
        // connection is dropped either way.
        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            serviceConnection = null;
        }
        bound = false;
        // Also cancels the pending timeout, so requests still queued at this point no longer time
        // out until another enqueue starts a new timer.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets the package name used for logging and creates a MsgSender, which initializes the
     * encryption support if it is available.
     * @param context context instance of the target app
     * @param packageName package name of the target app
     */
    public static void init(Context context, String packageName) {
        // Logging takes the caller's own package name, not the target package. The new instance is
        // not kept; its visible effect is creating the shared EncryptedSender and registering its
        // code 500 responder.
        LogHelper.setPackageName(context.getPackageName());
        new MsgSender(context, packageName);
    }

    /**
     * The request joins the list before any send, so a reply that comes back immediately can still
     * find it.
     */
    void enqueueRequest(final Request request) {
        LogHelper.d(logTag, "sendRequest");

        synchronized (lock) {
            pendingRequests.add(request);
        }

        if (bound) {
            if (remoteMessenger != null) {
                try {
                    sendMessage(request);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    deliverFailure(request, Request.FailReason.SERVICE_NOT_CONNECTED);
                }
            } else {
                // Bound but not yet connected means a bind is in progress. The request fails at
                // once and is removed. Example: a second request sent before the first bind's
                // onServiceConnected gets TEMPORARILY_DISCONNECTED.
                deliverFailure(request, Request.FailReason.TEMPORARILY_DISCONNECTED);
            }
        } else {
            bindService(new BindCallback() {
                @Override
                public void onConnected() {
                    sendPending();
                }

                @Override
                public void onFail(Request.FailReason reason) {
                    deliverFailure(request, reason);
                }
            });
        }
        // Scheduled after bindService on purpose, because a failed bind calls unbindService, which
        // clears the handler. The new timer then still fails the requests left pending.
        scheduleTimeout(5000);
    }

    public void send(Request request) {
        send(request, false);
    }

    /**
     * This method is used to send message to the service. If the second parameter of this method is
     * set as true, the message will be encrypted.
     * @param request request to be sent
     * @param encryption turn on/off end-to-end encryption. Encryption is used only if it is enabled
     *                   for the target package and the crypto layer is initialized
     */
    public void send(Request request, boolean encryption) {
        LogHelper.d(logTag, "send");

        // Encryption needs all three: the caller asks for it, the target package has partner
        // encryption enabled, and the shared crypto sender exists. Otherwise the request goes out
        // in plain form.
        if (encryption && BundleUtil.isPartnerEncryptionEnabled(context, servicePackage)
            && cryptoSender != null) {
            cryptoSender.sendEncryptedRequest(request);
        } else {
            enqueueRequest(request);
        }
    }

    // handler to handle response coming from the service
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            LogHelper.d(logTag, "handleMessage");

            // Scanning the list in order finds the oldest pending request with this code. Example:
            // two pending requests with code 7 are answered in the order they were sent.
            final int code = message.what;
            Request request = null;
            synchronized (lock) {
                for (Request pending : pendingRequests) {
                    if (pending.getCode() == code) {
                        request = pending;
                        break;
                    }
                }
            }

            if (request != null) {
                // Bit 0 of arg1 in the reply marks a code the service has no handler for, and the
                // request fails with UNKNOWN_REQUEST.
                if ((message.arg1 & 1) != 0) {
                    deliverFailure(request, Request.FailReason.UNKNOWN_REQUEST);
                } else {
                    deliverResponse(request, message.getData());
                }
            }

            // Runs even when no request matched, so a stray reply with an empty queue still
            // releases the binding.
            if (pendingRequests.isEmpty()) {
                unbindService();
            }
        }
    }

    /**
     * Keeps encrypted requests keyed by request code until acknowledged or failed. A second
     * request with the same code replaces the first entry in the map.
     */
    private class EncryptedSender {
        /**
         * This lock is separate from the outer class's lock and guards only encryptedRequests.
         */
        private final Object lock = new Object();
        private final Map<Integer, EncryptedRequest> encryptedRequests = new HashMap<>();

        /**
         * Drives only the delayed failAll from scheduleFailure. Any incoming code 500 message
         * cancels it through the responder below.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        // to handle request from the service and send back the reply bundles
        EncryptedSender() {
            // Code 500 carries all crypto traffic in both directions. Outgoing handshakes and
            // encrypted requests use the same code, so their replies are matched in the order
            // they were sent.
            MsgRequestHandler.addResponder(500, new MsgRequestHandler.Responder() {
                @Override
                public Bundle respond(Bundle payload) {
                    // Traffic from the peer shows the channel is still working, so a pending
                    // failure of all buffered requests is dropped.
                    handler.removeCallbacksAndMessages(null);

                    Bundle reply = new Bundle();
                    Serializable handshake = payload.getSerializable("HANDSHAKE_BUNDLE");
                    Pair<EncryptedAckBundle, EncryptedBundle> encryption;
                    if (handshake != null) {
                        // The handshake answer goes back in the same reply bundle under the same
                        // key.
                        handshake = cryptoSender.onHandshakeReceived((HandshakeBundle) handshake);
                        if (handshake != null) {
                            reply.putSerializable("HANDSHAKE_BUNDLE",
                                    handshake);
                        }
                    }

                    Serializable encryptedRequest = payload.getSerializable("ENCRYPTED_BUNDLE");

                    if (encryptedRequest != null) {
                        try {
                            encryption = cryptoSender.onEncryptedReceived((EncryptedBundle)
                                    encryptedRequest);
                            if (encryption.first != null) {
                                reply.putSerializable("ENCRYPTED_ACK_BUNDLE",
                                        (Serializable) encryption.first);
                            }
                            if (encryption.second != null) {
                                reply.putSerializable("ENCRYPTED_BUNDLE",
                                        (Serializable) encryption.second);
                            }
                        } catch (MsgRequestHandler.NoResponderException e) {
                            // Tells the peer that the decrypted code had no local responder,
                            // instead of returning an ack.
                            reply.putBoolean("KEY_LISTENER_NOT_FOUND_EXCEPTION_DETECTED",
                                    true);
                        }
                    }
                    return reply;
                }
            });
        }

        /**
         * Fails every buffered request with NOT_ACCEPTABLE after the delay, unless incoming crypto
         * traffic cancels it first.
         */
        private void scheduleFailure(int timeout) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    failAll(Request.FailReason.NOT_ACCEPTABLE);
                }
            }, timeout);
        }

        private synchronized void sendEncrypted(EncryptedBundle bundle, final Request request) {
            Bundle payload = new Bundle();
            payload.putSerializable("ENCRYPTED_BUNDLE", bundle);
            // The encrypted payload travels as an ordinary code 500 request through
            // enqueueRequest, so binding, timeout and in-order reply matching all apply to it.
            Request cryptoRequest = new Request(500, payload,
                    new Request.OnResponseListener() {
                @Override
                public void onFail(Request.FailReason reason) {
                    // actually failed
                    LogHelper.e(logTag, "onFail() - " + reason.name());
                    failRequest(request, reason);
                }

                @Override
                public void onResponse(Bundle reply) {
                    Serializable payload = reply.getSerializable("ENCRYPTED_ACK_BUNDLE");

                    // A reply without an ack bundle means the peer did not process the request, so
                    // the original request fails.
                    if (payload == null) {
                        failRequest(request, Request.FailReason.NOT_ACCEPTABLE);
                    } else {
                        EncryptedAckBundle ack = (EncryptedAckBundle) payload;
                        Serializable replyBundle = reply.getSerializable("ENCRYPTED_BUNDLE");

                        // Success needs both a positive ack and an encrypted reply.
                        if (!ack.isFailed()
                            && replyBundle != null) {
                            // ack is positive
                            onEncryptedAck(ack);
                            onEncryptedResponse(request, (EncryptedBundle) replyBundle);

                            // not acknowledged or the service responded with exception
                        } else {
                            // Otherwise the original request stays buffered, so a flush after a
                            // later handshake can resend it, unless the 5000 ms failure timer
                            // fires first.
                            CryptoContext.getInstance().skipOneCounter();
                            scheduleFailure(5000);
                        }
                    }
                }
            });
            enqueueRequest(cryptoRequest);
        }

        /**
         * Listeners run while the lock is held, and the buffer is then emptied whatever they do.
         */
        private void failAll(Request.FailReason failReason) {
            synchronized (lock) {
                for (EncryptedRequest encryptedRequest : encryptedRequests.values()) {
                    if (encryptedRequest.getListener() != null) {
                        encryptedRequest.getListener().onFail(failReason);
                    }
                }
                encryptedRequests.clear();
            }
        }

        private void failRequest(Request request, Request.FailReason reason) {
            if (request.getListener() != null) {
                request.getListener().onFail(reason);
            }

            synchronized (lock) {
                // Removal is by request code, so it also drops any later request stored under the
                // same code.
                encryptedRequests.remove(request.getCode());
            }
        }

        Pair<EncryptedAckBundle, EncryptedBundle> onEncryptedReceived(EncryptedBundle payload)
                throws MsgRequestHandler.NoResponderException {
            LogHelper.d(logTag, "onReceivedEncrypted");
            EncryptedAckBundle ack;
            EncryptedBundle bundle = null;
            // A nonzero offset means the two sides are on different handshake versions; positive
            // means ours is older.
            int adjust = CryptoContext.getInstance().counterOffset(payload);

            if (adjust != 0) { // different handshake version
                LogHelper.d(logTag, "onReceivedEncrypted: failed to decrypt: different "
                        + "handshake version");
                if (adjust > 0) { // my handshake version is older
                    // advance to new handshake version
                    CryptoContext.getInstance().restart(adjust + 1);
                    sendHandshake();
                }
                ack = new EncryptedAckBundle(CryptoContext.getInstance().getBaseCounter(),
                        payload.getSequenceNumber(), true);
            } else {
                try {
                    // Decryption yields the request code and data. handleData dispatches them to
                    // the local responder for that code, and the reply is encrypted back for the
                    // peer.
                    Pair<Integer, Bundle> decrypted = CryptoContext.getInstance().decryptWithCounter
                            (payload);
                    Bundle reply = MsgRequestHandler.handleData(decrypted.first, decrypted.second);
                    bundle = CryptoContext.getInstance().encryptBundleOnly(reply);
                    ack = new EncryptedAckBundle(CryptoContext.getInstance().getBaseCounter(),
                            payload.getSequenceNumber(), false);
                    LogHelper.d(logTag, "onReceivedEncrypted: successfully decrypted");

                } catch (CryptoContext.DecryptException e) {
                    LogHelper.e(logTag, e.getLocalizedMessage());

                    // A new session is started only when not already waiting for the peer, so
                    // repeated failures do not each trigger another handshake. The handshake is
                    // deferred until this reply has been returned.
                    if (!CryptoContext.getInstance().isAwaitingPeer()) {
                        CryptoContext.getInstance().advanceSession();
                        sendHandshakeLater();
                    }
                    ack = new EncryptedAckBundle(CryptoContext.getInstance().getBaseCounter(),
                            payload.getSequenceNumber(), true);
                    LogHelper.d(logTag, "onReceivedEncrypted"
                            + ": failed to decrypt");

                } catch (CryptoContext.EncryptException e) {
                    LogHelper.e(logTag, e.getLocalizedMessage());

                    if (!CryptoContext.getInstance().isAwaitingPeer()) {
                        CryptoContext.getInstance().advanceSession();
                        sendHandshakeLater();
                    }
                    ack = new EncryptedAckBundle(CryptoContext.getInstance().getBaseCounter(),
                            payload.getSequenceNumber(), true);
                    LogHelper.d(logTag, "onReceivedEncrypted"
                            + ": failed to encrypt the response bundle");
                }
            }
            return new Pair<>(ack, bundle);
        }

        synchronized EncryptedBundle encrypt(int counter, Bundle bundle) throws
                CryptoContext.EncryptException {
            return CryptoContext.getInstance().encryptBundleWithCounter(counter, bundle);
        }

        synchronized EncryptedBundle encryptRequest(Request request) throws
                CryptoContext.EncryptException {
            // The request code goes in as the counter argument. On the receiving side,
            // decryptWithCounter returns it as the code that handleData dispatches on.
            return encrypt(request.getCode(), request.getData());
        }

        /**
         * Every path returns the current local handshake bundle, which the caller sends back to
         * the peer.
         */
        HandshakeBundle onHandshakeReceived(HandshakeBundle bundle) {
            LogHelper.d(logTag, "onReceivedHandshake");

            final Base64Bytes senderPK = bundle.getSendersPublicKey();
            // Without the peer's public key, nothing can be derived, so only the local handshake
            // is returned.
            if (senderPK == null) {
                LogHelper.d(logTag, "sendersPK is null");
                return CryptoContext.getInstance().getHandshakeBundle();
            }

            Base64Bytes receiverPK = bundle.getReceiversPublicKey();
            int diff = CryptoContext.getInstance().counterOffset(bundle);

            if (diff != 0) { // different handshake version
                LogHelper.d(logTag, "onReceivedHandshake: different handshake version is "
                        + "detected");

                // When the peer is behind, local state is left unchanged and the newer handshake
                // is returned so the peer can catch up.
                if (diff < 0) { // their handshake version is older
                    return CryptoContext.getInstance().getHandshakeBundle();
                } else { // my handshake is older
                    // advance my handshake to the new version
                    CryptoContext.getInstance().restart(diff);
                    CryptoContext.getInstance().setRemotePublicKey(senderPK);
                    sendHandshakeLater();
                }

            } else { // same handshake version
                LogHelper.d(logTag, "Same handshake key");
                CryptoContext.getInstance().setRemotePublicKey(senderPK);

                // If the peer holds a different public key for this side, a fresh key pair and
                // session key are made and announced again.
                if (CryptoContext.getInstance().differsFromLocalPublicKey(receiverPK)) {
                    LogHelper.d(logTag, "Peer has different PK of mine");
                    CryptoContext.getInstance().generateKeyPair();
                    CryptoContext.getInstance().deriveSessionKey();
                    sendHandshakeLater();

                } else {
                    if (!CryptoContext.getInstance().hasSessionKey()) {
                        CryptoContext.getInstance().deriveSessionKey();
                    }

                    // Only a transition into the complete state flushes the buffer. Repeated
                    // handshakes therefore do not resend buffered requests again.
                    boolean changed = CryptoContext.getInstance().updateStateFlag(true);
                    LogHelper.d(logTag, "Handshake state is changed into complete: "
                            + changed);
                    if (changed) {
                        flushBuffer();
                    }
                }
            }
            return CryptoContext.getInstance().getHandshakeBundle();
        }

        /**
         * The handshake goes out as a code 500 request through the normal queue. A failed send
         * skips a counter and fails every buffered request, and a response is processed like an
         * incoming handshake.
         */
        void sendHandshake() {
            LogHelper.d(logTag, "sendHandShake");

            HandshakeBundle bundle = CryptoContext.getInstance().getHandshakeBundle();
            Bundle payload = new Bundle();
            payload.putSerializable("HANDSHAKE_BUNDLE", bundle);
            Request request = new Request(500, payload,
                    new Request.OnResponseListener() {
                @Override
                public void onFail(Request.FailReason reason) {
                    LogHelper.e(logTag, "onFail - " + reason.name());
                    CryptoContext.getInstance().skipOneCounter();
                    // actually failed
                    failAll(reason);
                }

                @Override
                public void onResponse(Bundle payload) {
                    LogHelper.d(logTag, "onResponseHandshake");
                    final Serializable incomingHandshake = payload.getSerializable(
                            "HANDSHAKE_BUNDLE");

                    if (incomingHandshake != null) {
                        onHandshakeReceived((HandshakeBundle) incomingHandshake);
                    }
                }
            });
            enqueueRequest(request);
        }

        void onEncryptedAck(EncryptedAckBundle ack) {
            LogHelper.d(logTag, "onReceivedEncryptedAck: " + ack.getSequenceNumber());
            // ack is positive
            final int counter = ack.getSequenceNumber();
            EncryptedRequest encryptedRequest = null;

            // The scan runs outside the lock; only the removal is guarded.
            for (EncryptedRequest encrypted : encryptedRequests.values()) {
                if (counter == encrypted.getEncryptionSequenceNumber()) {
                    encryptedRequest = encrypted;
                    break;
                }
            }

            if (encryptedRequest != null) {
                synchronized (lock) {
                    encryptedRequests.remove(encryptedRequest.getCode());
                }
            }
        }

        void onEncryptedResponse(Request request, EncryptedBundle replyBundle) {
            LogHelper.d(logTag, "onReceivedEncryptedResponse");

            try {
                // A successful decrypt delivers the plain bundle to the listener.
                Bundle rawBundle = CryptoContext.getInstance().decryptBundle(replyBundle);
                if (request.getListener() != null) {
                    request.getListener().onResponse(rawBundle);
                }

            } catch (CryptoContext.DecryptException e) {
                LogHelper.e(logTag, e.getLocalizedMessage());

                // On decrypt failure the listener is told of the failure. A new session and an
                // immediate handshake follow.
                if (request.getListener() != null) {
                    request.getListener().onFail(Request.FailReason.NOT_ACCEPTABLE);
                }
                // After a decrypt failure, the session is renewed and a handshake is sent right
                // away rather than deferred.
                CryptoContext.getInstance().advanceSession();
                sendHandshake();
            }
        }

        void sendHandshakeLater() {
            LogHelper.d(logTag, "sendHandshakeInFuture");
            // Posts to the calling thread's looper, so the handshake runs after the current
            // handling returns; the calling thread must have a looper.
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sendHandshake();
                }
            });
        }

        synchronized void sendEncryptedRequest(final Request request) {
            LogHelper.d(logTag, "sendRequestWithEncrypt");

            int counter = -1;
            // Without a session key, the request is buffered with counter -1. A handshake starts
            // only if no local secret key exists yet; otherwise one is assumed to be in progress,
            // and flushBuffer sends the request later.
            if (!CryptoContext.getInstance().hasSessionKey()) {
                EncryptedRequest pending = new EncryptedRequest(request, counter);
                synchronized (lock) {
                    encryptedRequests.put(request.getCode(), pending);
                }

                if (!CryptoContext.getInstance().hasLocalSecretKey()) {
                    CryptoContext.getInstance().generateKeyPair();
                    this.sendHandshake();
                }
            } else {
                try {
                    // Encrypts and sends first, then records the sequence number, so
                    // onEncryptedAck can match this request.
                    EncryptedBundle encrypted = encryptRequest(request);
                    sendEncrypted(encrypted, request);
                    counter = encrypted.getSequenceNumber();
                } catch (CryptoContext.EncryptException e) {
                    // On failure nothing is sent. The request is still stored, with counter -1,
                    // and its listener is told of the failure once the current work has finished.
                    LogHelper.e(logTag, "FailToEncryptException: " +
                            e.fillInStackTrace());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            failRequest(request, Request.FailReason.NOT_ACCEPTABLE);
                        }
                    });
                }
                EncryptedRequest pending = new EncryptedRequest(request, counter);
                synchronized (lock) {
                    encryptedRequests.put(request.getCode(), pending);
                }
            }
        }

        /**
         * Deferred by a post so the resend runs after handshake processing returns. Each buffered
         * entry goes back through sendEncryptedRequest, now with a session key, and is stored
         * again under the same code with its new counter. The nested lock is reentrant.
         */
        synchronized void flushBuffer() {
            LogHelper.d(logTag, "sendRequestsInBuffer");

            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        for (EncryptedRequest encrypted : encryptedRequests.values()) {
                            sendEncryptedRequest(encrypted);
                        }
                    }
                }
            });
        }
    }

    /**
     * onConnected fires once the service is connected; onFail fires when binding is refused or
     * throws SecurityException.
     */
    private interface BindCallback {
        void onConnected();

        void onFail(Request.FailReason reason);
    }
}
