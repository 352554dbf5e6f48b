package com.obsavan.vcms.mobile.callback.type;

/**
 * 처리 결과 타입
 */
public enum MpaResultType {
    /** 성공 */
    SUCCESS,
    /** SDK 사용 중 */
    SDK_BUSY
}
