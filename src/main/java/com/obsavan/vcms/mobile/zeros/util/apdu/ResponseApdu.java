/*
 * Wraps a card response whose last two bytes are the status word, SW1 then SW2, and whose earlier
 * bytes are response data. Arrays shorter than two bytes are rejected when constructed.
 */
package com.obsavan.vcms.mobile.zeros.util.apdu;

import com.obsavan.vcms.mobile.zeros.util.HexString;

public class ResponseApdu {

  protected byte[] buf;

  public ResponseApdu(byte[] buf) {
    this.buf = buf;
    if (buf.length < 2) {
      throw new RuntimeException("Invalid response APDU, length must be at least 2 bytes");
    }
  }

  /**
   * Only the first two bytes of status are compared. A null or shorter array never matches.
   */
  public boolean equals(byte[] status) {
    if ((status == null) || (status.length < 2)) return false;
    return (getSW1() == status[0]) && (getSW2() == status[1]);
  }

  /**
   * Returns a copy of everything before the status word, or null when the response is only the
   * status word.
   */
  public byte[] getData() {
    int len = buf.length;
    if (len > 2) {
      byte[] data = new byte[len - 2];
      System.arraycopy(buf, 0, data, 0, data.length);
      return data;
    }
    return null;
  }

  public byte[] getSW() {
    byte[] sw = new byte[2];
    System.arraycopy(buf, buf.length - 2, sw, 0, sw.length);
    return sw;
  }

  public byte getSW1() {
    return buf[buf.length - 2];
  }

  public byte getSW2() {
    return buf[buf.length - 1];
  }

  public String getSwString() {
    return HexString.bytesToHexString(getSW());
  }

  /**
   * True only for status 90 00.
   */
  public boolean isOK() {
    return equals(StatusWords.ISO_NO_ERROR);
  }

  /**
   * Returns the wrapped array itself, not a copy.
   */
  public final byte[] toBytes() {
    return buf;
  }

  public String toString() {
    return HexString.bytesToHexString(buf);
  }
}
