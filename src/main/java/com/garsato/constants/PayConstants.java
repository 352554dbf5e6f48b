/*
 * Holds the pay module's shared keys and codes: Intent extra names, an action string, request
 * codes, string-constant holder classes, and enums that pair a short code with a label. Only
 * ESVR_DVS_CD has a reverse lookup, getSvrDvsCD, which turns a raw code string back into its
 * constant and falls back to NONE. ECHARGE_DIV also carries per-method charge amounts (unit text,
 * step, minimum, maximum) next to its code. Enum fields are private and set only in their
 * constructors, so no shared state changes at run time.
 */
package com.garsato.constants;

import android.text.TextUtils;

public interface PayConstants {
    // Intent Keys
    /** 하단 플로팅버튼 텍스트 */
    String PAY_EXTRA_STR_BOTTOM_BTN_TEXT = "BottomBtnText";

    /** Pay CI 체크하기 */
    String PAY_EXTRA_CICHECK_TYPE = "PayCICheckType";
    /**
     * Each extra name is the literal key for putExtra and getExtra. A sender and a receiver that
     * use different constants for the same value would silently read a default instead.
     */
    String PAY_EXTRA_STR_TOP_INFO_MSG = "TopInfoMsg";
    String PAY_EXTRA_STR_AGREE_DATA = "AgreementData";
    String PAY_EXTRA_STR_NAME = "name";
    String PAY_EXTRA_STR_CODE = "code";
    String PAY_EXTRA_STR_IMG_URL = "imgUrl";
    String PAY_EXTRA_AGREE_ADD= "agreeAdd"; 
    String PAY_EXTRA_IS_AGREEMENT_ADD= "isAddAgree";

    String PAY_EXTRA_START_MENU = "startMenu";
    String PAY_EXTRA_KEYPAD_TOKEN = "keypadToken";
    String PAY_EXTRA_KEYPAD_PIN_PASSWORD = "keypadPinPw";
    String PAY_EXTRA_PRSNAUTHFN_YN = "prsnAuthFnYn";

    String PAY_EXTRA_QR_CHECK = "payQRCheck";
    String PAY_EXTRA_QR_DATA = "payQRData";

    /** 오픈뱅킹 여부 */
    String PAY_EXTRA_BOOL_IS_OPEN_BANK = "isOpenBank";

    /** 휴대폰 요금 등록 여부 */
    String PAY_EXTRA_BOOL_IS_PHONEBILL_REGI = "isPhoneBillRegist";
    String PAY_EXTRA_STR_PHONEBILL_TLCMCD = "phonebillTlcmCd";
    String PAY_EXTRA_STR_PHONEBILL_CMRT = "phonebillCmrt";


    // Intent Actions
    String PAY_ACTION_FINISH_ALL = "finishAll";


    // Request/Result Codes
    int PAY_REQCODE_AGREEMENT = 10001;
    /**
     * Request codes are grouped by thousands and all differ. Two screens started with the same
     * value could not be told apart when their results come back.
     */
    int PAY_REQCODE_AGREEMENT_SIGNUP = 10002;
    int PAY_REQCODE_SIGNUP = 10003;
    int PAY_REQCODE_HISTORY_DETAIL = 11001;   // 사용 또는 충전 상세내역
    int PAY_REQCODE_PAY_QR = 12001; // 결제 QR 화면
    int PAY_REQCODE_AGREEMENT_SPAY = 12002; // Spay 동의화면
    int PAY_REQCODE_PERMISSION_CAMERA_QR = 12003;
    /** 휴대폰 요금 등록 */
    int PAY_REQCODE_PHONEBILL_REGI = 13001;
    /** 오픈뱅킹 약관 동의 */
    int PAY_REQCODE_AGREEMENT_OPEN_BANK = 13002;

    // etc
    int PYM_PWD_FAIL_FCNT = 5;
    // PHONE_NUM_PATTERN
    String PHONE_NUM_PATTERN = "(\\d{3})(\\d{3,4})(\\d{4})";
    /**
     * This is a non-breaking space, U+00A0. Unlike a plain space, text layout will not wrap the
     * line at it.
     */
    String LETTER_SPACING = "\u00A0";

    /** 코드에 해당하는 서버 구분 코드, 없으면 NONE */
    static ESVR_DVS_CD getSvrDvsCD(String code) {
        // Scans values() in declaration order and returns the first match. All codes differ, so at
        // most one constant matches. TextUtils.equals accepts null. No constant has a null code,
        // so a null code falls through to NONE.
        for (ESVR_DVS_CD item : ESVR_DVS_CD.values()) {
            if (TextUtils.equals( code ,item.getCode())) {
                return item;
            }
        }
        // Reached only when nothing matches. For example, "4" returns ZEROPAY at the loop, while
        // "7" or "" ends here. "0" also yields NONE, but it does so at the loop.
        return ESVR_DVS_CD.NONE;
    }

