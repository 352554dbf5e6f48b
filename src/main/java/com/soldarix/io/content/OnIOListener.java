package com.soldarix.io.content;

import android.os.Bundle;

public interface OnIOListener {

    /**
     * 전문 날리기 전 전문생성한다
     * @param id
     * @param bundle
     * @return
     */
    byte[] onTcpIpIOCreate(int id, Bundle... bundle) throws Exception;

    /**
     * 날라온 데이터를 parsing한다
     * @param id
     * @param buffer
     * @param bundle
     * @return
     */
    Object onTcpIpIOParser(int id, byte[] buffer, Bundle... bundle) throws Exception;

    /**
     * Called from onPostExecute with the parser's result, and only if the task was not cancelled.
     */
    void onTcpIpIOFinished(int id, Object Object, Bundle... bundle) throws Exception;

    /**
     * Reached through the handler, or directly when building the request fails.
     */
    void onTcpIpIOException(int id, Exception e, Bundle... bundle);
}
