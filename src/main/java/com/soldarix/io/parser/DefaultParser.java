package com.soldarix.io.parser;

import android.content.Context;

/**
 * 패킷을 파싱하기 위한 베이스 클래스
 */
public abstract class DefaultParser {

    private final int HEADER_LEN = 4; //헤더길이 4byte
    protected Context context;

    public DefaultParser(Context context){
        this.context = context;
    }

    /**
     * 헤더 길이를 리턴받는다.
     * @return
     */
    public int getHeaderLen(){
        return HEADER_LEN;
    }

    /**
     * 바디 영역을 리턴받는다.
     * @param packet
     * @return
     */
    public byte[] getBody(byte[] packet, int packetTotalLen){
        byte[] body = new byte[packetTotalLen];
        System.arraycopy(packet,getHeaderLen(),body,0,packetTotalLen);
        return body;
    }

    /**
     * 패킷을 파싱한다.
     */
    public abstract Object execute(byte[] packet) throws Exception;

}
