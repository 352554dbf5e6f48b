/*
 * Carries encrypted traffic over a plain TCP socket: the SSL object does the handshake, encryption
 * and decryption, and this class only moves bytes. Calls go in this order: construct (which
 * initialises SSL), open, startHandshake, write with the plaintext, read for the decrypted reply,
 * then release. Incoming data is always read as whole records, each a 5-byte header followed by a
 * body whose length ssl.getRecordLength takes from that header. Every SSL call reports its status
 * in ssl.result, and each public step checks it.
 */
package com.soldarix.io.content.magicnet;

import android.util.Log;

import com.soltato.ssl.SSL;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SSLContext {

    /**
     * The shared instance for getInstance is created lazily; volatile lets the double-checked lock
     * in getInstance publish a fully built object.
     */
    private static volatile SSLContext _theInstance = null;
    private final int HANDSHAKE_MAX_LENGTH = 4096;
    /**
     * These handshake status codes are compared with ssl.result in startHandshake; any value not
     * listed ends the handshake with an exception, except -119.
     */
    private final int HANDSHAKE_SUCCESS = 0;
    private final int HANDSHAKE_SEND = 1;
    private final int HANDSHAKE_SEND_RECV = 2;
    private final int HANDSHAKE_RECV = 3;
    private final int HANDSHAKE_CONTINUE = 4; // renegotitation
    private final int RECORD_HEADER_LEN = 5;
    private SSL ssl = null;

    private final boolean DEBUG = false;
    /**
     * The socket and streams are public and are set by open; close nulls them so that open can run
     * again.
     */
    public Socket sslsoc;
    public InputStream in;
    public OutputStream out;
    public SocketAddress socketAddress;
    public long start = 0;

    public SSLContext() throws Exception {
        super();
        ssl = new SSL();
        ssl.init();
    }

    private void Trace(String Header, byte[] BinData, int len) {
        Log.d("SSL", "###################################################################");
        Log.d("SSL", "## " + new StringBuffer().append(" DEBUG [" + Header + "] Start [input  :" + len + " bytes]"));
        Log.d("SSL", "###################################################################");

        Log.d("SSL", "  ---[ " + Thread.currentThread() + "," + Header + " ] Trace  End  ---");
    }

    public static SSLContext getInstance() throws Exception {
        if (_theInstance == null) {
            synchronized (SSLContext.class) {
                if (_theInstance == null) {
                    _theInstance = new SSLContext();
                }
            }
        }
        return _theInstance;
    }

    /**
     * #SSL #Stream - 버퍼가 찰 때까지 읽는다
     *
     * @throws Exception
     */
    private int read(InputStream in, byte[] in_byte, int from) throws Exception {
        // Fills in_byte from index from to its end; for a 305-byte buffer with from 5, it loops
        // until 300 bytes have arrived, since one read may return fewer.
        int len = in_byte.length - from;
        int total = 0;
        for (; total < len; ) {
            int read_len = in.read(in_byte, from + total, len - total);
            if (read_len == -1)
                throw new IOException("SSL Server's stream EOF [returned " + read_len + "]");
            total += read_len;
        }

        return total;

    }

    /**
     * #MagicNet - 복호화를 위한 읽기 read Stream
     *
     * @throws Exception
     */
    private byte[] readRecord() throws Exception {
        // The header is read first because the body length is only known from it: if
        // getRecordLength reports 300, a 305-byte array receives the header at 0–4 and the body at
        // 5–304.
        byte[] readRecordHeaderData = new byte[RECORD_HEADER_LEN];
        read(in, readRecordHeaderData, 0);

        int recordLen = ssl.getRecordLength(readRecordHeaderData);
        byte[] readRecordData = new byte[recordLen + RECORD_HEADER_LEN];
        System.arraycopy(readRecordHeaderData, 0, readRecordData, 0, RECORD_HEADER_LEN);

        read(in, readRecordData, RECORD_HEADER_LEN);
        return readRecordData;

    }

    /**
     * #MagicNet - 핸드쉐이크 메시지 읽기 read Stream
     *
     * @throws Exception
     */
    private int recvHandShakeMessage(byte[] in_byte) throws Exception {
        // This reads a record the same way readRecord does, but copies it into the caller's
        // buffer, which must hold header plus body or arraycopy throws.
        byte[] readRecordHeaderData = new byte[RECORD_HEADER_LEN];
        read(in, readRecordHeaderData, 0);

        int recordLen = ssl.getRecordLength(readRecordHeaderData);
        byte[] readRecordData = new byte[recordLen + RECORD_HEADER_LEN];
        System.arraycopy(readRecordHeaderData, 0, readRecordData, 0, RECORD_HEADER_LEN);

        read(in, readRecordData, RECORD_HEADER_LEN);
        // Returns header plus body length.
        System.arraycopy(readRecordData, 0, in_byte, 0, recordLen + RECORD_HEADER_LEN);
        return recordLen + RECORD_HEADER_LEN;

    }

    /**
     * #MagicNet - 암호화를 위한 Output Stream write
     *
     * @throws Exception
     */
    private void write(byte[] out_byte, int len) throws Exception {
        // Each write is flushed at once, so a handshake message or record leaves before the next
        // read waits for a reply.
        out.write(out_byte, 0, len);
        out.flush();
    }

    /**
     * SSL CLOSE 를 위한 1차 작업
     */
    public void close() {
        // Each stream and the socket is closed in its own try, so one failing close doesn't keep
        // the others open.
        try {
            if (in != null)
                in.close();
            in = null;
        } catch (Exception ignored) {
        }
        try {
            if (out != null)
                out.close();
            out = null;
        } catch (Exception ignored) {
        }
        try {
            if (sslsoc != null)
                sslsoc.close();
            sslsoc = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * #Socket 통신을 위한 SSLContext.open
     *
     * @param addr
     * @param port
     * @throws Exception
     */
    public void open(String addr, int port) throws Exception {
        this.open(addr, port, -1);
    }

    public void open(String addr, int port, int timeout) throws Exception {
        // One SSLContext holds one connection; close or release must clear sslsoc before open can
        // run again.
        if (sslsoc != null) {
            throw new Exception("socket resource is not null");
        }

        socketAddress = new InetSocketAddress(addr, port);

        sslsoc = new Socket();
        if (timeout > 0) {

            // A positive timeout bounds the connect in milliseconds; otherwise connect blocks
            // until it succeeds or fails.
            sslsoc.connect(socketAddress, timeout);

        } else {

            sslsoc.connect(socketAddress);

        }

        // 0 이하의 timeout 은 무제한 대기로 처리
        sslsoc.setSoTimeout(timeout > 0 ? timeout : 0);

        in = sslsoc.getInputStream();
        out = sslsoc.getOutputStream();

    }

    /**
     * 전문의 복호화를 위한 SSLContext.read
     *
     * @return
     * @throws Exception
     */
    public byte[] read() throws Exception {

        byte[] enc_buf;
        byte[] record = readRecord();

        try {

            // Any Throwable from decrypt, errors included, is rethrown as an Exception that keeps
            // only its message.
            enc_buf = ssl.decrypt(record);

        } catch (Throwable e) {

            throw new Exception(e.getMessage());

        }
        // A result of zero or below after decrypt counts as failure, even if a buffer came back.
        if (ssl.result <= 0) {
            throw new Exception("복호화에러 : " + ssl.result);
        }
        return enc_buf;

    }

    /**
     * 소켓을 닫고 SSL 리소스를 해제
     */
    public void release() {
        // The socket is released first, then the SSL object; with ssl set to null this instance
        // can't be used again, and MagicNetSSLIO builds a new one for each read.
        this.close();
        try {

            if (ssl != null) {
                ssl.close();
            }
            ssl = null;

        } catch (Exception ignored) {
        }
    }

    /**
     * SSL 핸드 쉐이킹 시행하기
     *
     * @throws Exception
     */
    public void startHandshake() throws Exception {
        // The first handshake call gets a zero-filled 4096-byte buffer with a length of 4096.
        int read_len = HANDSHAKE_MAX_LENGTH;
        byte[] inputbuffer = new byte[HANDSHAKE_MAX_LENGTH];

        byte[] handshakeBuffer;

        while (true) {

            // Each pass feeds the last input to ssl.handshake and acts on ssl.result: it sends the
            // returned bytes, reads the next record, or both, until the result reports success.
            handshakeBuffer = ssl.handshake(inputbuffer, read_len);

            if (ssl.result == HANDSHAKE_SUCCESS) {
                // 핸드쉐이킹 종료
                break;

            } else if (ssl.result == HANDSHAKE_SEND) {
                write(handshakeBuffer, handshakeBuffer.length);

                inputbuffer = new byte[HANDSHAKE_MAX_LENGTH];

                // After sending, the next call gets an empty buffer and a length of 0 rather than
                // the previous input.
                read_len = 0;

            } else if (ssl.result == HANDSHAKE_RECV) {
                inputbuffer = readRecord();
                read_len = inputbuffer.length;

            } else if (ssl.result == HANDSHAKE_CONTINUE) {

                inputbuffer = new byte[HANDSHAKE_MAX_LENGTH];

                read_len = 0;

            } else if (ssl.result == HANDSHAKE_SEND_RECV) {
                write(handshakeBuffer, handshakeBuffer.length);
                inputbuffer = readRecord();
                read_len = inputbuffer.length;

            } else {
                // Known negative codes get a name in the message; any other unlisted value is
                // reported as its number.
                String fail = null;
                switch (ssl.result) {
                    case -114:
                        fail = "SSL_CERTINIT_ERR(" + ssl.result + ")";
                        break;

                    case -115:
                        fail = "SSL_SETCERTENV_ERR(" + ssl.result + ")";
                        break;

                    case -116:
                        fail = "SSL_TRUSTEDCERT_ERR(" + ssl.result + ")";
                        break;

                    case -117:
                        fail = "SSL_VERIFYCERT_ERR(" + ssl.result + ")";
                        break;

                    case -118:
                        fail = "SSL_VERIFYSKI_ERR(" + ssl.result + ")";
                        break;

                    case -113:
                        fail = "SSL_LICENSE_ERR(" + ssl.result + ")";
                        break;

                    case -119:
                        // This code repeats the loop, calling handshake again with the same input
                        // and length.
                        continue;

                    default: {
                        fail = String.valueOf(ssl.result);
                        break;
                    }

                }

                throw new Exception("SSL fail :" + fail);
            }
        }
    }

    /**
     * Magic Net 평문 보내기
     *
     * @param plain
     * @throws Exception
     */
    public void write(byte[] plain) throws Exception {
        if (plain == null)
            throw new Exception("tobe plaintext is null");
        // 63 * 1024 = 64512 bytes, so a 64512-byte plaintext is accepted and a 64513-byte one is
        // rejected before encryption.
        if (plain.length > 63 * 1024) {
            throw new Exception("Encrypt Size Error : plaintext < 63KB");
        }

        byte[] enc_buf = ssl.encrypt(plain);
        // A result of zero or below from encrypt is a failure; only a positive result lets the
        // ciphertext be sent.
        if (ssl.result <= 0) {
            throw new Exception("암호화에러 : " + ssl.result);
        }
        // 암호화한 서버 전송 데이터 보내기
        write(enc_buf, enc_buf.length);

    }

}
