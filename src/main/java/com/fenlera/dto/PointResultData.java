/*
 * Holds one point-service response record that Gson fills from JSON, each field bound to the key
 * named in its @SerializedName, with getters and setters as the only access. Amounts, counts,
 * dates and codes all stay as the strings received, so callers must parse them; mon_rmn_lmt_amt
 * alone is an int. The four chk_use_time getters turn null or empty into "", and isDiscountSvcId
 * derives a flag from svc_id. A key the response omits leaves its String field null and the int
 * field 0.
 */
package com.fenlera.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The annotation only silences the missing serialVersionUID warning; Java then derives the version
 * from the class shape, so adding, removing or retyping a field makes previously serialized
 * instances fail to deserialize.
 */
@SuppressWarnings("serial")
public class PointResultData implements Serializable
{
  /**************************************************************************
   * 멤버 변수 선언
   **************************************************************************/
  /*
   * 포인트 조정 여부(Y/N)
   */
  @SerializedName("ptu_yn")
  private String ptuYn;

  /*
   * 포인트 조정 금액
   */
  @SerializedName("ptu_amt")
  private String ptuAmt;

  /*
   * 조정 금액 일자 (YYMMDD)
   */
  @SerializedName("ptu_dt")
  private String ptuDt;

  /*
   * 메시지. 예)1번째 마일캐시(1,000원)을(를) 적립중입니다(netfunel_0042)
   */
  @SerializedName("message")
  private String message;

  /*
   * 포인트 구분 명.예) 1000:사용가능 포인트,2000:전체 포인트
   */
  @SerializedName("dvs_nm")
  private String dvsName;

  /*
   * 포인트 누계
   */
  @SerializedName("cum_sum")
  private String cumulatePoint;

  /*
   * 소멸 예정 포인트 합계
   */
  @SerializedName("expi_schd_sum")
  private String expiSchdSum;
  
  /*
   * 포인트 사용
   */
  @SerializedName("use_sum")
  private String usePoint;

  /*
   * 잔여 포인트
   */
  @SerializedName("rmn_sum")
  private String remainPoint;

  /*
   * 포인트 소멸
   */
  @SerializedName("expi_sum")
  private String expinctPoint;

  /*
   * 포인트 소멸 예정
   */
  @SerializedName("schd_sum")
  private String schdPoint;

  /*
   * 카드 번호
   */
  @SerializedName("card_no")
  private String cardNo;

  /*
   * 회원 관리 번호
   */
  @SerializedName("mbr_mng_no")
  private String memberManageNo;

  /*
   * 소멸 예정 일자
   */
  @SerializedName("expi_dt")
  private String extinctDateTime;

  /*
   * 가맹점 ID
   */
  @SerializedName("frc_id")
  private String franchiseId;

  /*
   * 가맹점 명
   */
  @SerializedName("frc_nm")
  private String franchiseName;

  /*
   * 가맹점업태ID
   */
  @SerializedName("frc_trd_id")
  private String franchiseTraditionId;
  
  /*
   * 업태ID
   */
  @SerializedName("uin_trd_id")
  private String useFranchiseTraditionId;

  /*
   * 대상 회원 관리 번호
   */
  @SerializedName("tgt_mbr_mng_no")
  private String targetMemnerManageNo;

  /*
   * 대상 전화 번호
   */
  @SerializedName("tgt_tel_no")
  private String targetTelNo;

  /*
   * 선물 횟수(자리수제한)
   */
  @SerializedName("gift_cnt")
  private String giftCount;

  /*
   * 선물 상태(GIFT:선물중,BACK:회수중)/(GIFT:선물중, RESND:재선물중,BACK:회수중,
   * ACCUM:적립, NULL:해당건없음)
   */
  @SerializedName("gift_sta")
  private String giftStatus;

  /*
   * 선물 포인트 (자리수제한)
   */
  @SerializedName("gift_pnt")
  private String giftPoint;

  /*
   * 선물 : 발송일시 포맷 : yyyyMMddHHmmss
   */
  @SerializedName("sndr_gift_dtm")
  private String sendGiftDateTime;
  
  /*
   * 선물 : 수신일시 포맷 : yyyyMMddHHmmss
   */
  @SerializedName("rcv_gift_dtm")
  private String receiveGiftDateTime;

