/*
 * Holds a refund fee and a count that Gson reads from the keys "Comm" and "fcnt"; both are int, so
 * a missing key reads as 0.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefundFeeData implements Serializable 
{
  private static final long serialVersionUID = 1L;

  @SerializedName("Comm")
  private int refundFee;
  
  @SerializedName("fcnt")
  private int fcnt;

  public int getFcnt() {
    return fcnt;
  }

  public int getRefundFee() {
    return refundFee;
  }

  public void setFcnt(int fcnt) {
    this.fcnt = fcnt;
  }

  public void setRefundFee(int refundFee) {
    this.refundFee = refundFee;
  }
}
