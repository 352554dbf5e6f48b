package com.soldarix.io.content;

/**
 * TCP/IP 데이터 전송을 위한 인터페이스
 */
public interface IOInterface {

    /**
     * One full request/response exchange. Callers call close afterwards, whatever the outcome.
     */
    byte[] read(String ip, int port, int timeout, byte[] plain) throws Exception;
    void close() throws Exception;
}