  /*
   * 회원 전화번호 (모두 0으로 채워짐)- 디스카운트 고객여부, cardNo 있는경우 해당값
   */
  @SerializedName("gift_tel_no")
  private String giftTelNo;

  /*
   * 회원 관리 번호
   */
  @SerializedName("gift_mbr_mng_no")
  private String giftMemnerManageNo;

  /*
   * 포인트 적립 ID
   */
  @SerializedName("pnt_acmt_id")
  private String pointAccumId;

  /*
   * 포인트 선물 ID
   */
  @SerializedName("pnt_gift_id")
  private String pointGiftId;

  /*
   * 포인트 사용 ID
   */
  @SerializedName("pnt_use_id")
  private String pointUseId;

  /*
   * 사용 금액
   */
  @SerializedName("use_amt")
  private String useAmount;

  /*
   * 사용 일시
   */
  @SerializedName("use_dtm")
  private String useDateTime;

  /*
   * 사용 구분 : 클라이언트 표시용 코드 9:사용,1:적립,0:소멸,2:선물,3:재선물,4:회수
   */
  @SerializedName("use_dvs")
  private String useDivision;

  /*
   * 사용 구분 : 클라이언트 표시용 명. 예) 사용,적립,소멸,재선물,회수
   */
  @SerializedName("use_dvs_nm")
  private String useDivisionName;

  /*
   * 적립 금액
   */
  @SerializedName("acmt_amt")
  private String accumAmount;

  /*
   * 적립 다음 금액
   */
  @SerializedName("acmt_next_amt")
  private String accumNextAmount;

  /*
   * 적립 일시
   */
  @SerializedName("acmt_dtm")
  private String accumDateTime;

  /*
   * 적립 구분 : 클라이언트 표시용 코드 1:적립,2:사용,3:소멸
   */
  @SerializedName("acmt_dvs")
  private String accumDivision;

  /*
   * 적립 구분 : 클라이언트 표시용 명. 예) 적립,사용,소멸
   */
  @SerializedName("acmt_dvs_nm")
  private String accumDivisionName;

  /*
   * 적립 상품 ID
   */
  @SerializedName("acmt_prd_id")
  private String accumProductId;

  /*
   * 적립 상품 명
   */
  @SerializedName("acmt_prd_nm")
  private String accumProductName;

  /**
    사용금액
  */    
  @SerializedName("acmt_use_amt")
  private String acmtUseAmount;

  /**
   * 적립 사용 다음 금액
   */
  @SerializedName("acmt_use_next_amt")
  private String acmtUseNextAmount;

  /**
   * 적립 사용 일시
   */
  @SerializedName("acmt_use_dtm")
  private String acmtUseDate;

  /**
   * Bound to the key "gbn_cd" although the field and its accessors spell it gnb; search by the
   * JSON key when tracing this value.
   */
  @SerializedName("gbn_cd")
  private String gnbCode;

  /**
   * Same key-versus-name spelling as gnbCode: the JSON key is "gbn_nm" while the accessors say
   * Gnb.
   */
  @SerializedName("gbn_nm")
  private String gnbName;

  @SerializedName("prd_nm")
  private String prdNm;
  
  /**
   * The chk_use_time fields stay null when their key is absent; the null handling lives in their
   * getters, not here, so read them through the getters.
   */
  @SerializedName("chk_use_time_yn")
  private String chk_use_time_yn;
  
  @SerializedName("chk_use_time_start")
  private String chk_use_time_start;
  
  @SerializedName("chk_use_time_end")
  private String chk_use_time_end;
  
  @SerializedName("chk_use_time_msg")
  private String chk_use_time_msg;
  
  /**
   * A primitive int: an absent key leaves 0, which cannot be told apart from a real zero, and a
   * JSON value Gson cannot read as an int makes the whole parse fail with an exception.
   */
  @SerializedName("mon_rmn_lmt_amt")
  private int mon_rmn_lmt_amt;
  	
  @SerializedName("rmv_pnt")
  private String rmvPnt;

  /**
   * Read only by isDiscountSvcId and written only by Gson or setSvc_id; there is no getter, so
   * callers see it only as that boolean.
   */
  @SerializedName("svc_id")
  private String svc_id;
  