    // interFaces and enums
    class PAY_START_MENU {
        /** 비밀번호 변경 */
        public static final String CHANGE_PW = "changePw";
        /** 휴면 해제 */
        public static final String INACTIVE = "inactive";
        /** CI체크하기 */
        public static final String CICHECK = "cicheck";
    }
    
    /**
     * These are bare string holders, not an enum, so there is no lookup back from a value to its
     * name.
     */
    class PAY_CICHECK_TYPE {
        public static final String CICHECK_D = "D";
        public static final String CICHECK_C = "C";
        public static final String CICHECK_L = "L";
        public static final String CICHECK_P = "P";
        
        public static final String CICHECK_NT = "NT";
        public static final String CICHECK_NP = "NP";
        public static final String CICHECK_N = "N";
    };
    
    // service_dvs_cd
    class SERVICE_DVS_CD {
        /** USIM */
        public static final String USIM = "2";
        /** 페이 */
        public static final String PAY = "1";
        /** PLCC */
        public static final String PLCC = "6";
        /** UPPAY */
        public static final String UPPAY = "5";
        /** 제로페이 */
        public static final String ZEROPAY = "4";
    };
    
    /**
     * The codes are zero-padded two-digit strings. "7" would not equal LGPAY's "07" under string
     * comparison.
     */
    class AgreementGrpCd {
        /** PAY - LG 페이 */
        public static final String LGPAY = "07";
        public static final String MT = "09";
        /** PAY - SAMSUNG */
        public static final String SPAY = "08";
        /** PAY - UPQR */
        public static final String UPQR = "06";
    }
    
    // MLG_ACMT_CD
    enum EMLG_ACMT_CD {
        PAYMONEY("10", "페이머니충전"),
        LOADDISCOUNT("11", "청구할인");
        
        /**
         * The "" initializers are replaced by the constructor for every constant. Only the code
         * has a getter; the label string is kept but not exposed.
         */
        private String mStrCode = "";
        private String mStrInfo = "";
        
        private EMLG_ACMT_CD(String strCode, String strInfo) {
            mStrCode = strCode;
            mStrInfo = strInfo;
        }
        public String getCode() {
            return mStrCode;
        }
    }
    
    /**
     * 환전 수수료 구분 코드
     */
    enum EFXR_FAMT_DVS_CD {
        /**
         * The codes are zero-padded strings, like those in AgreementGrpCd.
         */
        CD01("01"),
        CD02("02");
        
        private String mStrCode = "";
        
        private  EFXR_FAMT_DVS_CD(String strCode) {
            mStrCode = strCode;
        }
        public String getCode() {
            return mStrCode;
        }
    };

    /**
     * 서버 구분 코드
     */
    enum ESVR_DVS_CD {
        /** 없음(데이터 없음일때 사용) */
        NONE("0", "NONE"),
        /** 페이머니 잔액 */
        ACCOUNT("1", "페이머니 잔액"),
        /** USIM */
        CARD("2", "USIM"),
        /** 휴대폰 */
        HANDPHONE("3", "휴대폰"),
        /** 제로페이 */
        ZEROPAY("4", "제로페이"),
        /** 해외 */
        ANOTHER_COUNTRY("5", "해외"),
        /** 신한PLCC */
        SHINHAN_PLCC("6", "신한PLCC");
        
        /**
         * The codes run "0" to "6" with no gaps. NONE's "0" is what getSvrDvsCD also returns for
         * any unknown code.
         */
        private String mStrCode = "";
        private String mStrName = "";
        
        private ESVR_DVS_CD(String strCode, String strName) {
            mStrCode = strCode;
            mStrName = strName;
        }
        
        public String getName() {
            return mStrName;
        }
        
        public String getCode() {
            return mStrCode;
        }
    }
    
    /**
     * The last three numbers are amount step, minimum and maximum. For example, ACCOUNT reads as
     * steps of 1000 from 5000 up to 500000, which is 500 steps above the minimum. TMILEAGE uses
     * unit "M" with step 10 and minimum 10. NONE, LOAD and ZEROPAY carry zeros for all three.
     */
    enum ECHARGE_DIV {
        /** 없음(데이터 없음일때 사용) */
        NONE("00", "NONE", "", 0, 0, 0),
        /** 계좌 */
        ACCOUNT("01", "계좌", "원", 1000, 5000, 500000),
        /** 카드 */
        CARD("02", "카드", "원", 1000, 5000, 500000),
        /** 한도부여 */
        LOAD("03", "한도부여", "", 0, 0, 0),
        /** 휴대폰 */
        HANDPHONE("04", "휴대폰", "원", 1000, 5000, 500000),
        /** 제로페이 */
        ZEROPAY("05", "제로페이", "원", 0, 0, 0),
        /** T마일리지 */
        TMILEAGE("99", "T마일리지", "M", 10, 10, 500000);
        
