package com.soldarix.io.content.magicnet;

import com.soldarix.io.content.IOInterface;

/**
 * #IO #MagicNet - Magic 망 SSL 전용 구현체
 */
public class MagicNetSSLIO implements IOInterface {

    private SSLContext sslContext;

    /**
     * 1. SSL Handshaking
     * 2. 전문 전송 및 수신
     * @param ip
     * @param port
     * @param timeout
     * @param request
     * @throws Exception
     */
    @Override
    public byte[] read(String ip, int port, int timeout, byte[] request) throws Exception {

        // A new SSLContext per call means every exchange does a fresh connect and handshake. close
        // releases only the most recent one.
        this.sslContext = new SSLContext();
        // A timeout of zero or less means no connect timeout and no read timeout.
        if (timeout > 0) {

            sslContext.open(ip, port, timeout);

        } else {

            sslContext.open(ip, port);
        }
        sslContext.startHandshake();
        sslContext.write(request);
        return sslContext.read();
    }

    /**
     * SSL Instance 해제
     * @throws Exception
     */
    @Override
    public void close() throws Exception {
        if (sslContext != null) {
            sslContext.release();
        }
    }
}
