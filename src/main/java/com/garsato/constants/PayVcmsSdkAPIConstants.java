package com.garsato.constants;

public interface PayVcmsSdkAPIConstants {
    /**
     * This enum has no explicit codes, so reordering its constants changes their ordinal() values.
     */
    enum SDK_API_CONST {
        /** 등록 */
        API_CONST_REGISTER,
        /** 결제 카드 등록 */
        API_CONST_ENROLL,
        /** 서버 카드 동기화 */
        API_CONST_SYNC_SERVERCARD,
        /** 동기화 */
        API_CONST_SYNC
    }
}