        private String mStrCode = "";
        private String mStrName = "";
        private String mStrUnit = "";

        private int mUnitAmount = 0;
        private int mMinAmount = 0;
        private int mMaxAmount = 0;
        
        /**
         * All three amounts are plain ints in one row. Swapping the order of unitAmount, minAmount
         * or maxAmount here or in a constant would still compile, but it would shift the limits.
         */
        private ECHARGE_DIV(String strCode, String strName, String unit, int unitAmount, int minAmount, int maxAmount) {
            mStrCode = strCode;
            mStrName = strName;
            
            mStrUnit = unit;
            mUnitAmount = unitAmount;
            mMinAmount = minAmount;
            mMaxAmount = maxAmount;
        }

        public String getName() {
            return mStrName;
        }
        public String getCode() {
            return mStrCode;
        }
        /**
         * These getters return the values fixed at construction. An empty unit, as for NONE or
         * LOAD, means the label has no unit suffix.
         */
        public String getUnit() { return mStrUnit; }
        public int getUnitAmount() { return mUnitAmount; }
        public int getMinAmount() { return mMinAmount; }
        public int getMaxAmount() { return mMaxAmount; }
    }
    // 충전 방법
    enum ECHARGE_MTH {
        /** 수동충전 */
        MANUAL("1", "수동충전"),
        /** 부족분충전 */
        LACK("2", "부족분충전"),
        /** 잔액만큼충전 */
        BALANCE("3", "기준값 잔액만큼충전"),
        /** 0원처리 */
        ZERO("4", "0원처리"),
        /** 배치 */
        BATCH("5", "배치");
        
        /**
         * The codes are the strings "1" to "5" in order. No lookup like getSvrDvsCD exists here,
         * so a raw code has to be matched against values() by getCode.
         */
        private String mStrCode = "";
        private String mStrName = "";
        
        private ECHARGE_MTH(String strCode, String strName) {
            mStrCode = strCode;
            mStrName = strName;
        }
        
        public String getName() {
            return mStrName;
        }
        public String getCode() {
            return mStrCode;
        }
    }
    // 신용/체크 구분코드
    enum ECRDT_CHEC_DVS_CD {
        /** 신용 */
        CREDIT("1", "신용"),
        /** 체크 */
        CHECK("2", "체크");
        
        /**
         * The codes are the strings "1" and "2", read through getCode.
         */
        private String mStrCode = "";
        private String mStrName = "";
        
        private ECRDT_CHEC_DVS_CD(String strCode, String strName) {
            mStrCode = strCode;
            mStrName = strName;
        }
        
        public String getName() {
            return mStrName;
        }
        
        public String getCode() {
            return mStrCode;
        }
    }

    // 계좌, 카드, 휴대폰 구분
    class ORG_TYPE {
        /** 휴대폰 */
        public static final String PHONE = "3";
        /** 계좌 */
        public static final String ACCOUNT = "1";
        /** 카드 */
        public static final String CARD = "2";
    };

    // 환불 Bundle 키
    class BundleDefine {
        /**
         * This is the Bundle key for refund data. Writer and reader must both use this constant.
         */
        public static final String BUNDLE_REFUND = "refund";
    }
    // 환불 구분
    enum EREFUND_TYPE_CD {
        /** 환불 없음 */
        NONE("00", "NONE"),
        /** 계좌환불*/
        ACCOUNT("01", "계좌환불"),
        /** T마일리지 환불*/
        TMILEAGE("04", "T마일리지 환불"),
        /** NFC마일리지 환불(후불) */
        NFC_MILEAGE("06", "NFC마일리지 환불(후불)");

        /**
         * The codes are not contiguous ("00", "01", "04", "06") and are zero-padded. Comparing
         * them with "4" instead of "04" finds nothing.
         */
        private String mStrCode = "";
        private String mStrInfo = "";

        private EREFUND_TYPE_CD(String strCode, String strInfo) {
            mStrCode = strCode;
            mStrInfo = strInfo;
        }
        public String getCode() {
            return mStrCode;
        }
        public String getName() {
            return mStrInfo;
        }
    }
}