  /**************************************************************************
   * 메소드
   **************************************************************************/
  public String getAccumAmount()
  {
    // Returns the raw string from the response, or null if the key was absent; the same holds for
    // every plain getter in this class.
    return this.accumAmount;
  }

  public String getAccumDateTime()
  {
    return this.accumDateTime;
  }

  public String getAccumDivision()
  {
    return this.accumDivision;
  }

  public String getAccumDivisionName()
  {
    return this.accumDivisionName;
  }

  public String getAccumNextAmount()
  {
    return this.accumNextAmount;
  }

  public String getAccumProductId()
  {
    return this.accumProductId;
  }

  public String getAccumProductName()
  {
    return this.accumProductName;
  }
  
  public String getAcmtUseAmount()
  {
    return this.acmtUseAmount;
  }
  

  public String getAcmtUseDate() {
    return this.acmtUseDate;
  }

  public String getAcmtUseNextAmount() {
    return this.acmtUseNextAmount;
  }

  public String getCardNo()
  {
    return this.cardNo;
  }

  /**
   * TextUtils.isEmpty is true for null and for length 0, so both come back as ""; a value of " "
   * is not empty and is returned unchanged. The other three chk_use_time getters follow the same
   * rule, so none of them returns null.
   */
  public String getChk_use_time_end()
  {
    return !TextUtils.isEmpty(this.chk_use_time_end) ? this.chk_use_time_end : "";
  }
  
  public String getChk_use_time_msg()
  {
    return !TextUtils.isEmpty(this.chk_use_time_msg) ? this.chk_use_time_msg : "";
  }
  
  public String getChk_use_time_start()
  {
    return !TextUtils.isEmpty(this.chk_use_time_start) ? this.chk_use_time_start : "";
  }
  
  /**
   * Because the result is never null, callers can call equals on it directly; a missing flag reads
   * as "", which matches neither "Y" nor "N".
   */
  public String getChk_use_time_yn()
  {
    return !TextUtils.isEmpty(this.chk_use_time_yn) ? this.chk_use_time_yn : "";
  }
  
  public String getCumulatePoint()
  {
    return this.cumulatePoint;
  }

  public String getDvsName()
  {
    return this.dvsName;
  }

  public String getExpiSchdSum()
  {
    return this.expiSchdSum;
  }

  public String getExpinctPoint()
  {
    return this.expinctPoint;
  }

  public String getExtinctDateTime()
  {
    return this.extinctDateTime;
  }

  public String getFranchiseId()
  {
    return this.franchiseId;
  }

  public String getFranchiseName()
  {
    return this.franchiseName;
  }

  /**
   * This returns the field mapped from "frc_trd_id", the one written by setFranchiseTraditionId.
   */
  public String getFranchiseTraditionId()
  {
    return this.franchiseTraditionId;
  }

  public String getGiftCount()
  {
    return this.giftCount;
  }

  public String getGiftMemnerManageNo()
  {
    return this.giftMemnerManageNo;
  }

  public String getGiftPoint()
  {
    return this.giftPoint;
  }

  public String getGiftStatus()
  {
    return this.giftStatus;
  }

  public String getGiftTelNo()
  {
    return this.giftTelNo;
  }
  
  public String getGnbCode() {
    return this.gnbCode;
  }

  /**
   * @return the gnbName
   */
  public String getGnbName() {
    return this.gnbName;
  }

  public String getMemberManageNo()
  {
    return this.memberManageNo;
  }

  public String getMessage()
  {
    return this.message;
  }
  
  /**
   * Returns 0 both for a response that sent 0 and for one that omitted mon_rmn_lmt_amt.
   */
  public int getMon_rmn_lmt_amt()
  {
    return this.mon_rmn_lmt_amt;
  }

  public String getPointAccumId()
  {
    return this.pointAccumId;
  }

  public String getPointGiftId()
  {
    return this.pointGiftId;
  }

  public String getPointUseId()
  {
    return this.pointUseId;
  }

  
  /**
   * @return the prdNm
   */
  public String getPrdNm() {
    return this.prdNm;
  }

  public String getPtuAmt()
  {
    return this.ptuAmt;
  }

  public String getPtuDt()
  {
    return this.ptuDt;
  }

