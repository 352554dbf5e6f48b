/*
 * Receives a push-service response through Gson: code, message, unread count kept as a string and
 * the notification list, exposed by getters only.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PushResult
{
  // 응답 코드
  @SerializedName("rspCd")
  private String rspCd;
  
  // 응답 메세지
  @SerializedName("rspMsg")
  private String rspMsg;
  
  // 읽지 않은 푸시 알림 수
  @SerializedName("noReadNtfcCnt")
  private String noReadNtfcCnt;
  
  // 푸시 List
  @SerializedName("ntfcList")
  private ArrayList<PushResultData> ntfcList;
  
  public String getNoReadNtfcCnt()
  {
    return this.noReadNtfcCnt;
  }

  /**
   * Returns the list object itself, or null when the response had no ntfcList key.
   */
  public ArrayList<PushResultData> getNtfcList()
  {
    return this.ntfcList;
  }

  public String getRspCd()
  {
    return this.rspCd;
  }

  public String getRspMsg()
  {
    return this.rspMsg;
  }
}
