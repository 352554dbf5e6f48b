package com.fenlera.ota.constants;

/**
 * Interfaces are already abstract, and every field is a compile-time constant inlined into
 * callers. A changed width takes effect only where callers are recompiled.
 */
public abstract interface OTAPacketConstants
{
    /** 완료 성공 */
    public static final String SUCCESS_CD = "1";
    /** Composition of Message Dispatch Code
     * : 전송하는 전문의 번호는 발송하는 개별 전문 단위가 아닌 트랜잭션 단위로 1차 부터 부여한다. */
    public static final int MSG_DVS_CD_LEN = 1;
    /**
     * With 3 digits, the per-transaction number, which starts at 1, can reach 999.
     */
    public static final int MSG_SNO_LEN = 3;
    public static final int PRTN_STT_LEN = 0;
    /** MCI 발신 노드번호 */
    public static final int MCI_NODE_NO_LEN = 4;
    /** MCI 세션ID번호, WAS와 MCI 세션 ID */
    public static final int MCI_SESS_ID_NO_LEN = 20;
    /** 전문 길이 */
    public static final int MSG_LEN_LEN = 8;
    /** Service ID */
    public static final int TLCN_SERV_ID_LEN = 3;
    /** MBPH-TRCN Message Name */
    public static final int MBPH_TRCN_NM_LEN = 30;
    /** I/F ID */
    public static final int INTF_ID_LEN = 16;
    /** 헤더 길이 */
    public static final int HEADER_LEN = 414;
    /** Certificate Type */
    public static final int RST_CD_LEN = 1;
    /** ADPU Value */
    public static final int TRM_APDU_VAL_LEN = 260;
    /**
     * UNIC_CARD_NO_LEN_20 gives 20 characters for the number before encryption, 4 more than this.
     */
    public static final int UNIC_CARD_NO_LEN = 16;
    /** 암호화 대상 데이터 Maximum Length */
    public static final int ENCR_DTA_LEN = 512;
    /** Application Count for Operating System */
    public static final int APP_CNT_LEN = 3;
    /** Application AID Value Area for Operating System */
    public static final int CAPP_SVC_ID_LEN = 20;
    /** B-Issue Required System Date/Time */
    public static final int TLGR_REQ_DTM_LEN = 17;
    /** B-Notification of Answer-System Date/Time */
    public static final int TLGR_RSPN_DTM_LEN = 17;
    public static final int RST_RCV_SVC_CD_LEN = 12;
    /** B-Certificate Session Dispatch HOST-발신 Servide Code - Reserved Field */
    public static final int RCV_SVC_CD_LEN = 12;
    /**
     * SP_ID in OTAConstants is 5 characters, 2 short of this width.
     */
    public static final int SP_ID_LEN = 7;
    /** Outcome of Processing Messages Content */
    public static final int MSG_PRCG_RST_CTT_LEN = 100;
    /** Program서 발생시키는 Outcome of Processing(Error) Code  */
    public static final int SYS_PRCG_RST_DVS_CD_LEN = 1;
    /** Not Used Rsreved Areas */
    public static final int SYS_RSRV_STRN_CTT_LEN = 80;
    /** Communication Service Code */
    public static final int TLCM_CD_LEN = 3;
    /** Tmoney Message Processing Classification Code */
    public static final int MSG_PRCG_KIND_CD_LEN = 2;
    /** Certificate Process Defined In Dispatch Code */
    public static final int PBCM_CD_LEN = 6;
    /**
     * An 8-character length written in decimal digits holds at most 99,999,999.
     * STND_TLGR_DATA_LEN_LEN has the same width.
     */
    public static final int STND_TLGR_LEN_LEN = 8;
    /** Standard Telegram Data Kind Classification Code */
    public static final int STND_TLGR_DATA_KIND_CD_LEN = 2;
    /** Standard Telegram Serial Number */
    public static final int STND_TLGR_SNO_LEN = 14;
    /** Standard Telegram Processing Serial No */
    public static final int STND_TLGR_PRGS_NO_LEN = 2;
    /** Telecommunications Standard Message Version Classification Code */
    public static final int TLGR_VER_DVS_CD_LEN = 3;
    /** Telegram Creation System Name */
    public static final int TLGR_CRTN_SYS_NM_LEN = 12;
    /** Transaction ID */
    public static final int TRANSACTION_ID_LEN = 100;
    /** Certificate Process In Code */
    public static final int TL_PRRS_CD_LEN = 4;
    /** Duty Classification Code */
    public static final int DUTY_DVS_CD_LEN = 2;
    public static final int STND_TLGR_DATA_LEN_LEN = 8;
    /** 업무동기화 구분코드 */
    public static final int TRD_SYNC_DVS_CD_LEN = 1;
    /** Outcome of Processing Message 코드 */
    public static final int RST_MSG_LEN = 300;
    /** Multi App 환경 UICC ID, EF 발급정보 항목의 UICC serial Number */
    public static final int USER_ID_LEN = 16;
    /** G-Request/Response Dispatch Code */
    public static final int REQ_RSPN_DVS_CD_LEN = 1;
    /** 암호화전 고유식별번호 */
    public static final int UNIC_CARD_NO_LEN_20 = 20;
    /** OTA 패킷 관련 */
    public static final int APDU_LENGTH = 260;
    public static final String PACKET_END = "@@";
    public static final String NPADDING = "0";
    /**
     * PADDING is a single space byte, while NPADDING is the String "0", so the two differ in type
     * as well as value.
     */
    public static final byte PADDING = (byte)' ';
    /**
     * If passed to String.split, "^" and "|" are regex metacharacters and must be quoted, e.g.
     * with Pattern.quote. ";" needs no quoting.
     */
    public static final String SPLIT_CMD = "^";
    public static final String SPLIT_SW = ";";
    /** 구분자 */
    public static final String SPLIT = "|";
    /** 전문처리결과 코드 Length */
    public static final int PRCG_RST_CD_LEN = 9;
    /** OS App Version */
    public static final int MOAPP_VER_LEN = 10;
    /** OS Application Identifier */
    public static final int MOAPP_ID_LEN = 200;
    /** Environcy Information Dispatch code */
    public static final int ENVR_INF_DVS_CD_LEN = 1;
    /** 모바일폰번호 */
    public static final int HNDH_TEL_NO_LEN = 12;
    /** Card No */
    public static final int CARD_NO_LEN = 16;
    /** Card Product Name */
    public static final int CARD_PRD_NM_LEN = 50;
    /** Card Product ID */
    public static final int CARD_PRD_ID_LEN = 20;
    /** Operation System Version */
    public static final int USE_OS_VER_LEN = 10;
    /** S-Age Classification Code */
    public static final int AGE_DVS_CD_LEN = 2;
    /** 성별 */
    public static final int GNDR_LEN = 2;
    /** Card Status Code */
    public static final int CARD_STA_CD_LEN = 4;
    /** Card Status Code */
    public static final int CARD_STA_CD_SHORT_LEN = 2;

