/*
 * Holds one push notification, filled either by the constructor from a string-keyed map or by Gson
 * through @SerializedName keys that use the same names. getBundle copies the same ten string
 * fields back out under those keys, so the map, the JSON and the Bundle share one key set. The
 * nested PushResultAppTrmDtaCttData is kept apart from the raw appTrmDtaCtt string: neither the
 * constructor nor getBundle touches it, and it is attached only through setAppTrmDtaCttData.
 */
package com.fenlera.dto;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PushResultData
{
  /**************************************************************************
   * 멤버 변수 선언
   **************************************************************************/
  // 알림 시리얼 번호
  @SerializedName("ntfcSno")
  private String ntfcSno;
 
  // 앱알림구분코드 
  @SerializedName("appNtfcDvsCd")
  private String appNtfcDvsCd;
  
  // 의무공지여부
  @SerializedName("mndtNtcMttrYn")
  private String mndtNtcMttrYn;

  // 알림 제목
  @SerializedName("ntfcTtlNm")
  private String ntfcTtlNm;
  
  // 메세지본문
  @SerializedName("ntfcBody")
  private String ntfcBody;
  
  // 이미지URL주소
  @SerializedName("imgUrlAddr")
  private String imgUrlAddr;
  
  // 이동할화면정보
  @SerializedName("lckMvmnVal")
  private String lckMvmnVal;
  
  // 앱 단말 데이터 내용
  @SerializedName("appTrmDtaCtt")
  private String appTrmDtaCtt;
  
  // 발송일시
  @SerializedName("dsptDtm")
  private String dsptDtm;
  
  // 사용자확인여부
  @SerializedName("userCfmYn")
  private String userCfmYn;
  
  private PushResultAppTrmDtaCttData appTrmDtaCttData;

  /**
   * data must not be null, or the first get throws; a key missing from the map just leaves its
   * field null, and the key names match the ones getBundle writes.
   */
  public PushResultData(Map<String, String> data)
  {
    this.ntfcSno = data.get("ntfcSno");
    this.appNtfcDvsCd = data.get("appNtfcDvsCd");
    this.mndtNtcMttrYn = data.get("mndtNtcMttrYn");
    this.ntfcTtlNm = data.get("ntfcTtlNm");
    this.ntfcBody = data.get("ntfcBody");
    this.imgUrlAddr = data.get("imgUrlAddr");
    this.lckMvmnVal = data.get("lckMvmnVal");
    this.dsptDtm = data.get("dsptDtm");
    this.userCfmYn = data.get("userCfmYn");
    this.appTrmDtaCtt = data.get("appTrmDtaCtt");
  }

  public String getAppNtfcDvsCd()
  {
    return this.appNtfcDvsCd;
  }

  public String getAppTrmDtaCtt()
  {
    return this.appTrmDtaCtt;
  }

  /**
   * Can return null when setAppTrmDtaCttData was never called; after any call it is non-null.
   */
  public PushResultAppTrmDtaCttData getAppTrmDtaCttData()
  {
    return this.appTrmDtaCttData;
  }

  /**
   * Null fields are stored as null values under their keys; appTrmDtaCttData is not included, so a
   * receiver rebuilding from this Bundle gets only the raw appTrmDtaCtt string.
   */
  public Bundle getBundle()
  {
    Bundle bundle = new Bundle();
    bundle.putString("ntfcSno", this.ntfcSno);
    bundle.putString("appNtfcDvsCd", this.appNtfcDvsCd);
    bundle.putString("mndtNtcMttrYn", this.mndtNtcMttrYn);
    bundle.putString("ntfcTtlNm", this.ntfcTtlNm);
    bundle.putString("ntfcBody", this.ntfcBody);
    bundle.putString("imgUrlAddr", this.imgUrlAddr);
    bundle.putString("lckMvmnVal", this.lckMvmnVal);
    bundle.putString("appTrmDtaCtt", this.appTrmDtaCtt);
    bundle.putString("dsptDtm", this.dsptDtm);
    bundle.putString("userCfmYn", this.userCfmYn);
    return bundle;
  }
  
  public String getDsptDtm()
  {
    return this.dsptDtm;
  }

  public String getImgUrlAddr()
  {
    return this.imgUrlAddr;
  }

  public String getLckMvmnVal()
  {
    return this.lckMvmnVal;
  }

  public String getMndtNtcMttrYn()
  {
    return this.mndtNtcMttrYn;
  }

  public String getNtfcBody()
  {
    return this.ntfcBody;
  }

  public String getNtfcSno()
  {
    return this.ntfcSno;
  }

  public String getNtfcTtlNm()
  {
    return this.ntfcTtlNm;
  }

  public String getUserCfmYn()
  {
    return this.userCfmYn;
  }

  /**
   * False for null or "", true for any other string, even " ".
   */
  public boolean hasImgUrlAddr()
  {
    if (this.imgUrlAddr == null)
    {
      return false;
    }
    return this.imgUrlAddr.length() > 0;
  }

  public boolean hasLckMvmnVal()
  {
    if (this.lckMvmnVal == null)
    {
      return false;
    }
    return this.lckMvmnVal.length() > 0;
  }
  
  /**
   * A null argument is replaced by an empty instance whose strings are "" and whose detailInfo is
   * null, so the getter returns non-null from then on.
   */
  public void setAppTrmDtaCttData(PushResultAppTrmDtaCttData appTrmDtaCttData)
  {
    if (appTrmDtaCttData != null)
    {
      this.appTrmDtaCttData = appTrmDtaCttData;
    }
    else
    {
      this.appTrmDtaCttData = new PushResultAppTrmDtaCttData();
    }
  }
  
  @Override
  public String toString()
  {
    // Lists the ten string fields in the same order as getBundle; appTrmDtaCttData is left out.
    return "PushResultData{" + "ntfcSno='" + this.ntfcSno + '\'' + ", appNtfcDvsCd='" + this.appNtfcDvsCd + '\'' + ", mndtNtcMttrYn='" + this.mndtNtcMttrYn + '\'' + ", ntfcTtlNm='" + this.ntfcTtlNm + '\'' + ", ntfcBody='" + this.ntfcBody + '\'' + ", imgUrlAddr='" + this.imgUrlAddr + '\'' + ", lckMvmnVal='" + this.lckMvmnVal + '\'' + ", dsptDtm='" + this.dsptDtm + '\'' + ", userCfmYn='" + this.userCfmYn + '\'' + ", appTrmDtaCtt='" + this.appTrmDtaCtt + '\'' + '}';
  }
  
  /**
   * A non-static inner class, so each instance is tied to an enclosing PushResultData; it has no
   * setters and its strings start as "".
   */
  public class PushResultAppTrmDtaCttData
  {
    /**************************************************************************
     * 멤버 변수 선언
     **************************************************************************/
    private String exDvcRcvCfm = "";
    private String icon = "";
    private detailInfo detailInfo = null;
    
    public class detailInfo
    {
      /**************************************************************************
       * 멤버 변수 선언
       **************************************************************************/
      private String giftSer = "";
      private String giftAmount = "";
      private String giftType = "";
      private String simpleStatus = "";
      private String kscc_advr_id = "";
      private String frc_advr_id = "";
      private String frc_id = "";
      
      public String getFrc_advr_id()
      {
        return this.frc_advr_id;
      }
      public String getFrc_id()
      {
        return this.frc_id;
      }
      public String getGiftAmount()
      {
        return this.giftAmount;
      }
      public String getGiftSer()
      {
        return this.giftSer;
      }
      public String getGiftType()
      {
        return this.giftType;
      }
      public String getKscc_advr_id()
      {
        return this.kscc_advr_id;
      }
      public String getSimpleStatus()
      {
        return this.simpleStatus;
      }
    }

    /**
     * Falls back to a new empty detailInfo, all fields "", when the field is null; the fallback is
     * not stored, so each such call builds a fresh object.
     */
    public detailInfo getDetailInfo()
    {
      if (this.detailInfo != null)
      {
        return this.detailInfo;
      }
      return new detailInfo();
    }
    
    /**
     * Returns the exDvcRcvCfm field despite the shorter getter name.
     */
    public String getDvsRcvCfm()
    {
      return this.exDvcRcvCfm;
    }

    public String getIcon()
    {
      return this.icon;
    }
  }
}