  /**
   * Reads ptuPoint, the "ptu_sum" field declared just below this method; Java allows a field to be
   * declared after the methods that use it.
   */
  public String getPtuPoint()
  {
    return this.ptuPoint;
  }

  /*
   * 포인트 조정 합계
   */
  @SerializedName("ptu_sum")
  private String ptuPoint;

  public String getPtuYn()
  {
    return this.ptuYn;
  }

  public String getReceiveGiftDateTime() 
  {
    return this.receiveGiftDateTime;
  }

  public String getRemainPoint()
  {
    return this.remainPoint;
  }

  public String getRmvPnt()
  {
    return this.rmvPnt;
  }

  public String getSchdPoint()
  {
    return this.schdPoint;
  }

  public String getSendGiftDateTime()
  {
    return this.sendGiftDateTime;
  }

  public String getTargetMemnerManageNo()
  {
    return this.targetMemnerManageNo;
  }

  public String getTargetTelNo()
  {
    return this.targetTelNo;
  }

  public String getUseAmount()
  {
    return this.useAmount;
  }

  public String getUseDateTime()
  {
    return this.useDateTime;
  }

  public String getUseDivision()
  {
    return this.useDivision;
  }

  public String getUseDivisionName()
  {
    return this.useDivisionName;
  }

  /**
   * This returns the field mapped from "uin_trd_id", the one written by
   * setUseFranchiseTraditionId.
   */
  public String getUseFranchiseTraditionId()
  {
    return this.useFranchiseTraditionId;
  }

  public String getUsePoint()
  {
    return this.usePoint;
  }
  
  /**
   * TextUtils.equals accepts null, so a missing svc_id gives false instead of throwing; only the
   * exact string "01" gives true, so "1" or " 01" both give false.
   */
  public boolean isDiscountSvcId()
  {
    return TextUtils.equals(this.svc_id, "01");
  }

  /**
   * Plain setters store the argument as given, including null, with no format check, so an amount
   * or date string is never validated here.
   */
  public void setAccumAmount(String accumAmount)
  {
    this.accumAmount = accumAmount;
  }

  public void setAccumDateTime(String accumDateTime)
  {
    this.accumDateTime = accumDateTime;
  }

  public void setAccumDivision(String accumDivision)
  {
    this.accumDivision = accumDivision;
  }

  public void setAccumDivisionName(String accumDivisionName)
  {
    this.accumDivisionName = accumDivisionName;
  }

  public void setAccumNextAmount(String accumNextAmount)
  {
    this.accumNextAmount = accumNextAmount;
  }

  public void setAccumProductId(String accumProductId)
  {
    this.accumProductId = accumProductId;
  }

  public void setAccumProductName(String accumProductName)
  {
    this.accumProductName = accumProductName;
  }

  /**
   * The parameter is named after the "acmt_amt" key, but this writes acmtUseAmount, bound to
   * "acmt_use_amt"; accumAmount is the field behind "acmt_amt".
   */
  public void setAcmtUseAmount(String acmt_amt)
  {
    this.acmtUseAmount = acmt_amt;
  }

  /**
   * Writes acmtUseDate, the "acmt_use_dtm" field, whatever the parameter name suggests.
   */
  public void setAcmtUseDate(String acmt_dt) {
    this.acmtUseDate = acmt_dt;
  }

  /**
   * Writes acmtUseNextAmount ("acmt_use_next_amt"), not accumNextAmount, which is the field bound
   * to "acmt_next_amt".
   */
  public void setAcmtUseNextAmount(String acmt_next_amt) {
    this.acmtUseNextAmount = acmt_next_amt;
  }

  public void setCardNo(String cardNo)
  {
    this.cardNo = cardNo;
  }

  public void setCumulatePoint(String cumulatePoint)
  {
    this.cumulatePoint = cumulatePoint;
  }

  public void setDvsName(String dvsName)
  {
    this.dvsName = dvsName;
  }

  public void setExpiSchdSum(String expiSchdSum)
  {
    this.expiSchdSum = expiSchdSum;
  }

  public void setExpinctPoint(String expinctPoint)
  {
    this.expinctPoint = expinctPoint;
  }

  public void setExtinctDateTime(String extinctDateTime)
  {
    this.extinctDateTime = extinctDateTime;
  }

