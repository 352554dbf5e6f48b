/*
 * Runs one request/response exchange off the calling thread through the IOInterface taken from
 * IOConfig, driving an OnIOListener. onPreExecute builds the request with onTcpIpIOCreate;
 * doInBackground sends it, rejects replies starting with "ER" and parses the reply with
 * onTcpIpIOParser; onPostExecute hands the result to onTcpIpIOFinished. Failures in the background
 * or in onTcpIpIOFinished are posted through ExceptionHandler to onTcpIpIOException and cancel the
 * task. The listener must be set before execute, and all tasks of one executer share its
 * transport.
 */
package com.soldarix.io.content;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soldarix.io.config.IOConfig;
import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;

import java.io.IOException;

public class IOAsyncExecuter {

    private final String TAG = "IOAsyncExecuter";

    // ------------- //
    // Field - Value //
    // ------------- //
    private OnIOListener mOnIOListener;
    private IOInterface mIOInterface;
    private IOAsyncTask mIOAsyncTask;
    /**
     * The handler is created along with the executer, so it is bound to the Looper of the
     * constructing thread, and onTcpIpIOException runs on that thread.
     */
    private ExceptionHandler mExceptionHandler = new ExceptionHandler();

    class ExceptionHandler extends Handler {

        private int mId;
        private Exception e;
        private Bundle[] mBundles;

        @Override
        public void handleMessage(Message msg) {

            if (mOnIOListener != null) {
                // obj is the array built in sendMessage, with the exception at index 0 and the
                // bundles at index 1; arg1 carries the id.
                Object[] values = (Object[]) msg.obj;
                mOnIOListener.onTcpIpIOException(msg.arg1, (Exception) values[0], (Bundle[]) values[1]);
            }
        }

        /**
         * The id, exception and bundles travel in the message itself, so each call's values reach
         * handleMessage.
         */
        public void sendMessage(int id, Exception e, Bundle[] mBundles) {
            this.mId = id;
            this.e = e;
            this.mBundles = mBundles;
            this.sendMessage(this.obtainMessage(0, id, 0, new Object[]{e, mBundles}));
        }

    }

    // ----------------------- //
    // Method - Initialization //
    // ----------------------- //

    public IOAsyncExecuter(Context mContext) {
        // The transport is taken once here, so a later IOConfig.setIoInterface doesn't reach this
        // executer.
        mIOInterface = IOConfig.getInstance().getIoInterface();
    }

    // --------------- //
    // Method - Global //
    // --------------- //

    /**
     * 실행 중인 IO 작업을 중지 시킨다
     */
    public void onCancelled() {
        // Only the task from the latest execute is tracked, because each execute overwrites
        // mIOAsyncTask.
        if (mIOAsyncTask != null) {
            mIOAsyncTask.onCancelled();
            mIOAsyncTask = null;
        }
    }

    // ------------------- //
    // Method - #Operation #IOAsyncTask #TCP/IP 수행 //
    // ------------------- //

    /**
     * #Operation #IOAsyncTask #TCP/IP 수행
     */
    public void execute(int id, String ip, int port, int timeout, Bundle... bundles) {
        mIOAsyncTask = new IOAsyncTask(id, ip, port, timeout, bundles);
        mIOAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class IOAsyncTask extends AsyncTask<Void, Void, Object> {

        private int mId;
        private String mIp;
        private byte[] mRequest;
        private int mPort, mTimeout;
        private Bundle[] mBundles;

        public IOAsyncTask(int id, String ip, int port, int timeout, Bundle... bundles) {
            mId = id;
            mIp = ip;
            mPort = port;
            mTimeout = timeout;
            mBundles = bundles;
        }

        @Override
        protected Object doInBackground(Void... params) {

            Object object = null;

            LogHelper.d(TAG, "[ID:" + mId + ", IP:" + mIp + "]");
            LogHelper.d(TAG, "[ID:" + mId + ", PORT:" + mPort + "]");
            LogHelper.d(TAG, "[ID:" + mId + ", TIMEOUT:" + mTimeout + "]");

            try {
                // With no listener, mRequest is still null, so this line throws and the failure
                // goes through the catch below.
                LogHelper.d(TAG, "LEN [" + mRequest.length + "]");
                LogHelper.d(TAG, "[ID:" + mId + ", REQUEST:" + new String(mRequest, 0, mRequest.length, "EUC-KR") + "]");
                LogHelper.i(TAG, " [" + ByteHelper.toHexString(mRequest) + "]");

                byte[] response = mIOInterface.read(mIp, mPort, mTimeout, mRequest);

                LogHelper.d(TAG, "LEN [" + response.length + "]");
                LogHelper.d(TAG, "[ID:" + mId + ", RESPONSE:" + new String(response, 0, response.length, "EUC-KR") + "]");
                LogHelper.i(TAG, " [" + ByteHelper.toHexString(response) + "]");

                // A reply whose first two bytes are 'E' and 'R' becomes an IOException carrying
                // the whole reply, decoded by MakeKSC5601String, so it follows the error path.
                if (response[0] == 'E' && response[1] == 'R') {

                    throw new IOException(ByteHelper.MakeKSC5601String(response, 0, response.length));
                }
                if (mOnIOListener != null) {
                    object = mOnIOListener.onTcpIpIOParser(mId, response, mBundles);
                }
            } catch (Exception e) {

                LogHelper.e(TAG, " - ERROR [" + e + "]\n");
                // The error reaches the listener through the handler, and the task is then
                // cancelled so onTcpIpIOFinished isn't called for this id.
                mExceptionHandler.sendMessage(mId, e, mBundles);

                onCancelled();

            } finally {

                try {
                    // This runs on success and on failure alike, so the transport is released
                    // after every exchange.
                    mIOInterface.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return object;
        }

        @Override
        public void onCancelled() {
            // cancel(true) marks the task cancelled and interrupts the worker; closing the
            // transport afterwards releases the socket held by the current exchange.
            cancel(true);
            try {
                if (mIOInterface != null) {
                    mIOInterface.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object object) {

            // A task cancelled earlier skips onTcpIpIOFinished; exceptions thrown by
            // onTcpIpIOFinished take the same handler path as background failures.
            if (!isCancelled()) {
                if (mOnIOListener != null) {
                    try {
                        mOnIOListener.onTcpIpIOFinished(mId, object, mBundles);
                    } catch (Exception e) {

                        e.printStackTrace();
                        mExceptionHandler.sendMessage(mId, e, mBundles);
                        onCancelled();

                    }
                }
            }
            super.onPostExecute(object);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (mOnIOListener != null) {
                    // This runs on the thread that called execute, before doInBackground, so the
                    // request exists when the background read starts.
                    mRequest = mOnIOListener.onTcpIpIOCreate(mId, mBundles);
                }
            } catch (Exception e) {
                if (mOnIOListener != null) {
                    // Here the listener is called directly rather than through the handler;
                    // cancelling at this point keeps doInBackground from running.
                    mOnIOListener.onTcpIpIOException(mId, e, mBundles);
                }
                onCancelled();
            }
        }

    }

    // --------------------------- //
    // Method - Abstract Interface //
    // --------------------------- //
    public void setOnIOListener(OnIOListener mOnIOListener) {
        // Set this before execute: onPreExecute, doInBackground, onPostExecute and the handler all
        // read this field, and each one skips its callback when it is null.
        this.mOnIOListener = mOnIOListener;
    }

}
