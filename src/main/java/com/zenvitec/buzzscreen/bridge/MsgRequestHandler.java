/*
 * Dispatches request codes to registered Responders. handleMessage passes the message data to
 * handleData, which finds the Responder for msg.what, and sends the result to msg.replyTo in a
 * reply with the same what. A missing Responder, or one that reports no listener, becomes
 * NoResponderException. The reply signals that case by setting bit 0 of arg1 and leaving its data
 * null.
 */
package com.zenvitec.buzzscreen.bridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class MsgRequestHandler extends Handler {


    public static interface Responder {
        public Bundle respond(Bundle data);
    }

    private final static String TAG = MsgRequestHandler.class.getSimpleName();

    /**
     * Static and keyed by request code; addResponder replaces any earlier Responder for the same
     * code.
     */
    private static final Map<Integer, Responder> responders = new HashMap<>();

    public static Bundle handleData(int requestCode, Bundle arg) throws NoResponderException {
        Responder responder = responders.get(requestCode);
        if (responder == null) {
            throw new NoResponderException("There is no listener accepts this request code: " + requestCode);
        }
        Bundle resultData = responder.respond(arg);
        // A Responder reports failure by setting this boolean in its result; a null result passes
        // through as a normal reply.
        if (resultData != null && resultData.getBoolean("KEY_LISTENER_NOT_FOUND_EXCEPTION_DETECTED", false)) {
            // the responder reported that no listener was found
            throw new NoResponderException("There is no listener accepts this request code: " + requestCode);
        }

        return resultData;
    }

    public static void addResponder(int requestCode, Responder responder) {
        responders.put(requestCode, responder);
    }

    @Override
    public void handleMessage(Message msg) {
        LogHelper.d(TAG, "handleMessage");

        int what = msg.what;
        // Message.obtain with a null target only fills what; the reply goes out through replyTo
        // rather than being dispatched locally.
        Message reply = Message.obtain(null, what);
        Bundle resultData = null;
        try {
            resultData = handleData(what, msg.getData());
        } catch (NoResponderException e) {
            // flag: no responder found for this request code
            reply.arg1 |= 1;
        }
        // resultData stays null when no responder answered.
        reply.setData(resultData);

        try {
            // A RemoteException while sending is logged and the reply is dropped.
            msg.replyTo.send(reply);
        } catch (RemoteException e) {
            LogHelper.e(TAG, "RemoteException");
            e.printStackTrace();
        }
    }

    static class NoResponderException extends Exception {
        NoResponderException(String message) {
            super(message);
        }
    }
}
