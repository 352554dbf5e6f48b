package com.fenlera.kscc.sslio.constants;

/**
 * Codes shared with the mobile gateway (partner, payment, status and setup codes).
 */
public class CodeConstants {

	/* 응답코드 성공 */
	public static final String RSP_CD_SUCCESS = "0000";

	/* 자동/수동 구분 */
	public static final String AUT_MNL_DVS_AUT = "1";
	public static final String AUT_MNL_DVS_MNL = "2";

	/* 신용/체크 구분 */
	public static final String CARD_TYPE_CREDIT = "1";
	public static final String CARD_TYPE_CHECK = "2";

	/* 칩 처리 결과 */
	public static final String CHIP_CODE_SUCCESS = "0000";
	public static final String CHIP_CODE_FAIL = "9999";

	/* 성별 */
	public static final String GNDR_M = "M";
	public static final String GNDR_F = "F";

	/* 알뜰폰 여부 */
	public static final String MVNO_O = "1";
	public static final String MVNO_X = "0";

	/* 목록 요청 유형: 최소 트래픽 */
	public static final String LIST_REQ_TYP_LEAST_TRAFFIC = "1";

	public enum EERROR_CODE {
		UNKNOWN("9999");

		private final String code;

		EERROR_CODE(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/** Order matters: ServerConstants.SERVER_TYPE_APP_KEY is the ordinal of the REAL type. */
	public enum EPARTNER_CODE_TYPE {
		PARTNER_CODE_KEY_TEST, PARTNER_CODE_KEY_REAL
	}

	/**
	 * Partner (affiliate) codes. The key sent with a partner code is a token made from the code.
	 * plateCreditCharge: the card plate can be charged by credit card; plateOtherCharge: by the
	 * other load means (vouchers, points).
	 */
	public enum EPARTNER_CODE {
		NOT_USE("00", true, true), MTMONEY("01", true, true), TPAY("02", false, true), TPAY_PARTNER("03", false, true),
		SPAY("04", false, true), PAYCO("05", false, true), LGPAY("06", false, true), SKPAY("07", false, true),
		IQPAY("08", false, true), GARSATO("09", false, true), NHPAY("10", false, true), HYUNDAI_BLUECOIN("11", false, false),
		SHINHAN_APPCARD("12", false, false);

		private final String code;
		private final boolean plateCreditCharge;
		private final boolean plateOtherCharge;

		EPARTNER_CODE(String code, boolean plateCreditCharge, boolean plateOtherCharge) {
			this.code = code;
			this.plateCreditCharge = plateCreditCharge;
			this.plateOtherCharge = plateOtherCharge;
		}

		public String getCode() {
			return code;
		}

		public String getCodeKey() {
			return "PK" + code;
		}

		public boolean isPlateCreditCarge() {
			return plateCreditCharge;
		}

		public boolean isPlateOtherCharge() {
			return plateOtherCharge;
		}
	}

	/* 선불/후불 구분 */
	public enum EMBL_SVC_TYP_CD {
		PREPAID("1"), POSTPAID("2");

		private final String code;

		EMBL_SVC_TYP_CD(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/* 결제수단 그룹코드 */
	public enum PYM_MNS_GRP_CD {
		Credit("01"), CreditNonAlliance("02"), CreditPoint("03"), Point("04"), Easy("05"), PhoneBill("06"),
		Tcoin("07"), Gift2("08"), MileageDiscount("09");

		private final String code;

		PYM_MNS_GRP_CD(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * Easy-payment types: code (passed between screens), type (the server's pymMnsTypCd), payment
	 * group, title, the LoadActivity action that loads with it, and the payer's name and phone.
	 */
	public enum EPAYMENT_TYPE {
		NONE("", "", "", "", "com.fenlera.load.ACTION_CARD", "", ""),
		TPAY("TPAY", "T1", PYM_MNS_GRP_CD.PhoneBill.getCode(), "T pay", "com.fenlera.load.ACTION_HANDPHONE", "T pay", "1599-0011"),
		PHONEBILL("PHONEBILL", "P1", PYM_MNS_GRP_CD.PhoneBill.getCode(), "휴대폰 결제", "com.fenlera.load.ACTION_HANDPHONE", "휴대폰 결제", "1600-0523"),
		PAYCO("PAYCO", "E1", PYM_MNS_GRP_CD.Easy.getCode(), "PAYCO", "com.fenlera.load.ACTION_CARD", "PAYCO", "1544-6891"),
		TOSS("TOSS", "E2", PYM_MNS_GRP_CD.Easy.getCode(), "토스", "com.fenlera.load.ACTION_CARD", "토스", "1599-4905"),
		KAKAO("KAKAO", "E3", PYM_MNS_GRP_CD.Easy.getCode(), "카카오페이", "com.fenlera.load.ACTION_CARD", "카카오페이", "1644-7405"),
		LPOINT("LPOINT", "E4", PYM_MNS_GRP_CD.Easy.getCode(), "L.POINT", "com.fenlera.load.ACTION_CARD", "L.POINT", "1899-8900");

		private final String code, type, pymMnsGrpCd, title, action, name, tel;

		EPAYMENT_TYPE(String code, String type, String pymMnsGrpCd, String title, String action, String name, String tel) {
			this.code = code;
			this.type = type;
			this.pymMnsGrpCd = pymMnsGrpCd;
			this.title = title;
			this.action = action;
			this.name = name;
			this.tel = tel;
		}

		public String getCode() { return code; }
		public String getType() { return type; }
		public String getPymMnsGrpCd() { return pymMnsGrpCd; }
		public String getTitle() { return title; }
		public String getAction() { return action; }
		public String getName() { return name; }
		public String getTel() { return tel; }

		/** Normal-state icon of this type's button (drawable bi_card_<code>), 0 when none. */
		public int getResIdNor() {
			return this == TPAY ? com.fenlera.R.drawable.bi_card_tpay : this == PAYCO ? com.fenlera.R.drawable.bi_card_payco : 0;
		}

		/** The type whose server code is strType; NONE when none matches. */
		public static EPAYMENT_TYPE getListFromServer(String strType) {
			for (EPAYMENT_TYPE each : values()) {
				if (each != NONE && each.type.equals(strType)) {
					return each;
				}
			}
			return NONE;
		}
	}

	/* 제휴사 설정값 코드 (TRDR0013 설정정보의 키) */
	public enum AFLT_STUP_VAL_CD {
		APP2APP_CU("APP2APP_CU"), FEE_CULTURE("FEE_CULTURE"), FEE_HAPPYMONEY("FEE_HAPPYMONEY"),
		FEE_PHONEBILL("FEE_PHONEBILL"), FEE_TRANSFER("FEE_TRANSFER"), KEY_STORE("KEY_STORE"),
		LIVECHECK_CYCLE_POSTPAID("LIVECHECK_CYCLE_POSTPAID"), LIVECHECK_CYCLE_PREPAID("LIVECHECK_CYCLE_PREPAID"),
		MILEAGE_CASHBACK_003("MILEAGE_CASHBACK_003"), MILEAGE_CASHBACK_004("MILEAGE_CASHBACK_004"),
		RECEIVE_YN("RECEIVE_YN"), SEND_LOG_INTERVAL_MIN("SEND_LOG_INTERVAL_MIN"),
		SEND_LOG_INTERVAL_MIN_APPSUIT("SEND_LOG_INTERVAL_MIN_APPSUIT"), TMILEAGE_DISCOUNT_LIMIT("TMILEAGE_DISCOUNT_LIMIT"),
		TMILEAGE_DISCOUNT_PERCENT("TMILEAGE_DISCOUNT_PERCENT"), TPO_CODE("TPO_CODE");

		private final String code;

		AFLT_STUP_VAL_CD(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/* 암호화 대상 구분 */
	public enum ENC_TGT_DVS_CD {
		APPSUIT("2");

		private final String code;

		ENC_TGT_DVS_CD(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public enum OS_TYPE {
		ANDROID("A");

		private final String code;

		OS_TYPE(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public enum MEMBERSHIP_STATE_CD {
		Issues("01");

		private final String code;

		MEMBERSHIP_STATE_CD(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public enum TMILEAGE_CHECK_TYPE {
		MODIFY("2");

		private final String code;

		TMILEAGE_CHECK_TYPE(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/* 선물 구분: 일반/간편/마케팅 */
	public enum GIFT_GNRL_SMPC_DVS_CD {
		GENERAL("1"), SIMPLE("2"), MARKETING_100("3");

		private final String code;

		GIFT_GNRL_SMPC_DVS_CD(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/* 선물함: 보낸/받은 */
	public enum GIFT_STATE {
		SEND("S"), RECEIVE("R");

		private final String code;

		GIFT_STATE(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public enum GIFT_CANCEL_CD {
		SEND_CANCEL("1"), RECV_CANCEL("2");

		private final String code;

		GIFT_CANCEL_CD(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public enum GIFT_ITEM_STATE {
		WAITING("01"), COMPLETE_RECEIVE("02"), CANCEL_SENDER("03"), CANCEL_RECEIVER("04");

		private final String code;

		GIFT_ITEM_STATE(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public enum GIFT_AFLT_CD {
		HAPPY("C3"), AIA("C4");

		private final String code;

		GIFT_AFLT_CD(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/** Declared in the order of the numeric status codes ("2" is values()[2]). */
	public enum REFUND_DETAIL_CD {
		NONE("0", ""), REQUEST("1", "환불접수"), COMPLETE("2", "환불완료"), FAIL("3", "환불실패");

		private final String code;
		private final String status;

		REFUND_DETAIL_CD(String code, String status) {
			this.code = code;
			this.status = status;
		}

		public String getCode() {
			return code;
		}

		public String getStatus() {
			return status;
		}
	}

	/**
	 * History "means" codes and their icons (drawable names in com.fenlera.R). getResId gives -1
	 * when the code has no icon.
	 */
	public enum TRADE_DVS_CD {
		BUS_SUBWAY(1, "ic_use_stats_bus_subway"), TAXI(2, "ic_use_stats_taxi"),
		SHOPPING_ETC(3, "ic_use_stats_shopping_etc"), GIFT(4, "ic_use_stats_gift");

		private final int code;
		private final String drawable;

		TRADE_DVS_CD(int code, String drawable) {
			this.code = code;
			this.drawable = drawable;
		}

		public static int getResId(int code) {
			for (TRADE_DVS_CD each : values()) {
				if (each.code == code) {
					try {
						return Class.forName("com.fenlera.R$drawable").getField(each.drawable).getInt(null);
					} catch (Exception e) {
						return -1;
					}
				}
			}
			return -1;
		}
	}

	/**
	 * User restriction codes. The step list drives IntroActivity.checkUsrUseLtnCd: "p" shows the
	 * message, "b" the balance message, "u" runs a user check with the code that follows it, "r"
	 * restarts the intro, "a" opens the lost/stolen cancel screen and "f" ends the app.
	 */
	public enum USR_USE_LTN_CD {
		NONE("", "", "r"),
		LOST("01", "분실신고된 카드입니다.", "a"),
		SAFE_LOST("02", "안심분실신고된 카드입니다.", "a"),
		LOST_DISABLE("03", "분실신고로 사용이 중지된 카드입니다.", "p", "f"),
		SAFE_LOST_DISABLE("04", "안심분실신고로 사용이 중지된 카드입니다.", "p", "f"),
		PHONE_CHANGE("05", "휴대폰이 변경되었습니다.", "p", "u", "05", "r"),
		POOR_USER("06", "이용이 제한된 사용자입니다.", "p", "f"),
		USIM_POOR("07", "유심 상태가 불량입니다. 고객센터로 문의해주세요.", "p", "f"),
		LOGNTIME_REFUND_BALANCE("08", "장기간 미사용으로 잔액이 환불 처리됩니다.", "b", "u", "08", "r"),
		LONGTIME_DISABLE("09", "장기간 미사용으로 사용이 중지되었습니다.", "p", "f"),
		JUST_DPCG("10", "후불 해지 처리되었습니다.", "p", "u", "10", "r"),
		JUST_MSS("11", "선불 해지 처리되었습니다.", "p", "u", "11", "r");

		private final String code;
		private final String message;
		private final String[] step;

		USR_USE_LTN_CD(String code, String message, String... step) {
			this.code = code;
			this.message = message;
			this.step = step;
		}

		public String getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public String[] getStep() {
			return step;
		}
	}

	/** NONE when no restriction has the code. */
	public static USR_USE_LTN_CD getUserUseLtnCdCode(String strCode) {
		for (USR_USE_LTN_CD each : USR_USE_LTN_CD.values()) {
			if (each.code.equals(strCode)) {
				return each;
			}
		}
		return USR_USE_LTN_CD.NONE;
	}

	public static String getUserUseLtnCdMessage(String strCode) {
		return getUserUseLtnCdCode(strCode).getMessage();
	}

	/**
	 * App-log groups. The class name set last is kept on the constant and put in toString().
	 */
	public enum E_SAVEAPPLOG {
		ETC("E000"), CREATE("E001"), ISCREATE("E002"), TRANSMIT("E003"), LIVECHECK("E004");

		private final String code;
		private String usimClassName = "";

		E_SAVEAPPLOG(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public void setUsimClassName(String usimClassName) {
			this.usimClassName = usimClassName;
		}

		@Override
		public String toString() {
			return name() + "[" + usimClassName + "]";
		}
	}
}
