package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceAgreeResultData implements Serializable 
{
  /**
   * A fixed version id for Java serialization of this object.
   */
  private static final long serialVersionUID = 3886667794807469123L;
/**
 * 
	use_agree_yn: {
      "1": 동의한 상태(미동의 시 동의화면으로 이동시킴)
      "2": 디스카운트 회원삭제 됨 (초기화면으로 이동시킴)
      "0": 일반회원
    }
	
 */

  @SerializedName("use_agree_yn")
  private String use_agree_yn;


  /**
   * Static accessor for the serialization constant, with no per-instance value.
   */
  public static long getSerialversionuid()
  {
    return serialVersionUID;
  }

  /**
   * Returns the raw code string, or null when the response has no use_agree_yn key. Compare it as
   * a string, not as a Y/N flag.
   */
  public String getUse_agree_yn()
  {
    return use_agree_yn;
  }

  
}
