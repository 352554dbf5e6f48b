/*
 * Holds the fields of a push-service request; each is bound by @SerializedName to a JSON key of
 * the same name, set through setters and, except deleteAllNtfcYn, readable through getters.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

public class PushRequestData
{
  // 앱서비스구분코드
  @SerializedName("appId")
  private String appId = "01";
  
  // 앱고객ID
  @SerializedName("appCusId")
  private String appCusId;
  
  // 푸시서비스구분코드
  @SerializedName("pushSvcDvsCd")
  private String pushSvcDvsCd;
  
  // 푸시토큰
  @SerializedName("pushTkn")
  private String pushTkn;

  // 푸시통지순번
  @SerializedName("ntfcSno")
  private String ntfcSno;
  
  // 통지수신확인여부
  @SerializedName("ntfcRcvCfmCd")
  private String ntfcRcvCfmCd;
  
  /**
   * Has a setter but no getter, so outside code can only write it; it leaves the object only
   * through serialization.
   */
  @SerializedName("deleteAllNtfcYn")
  private String deleteAllNtfcYn;
  
  public String getAppCusId()
  {
    return this.appCusId;
  }

  public String getAppId()
  {
    return this.appId;
  }

  public String getNtfcRcvCfmCd()
  {
    return this.ntfcRcvCfmCd;
  }

  public String getNtfcSno()
  {
    return this.ntfcSno;
  }

  public String getPushSvcDvsCd()
  {
    return this.pushSvcDvsCd;
  }

  public String getPushTkn()
  {
    return this.pushTkn;
  }

  public void setAppCusId(String appCusId)
  {
    this.appCusId = appCusId;
  }
  
  /**
   * Replaces the "01" the field starts with; passing null leaves it null, and Gson's default
   * settings then leave appId out of the JSON.
   */
  public void setAppId(String appId)
  {
    this.appId = appId;
  }
  
  public void setDeleteAllNtfcYn(String deleteAllNtfcYn)
  {
    this.deleteAllNtfcYn = deleteAllNtfcYn;
  }

  public void setNtfcRcvCfmCd(String ntfcRcvCfmCd)
  {
    this.ntfcRcvCfmCd = ntfcRcvCfmCd;
  }

  public void setNtfcSno(String ntfcSno)
  {
    this.ntfcSno = ntfcSno;
  }

  public void setPushSvcDvsCd(String pushSvcDvsCd)
  {
    this.pushSvcDvsCd = pushSvcDvsCd;
  }

  public void setPushTkn(String pushTkn)
  {
    this.pushTkn = pushTkn;
  }
}
