/*
 * Performs one blocking request/response exchange on the calling thread through the IOInterface
 * held from IOConfig. It logs both messages, turns a reply that starts with "ER" into an
 * IOException, and closes the transport on every exit.
 */
package com.soldarix.io.content;

import com.soldarix.io.config.IOConfig;
import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;

import java.io.IOException;

public class IOExecuter {

    private final String TAG = "IOExecuter";

    // ------------- //
    // Field - Value //
    // ------------- //
    private String mIp;
    private int mPort, mTimeout;
    private IOInterface mIOInterface;

    // ----------------------- //
    // Method - Initialization //
    // ----------------------- //
    public IOExecuter(String ip, int port, int timeout) {
        this.mIp = ip;
        this.mPort = port;
        this.mTimeout = timeout;
        // The transport is fetched once, at construction, so each executer keeps the transport
        // that was configured at that moment.
        this.mIOInterface = IOConfig.getInstance().getIoInterface();
    }

    // --------------- //
    // Method - Global //
    // --------------- //
    public void close() {
        try {
            if (mIOInterface != null) {
                mIOInterface.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 전문을 동기 방식으로 전송하고 응답을 돌려준다
     *
     * @param id
     * @param mRequest
     * @return
     * @throws Exception
     */
    public byte[] execute(int id, byte[] mRequest) throws IOException, Exception {

        LogHelper.d(TAG, "[ID:" + id + ", IP:" + mIp + "]");
        LogHelper.d(TAG, "[ID:" + id + ", PORT:" + mPort + "]");
        LogHelper.d(TAG, "[ID:" + id + ", TIMEOUT:" + mTimeout + "]");

        try {

            LogHelper.d(TAG, "LEN [" + mRequest.length + "]");
            LogHelper.d(TAG, "[ID:" + id + ", REQUEST:" + new String(mRequest, 0, mRequest.length, "EUC-KR") + "]");
            LogHelper.i(TAG, " [" + ByteHelper.toHexString(mRequest) + "]");

            // The reply replaces the request in this parameter, and that variable is what the
            // method returns.
            mRequest = mIOInterface.read(mIp, mPort, mTimeout, mRequest);
            LogHelper.d(TAG, "LEN [" + mRequest.length + "]");
            LogHelper.d(TAG, "[ID:" + id + ", RESPONSE:" + new String(mRequest, 0, mRequest.length, "EUC-KR") + "]");
            LogHelper.i(TAG, " [" + ByteHelper.toHexString(mRequest) + "]");
            // A reply starting with 'E','R' is raised as an IOException whose message is the reply
            // decoded by MakeKSC5601String.
            if (mRequest[0] == 'E' && mRequest[1] == 'R') {

                throw new IOException(ByteHelper.MakeKSC5601String(mRequest, 0, mRequest.length));
            }

            close();

        } catch (IOException e) {

            LogHelper.e(TAG, " - ERROR [" + e + "]\n");
            close();
            // The IOException is rethrown as is, so its message reaches the caller.
            throw e;

        } catch (Exception e) {

            LogHelper.e(TAG, " - ERROR [" + e + "]\n");
            close();
            // Other failures, such as a transport or decoding exception, are replaced by an
            // IOException with no message, so the cause is not passed on.
            throw new IOException();
        } finally {

            // The finally close covers every path, including both rethrows.
            close();
        }
        return mRequest;
    }
}
