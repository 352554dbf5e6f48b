package com.obsavan.fido.uafhelper.msgs.enums;

public class AsmStatusCode {

    // 성공
    public static final short UAF_ASM_STATUS_OK = 0;

    /**
     * Codes are not contiguous: 5–8, 10, 12 and 13 are not defined here.
     */
    public static final short UAF_ASM_STATUS_ERROR = 1;
    // 사용 가능한 자원 없음. 사용자가 특정 유스케이스를 수행할 권한을 갖지 않음. (예를 들어, 트랜잭션 컨펌 UI를 렌더하기 위한 UI가 없는 경우)
    public static final short UAF_ASM_STATUS_ACCESS_DENIED = 2;
    // 에러로 인한 사용자 취소
    public static final short UAF_ASM_STATUS_USER_CANCELLED = 3;
    // 트랜잭션 컨펌을 어떠한 이유로 렌더할 수 없는 ASM일 때. ASM은 트랜잭션의 재시도를 중지해야 함
    public static final short UAF_ASM_STATUS_CANNOT_RENDER_TRANSACTION_CONTENT = 4;
    // 사용자의 액션 또는 디바이스에서 유효한 패스키를 없애는 앱 또는 디바이스의 중대한 에러로 인한 에러
    public static final short UAF_ASM_STATUS_KEY_DISAPPEARED_PERMANENTLY = 9;
    // 패스키의 부재 또는 표시된 authenticatorIndex가 변경되었다는 의미. 트랜잭션은 버려짐
    public static final short UAF_ASM_STATUS_AUTHENTICATOR_DISCONNECTED = 11;
    // UAF Client 또는 authenticator로의 인터페이스가 불가능한 일시적 에러
    public static final short UAF_ASM_STATUS_USER_NOT_RESPONSIVE = 14;
    // 특정 authenticator의 수신기간 또는 reboot이 충분한 자원이 없는 에러로 인해 지속적으로 유저 인증을 수행할 수 없을 때.
    // 2중으로 표시된 non-responsive Client는 UI단에서 사용자 에러 메시지가 표시될 수 있음 (reboot의 필요성을 가리킬 수 있음)
    public static final short UAF_ASM_STATUS_INSUFFICIENT_AUTHENTICATOR_RESOURCES = 15;
    // 너무 많은 시도로 인해 유저가 lock된 경우
    public static final short UAF_ASM_STATUS_USER_LOCKOUT = 16;
    // 유저가 authenticator에 enrolled 되지 않았을 때.
    public static final short UAF_ASM_STATUS_USER_NOT_ENROLLED = 17;

    /**
     * The private constructor keeps this a constants-only holder that is never instantiated.
     */
    private AsmStatusCode() {

    }
}