    /* ======================================================================================================================= */
    /* 교통카드 공통부 지정 항목 번호 */
    /* ======================================================================================================================= */
    public static final int PACKET_01			= 1;				//	Application Download Certification Request(Tsm-Certification, Reissue Reservation Query)
    public static final int PACKET_02			= 2;				//	Query License Issuance Request(TsM-Certification, Reissue Reservation Query)
    public static final int PACKET_03			= 3;				//	License Issuance Application for Operationg System(TsM-Certification, Reissue Reservation Query)
    public static final int PACKET_04			= 4;				//	Request Handling for Licensed Issuance Result Reception(TsM-Certification, Reissue Reservation Query)
    public static final int PACKET_05			= 5;				//	Deletion Request for License Issuance Service(TsM-Certification, Reissue Reservation Query)
    public static final int PACKET_06			= 6;				//	Credit Supply/Return(TsM-Certification, Reissue Reservation Query)
    /**
     * The number in a name is not its value: PACKET_09 is 7 and PACKET_13 is 8.
     */
    public static final int PACKET_09			= 7;				//	License Issue Reservation Change/Deletion/Query Handling (Reissue Reservation)
    public static final int PACKET_13			= 8;				//	Cancel/Close License Session
    public static final int PACKET_INIT			= 9;				//	service certification session ID generate
    public static final int PACKET_LIST			= 10;				//	MNO Payment deduction Information

    /**
     * PACKET_ISSUE equals PACKET_13 (8), so a switch may list only one of the two as a case label.
     */
    public static final int PACKET_ISSUE        = PACKET_13;        //  Certificate Session Dispatch
    /**
     * 11 follows PACKET_LIST. Values 1 to 11 are unique apart from the PACKET_ISSUE alias.
     */
    public static final int PACKET_TEL_SEARCH 	= 11;

    /* ======================================================================================================================= */

}