  public void setFranchiseId(String franchiseId)
  {
    this.franchiseId = franchiseId;
  }

  public void setFranchiseName(String franchiseName)
  {
    this.franchiseName = franchiseName;
  }

  /**
   * Writes the "frc_trd_id" field, which getFranchiseTraditionId returns.
   */
  public void setFranchiseTraditionId(String franchiseTraditionId)
  {
    this.franchiseTraditionId = franchiseTraditionId;
  }

  public void setGiftCount(String giftCount)
  {
    this.giftCount = giftCount;
  }

  public void setGiftMemnerManageNo(String giftMemnerManageNo)
  {
    this.giftMemnerManageNo = giftMemnerManageNo;
  }

  public void setGiftPoint(String giftPoint)
  {
    this.giftPoint = giftPoint;
  }

  public void setGiftStatus(String giftStatus)
  {
    this.giftStatus = giftStatus;
  }

  public void setGiftTelNo(String giftTelNo)
  {
    this.giftTelNo = giftTelNo;
  }

  public void setGnbCode(String gbn_cd) {
    this.gnbCode = gbn_cd;
  }

  public void setGnbName(String gnbName) {
    this.gnbName = gnbName;
  }

  public void setMemberManageNo(String memberManageNo)
  {
    this.memberManageNo = memberManageNo;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  /**
   * Any int is stored as is; no range check is made, so a negative value is kept.
   */
  public void setMon_rmn_lmt_amt(int mon_rmn_lmt_amt)
  {
    this.mon_rmn_lmt_amt = mon_rmn_lmt_amt;
  }
  
  public void setPointAccumId(String pointAccumId)
  {
    this.pointAccumId = pointAccumId;
  }

  public void setPointGiftId(String pointGiftId)
  {
    this.pointGiftId = pointGiftId;
  }

  public void setPointUseId(String pointUseId)
  {
    this.pointUseId = pointUseId;
  }
  
  public void setPrdNm(String prdNm) {
    this.prdNm = prdNm;
  }

  public void setPtuAmt(String ptuAmt)
  {
    this.ptuAmt = ptuAmt;
  }

  public void setPtuDt(String ptuDt)
  {
    this.ptuDt = ptuDt;
  }

  public void setPtuPoint(String ptuPoint)
  {
    this.ptuPoint = ptuPoint;
  }

  public void setPtuYn(String ptuYn)
  {
    this.ptuYn = ptuYn;
  }

  public void setReceiveGiftDateTime(String receiveDatetime) {
    this.receiveGiftDateTime = receiveDatetime;
  }
 
  public void setRemainPoint(String remainPoint)
  {
    this.remainPoint = remainPoint;
  }

  public void setRmvPnt(String rmvPnt)
  {
    this.rmvPnt = rmvPnt;
  }

  public void setSchdPoint(String schdPoint)
  {
    this.schdPoint = schdPoint;
  }

  public void setSendGiftDateTime(String sendGiftDateTime)
  {
    this.sendGiftDateTime = sendGiftDateTime;
  }

  /**
   * The only method besides Gson that sets svc_id; passing "01" makes isDiscountSvcId return true,
   * while any other value or null makes it false.
   */
  public void setSvc_id(String svc_id)
  {
    this.svc_id = svc_id;
  }
  
  public void setTargetMemnerManageNo(String targetMemnerManageNo)
  {
    this.targetMemnerManageNo = targetMemnerManageNo;
  }

  public void setTargetTelNo(String targetTelNo)
  {
    this.targetTelNo = targetTelNo;
  }

  public void setUseAmount(String useAmount)
  {
    this.useAmount = useAmount;
  }

  public void setUseDateTime(String useDateTime)
  {
    this.useDateTime = useDateTime;
  }

  public void setUseDivision(String useDivision)
  {
    this.useDivision = useDivision;
  }

  public void setUseDivisionName(String useDivisionName)
  {
    this.useDivisionName = useDivisionName;
  }

  /**
   * Writes the "uin_trd_id" field, which getUseFranchiseTraditionId returns.
   */
  public void setUseFranchiseTraditionId(String franchiseTraditionId)
  {
    this.useFranchiseTraditionId = franchiseTraditionId;
  }

  public void setUsePoint(String usePoint)
  {
    this.usePoint = usePoint;
  }
}
