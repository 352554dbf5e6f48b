/*
 * Declares onResponse, the hook that receives each reply body as JSON text.
 */
package com.garsato.sslio.instance;

/**
 * API 인스턴스
 */
public abstract class PayAbstractInstance {
    public abstract void onResponse(String response);

}
