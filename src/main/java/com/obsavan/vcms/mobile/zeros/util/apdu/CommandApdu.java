/*
 * Builds, parses and prints smart-card command APDUs kept as one byte array: four header bytes
 * (class, instruction, P1, P2), then an optional one-byte Lc followed by data, then an optional
 * Le. The setApdu overloads that take fields set lc and le first. encodeBody then turns those
 * fields and the data into the tail that is copied in after the header. setApdu(byte[]) goes the
 * other way and reads lc, data and le back out of a given array. Subclasses supply the P1, P2 and
 * data meanings that toVerbose prints.
 */
package com.obsavan.vcms.mobile.zeros.util.apdu;

import com.obsavan.vcms.mobile.zeros.util.HexString;

public abstract class CommandApdu {

  public static final int P1 = 2;
  public static final int P2 = 3;
  /**
   * Whole encoded command. Every header getter and setter indexes into it, so one of the setApdu
   * overloads must run before any of them.
   */
  protected byte[] buf;
  public int lc;
  /**
   * -1 means the command carries no Le byte.
   */
  public int le = -1;
  public byte[] data;
  public static final int CLA = 0;
  public static final int INS = 1;

  /**
   * Lc is read from index 4. If no more bytes follow it than Lc counts, there is no Le, so a copy
   * one byte longer is made with le at the end. For example, header, Lc 03 and three data bytes
   * make 8 bytes; 8-5=3 is not more than 3, so 9 bytes come back. Given those 9 bytes, the last
   * one is replaced only when overwritingLeIfPresent is true.
   */
  public static byte[] appendLe(byte[] buf, byte le, boolean overwritingLeIfPresent) {
    int lc = buf[4] & 0xFF;
    if (buf.length - 5 <= lc) {
      int len = buf.length + 1;
      byte[] buf2 = new byte[len];
      System.arraycopy(buf, 0, buf2, 0, buf.length);
      buf2[len - 1] = le;
      buf = buf2;
    } else if (overwritingLeIfPresent) {
      buf[buf.length - 1] = le;
    }
    return buf;
  }

  /**
   * Drops the last byte only when exactly one byte follows the Lc data, as with 9 bytes and Lc 3.
   * Otherwise the same array is returned.
   */
  public static byte[] removeLe(byte[] buf) {
    int lc = buf[4] & 0xFF;
    if (buf.length - 5 == lc + 1) {
      int len = buf.length - 1;
      byte[] buf2 = new byte[len];
      System.arraycopy(buf, 0, buf2, 0, len);
      buf = buf2;
    }
    return buf;
  }

  /**
   * The result length is the Lc data, plus its length field, plus the Le field: for lc 3 and le 0
   * that is 3+1+1=5, giving 03, the three data bytes, 00. Returns null when there is neither data
   * nor Le. Also stores body in the data field.
   */
  public byte[] encodeBody(byte[] body) {
    int bodyLength = (body == null) ? 0 : body.length;
    boolean lcIsShort = lc < 256;
    boolean leIsShort = le < 256;
    int length = lc;

    if (lc > 0) length += lcIsShort ? 1 : 3;
    if (le >= 0) length += leIsShort ? 1 : 2;
    if (length == 0) return null;

    int index = 0;
    byte[] buf = new byte[length];

    if (bodyLength > 0) {
      if (lcIsShort) {
        buf[index++] = (byte) (lc & 0xFF);
      } else {
        buf[index++] = 0;
        buf[index++] = (byte) ((lc >> 8) & 0xFF);
        buf[index++] = (byte) (lc & 0xFF);
      }
      this.data = body;
      System.arraycopy(body, 0, buf, index, this.lc);
      index += this.lc;
    }

    if (le >= 0) {
      if (leIsShort) {
        buf[index] = (byte) (le & 0xFF);
      } else {
        buf[index++] = (byte) ((le >> 8) & 0xFF);
        buf[index] = (byte) (le & 0xFF);
      }
    }
    return buf;
  }

  public byte getClassByte() {
    return buf[CLA];
  }

  /**
   * Returns data in Command APDU (nullable)
   */
  public byte[] getData() {
    return data;
  }

  public byte getInstruction() {
    return buf[INS];
  }

  public abstract String getMeaningOfData();

  public abstract String getMeaningOfP1();

  public abstract String getMeaningOfP2();

  /**
   * Returns Lc in Command APDU
   */
  public int getLC() {
    return lc;
  }

  /**
   * Returns Le in Command APDU
   */
  public int getLE() {
    return le;
  }

  public final int getLength() {
    return buf.length;
  }

  public byte getParameter1() {
    return buf[P1];
  }

  public byte getParameter2() {
    return buf[P2];
  }

  public void setApdu(byte cls, byte ins, byte p1, byte p2) {
    setApdu(4, cls, ins, p1, p2, null, -1);
  }

  public void setApdu(byte cls, byte ins, byte p1, byte p2, int le) {
    setApdu(4, cls, ins, p1, p2, null, le);
  }

  public void setApdu(byte cls, byte ins, byte p1, byte p2, byte[] body) {
    int len = 4;
    if (body != null) len += 1 + body.length;
    setApdu(len, cls, ins, p1, p2, body, -1);
  }

  public void setApdu(byte cls, byte ins, byte p1, byte p2, byte[] body, int le) {
    int len = 4;
    if (body != null) len += 1 + body.length;
    setApdu(len, cls, ins, p1, p2, body, le);
  }

  public void setApdu(int len, byte cls, byte ins, byte p1, byte p2) {
    setApdu(len, cls, ins, p1, p2, null, -1);
  }

  public void setApdu(int len, byte cls, byte ins, byte p1, byte p2, int le) {
    setApdu(len, cls, ins, p1, p2, null, le);
  }

  public void setApdu(int len, byte cls, byte ins, byte p1, byte p2, byte[] body) {
    setApdu(len, cls, ins, p1, p2, body, -1);
  }

  public void setApdu(int len, byte cls, byte ins, byte p1, byte p2, byte[] body, int le) {
    // One extra byte is reserved for Le. len must already count the header, the Lc byte and the
    // data, as the overloads compute it: 4, or 5 plus the body length.
    buf = new byte[(le >= 0) ? len + 1 : len];

    int l = (body == null) ? 0 : body.length;
    // lc and le are set before encodeBody because it reads these fields rather than taking them as
    // arguments.
    this.lc = l;
    this.le = le;

    if ((l > 255) || (le > 255)) {
      throw new IllegalArgumentException("command or response data exceed 256 bytes.");
    }

    byte[] encodedBody = encodeBody(body);
    int bufLen = (encodedBody == null) ? 0 : encodedBody.length;

    buf[CLA] = cls;
    buf[INS] = ins;
    buf[P1] = p1;
    buf[P2] = p2;
    // The tail goes right after the four header bytes.
    if (encodedBody != null) System.arraycopy(encodedBody, 0, buf, 4, bufLen);
  }

  /**
   * Only the one-byte Lc form is parsed. With more than five bytes, byte 4 is Lc and a byte past
   * the data is Le. Exactly five bytes means byte 4 is Le and there is no data.
   */
  public void setApdu(byte[] newBuf) {
    buf = newBuf;

    int length = buf.length;
    if (length > 5) {
      // short Lc, followed by the data and an optional Le
      int currentLc = buf[4] & 0xFF;
      this.lc = currentLc;

      byte[] data = new byte[currentLc];
      System.arraycopy(buf, 5, data, 0, currentLc);
      this.data = data;

      if (length - 5 > this.lc) {
        this.le = buf[length - 1] & 0xFF;
      } else {
        this.le = -1;
      }
    } else if (length == 5) {
      this.le = buf[length - 1] & 0xFF;
    }
  }

  public void setClassByte(byte cls) {
    buf[CLA] = cls;
  }

  public void setInstruction(byte ins) {
    buf[INS] = ins;
  }

  public void setParameter1(byte p1) {
    buf[P1] = p1;
  }

  public void setParameter2(byte p2) {
    buf[P2] = p2;
  }

  /**
   * Returns the internal array itself, so writes to it change this command.
   */
  public final byte[] toBytes() {
    return buf;
  }

  public String toString() {
    return HexString.bytesToHexString(toBytes());
  }

  /**
   * Hex of the whole command, then one CRLF-ended line each for P1, P2 and data, with the subclass
   * meaning after each hex value.
   */
  public String toVerbose() {
    StringBuffer sb = new StringBuffer();

    sb.append(HexString.bytesToHexString(buf))
        .append("\r\n")
        .append("   ").append("|---   ")
        .append("P1 : ").append(HexString.byteToHexString(buf[P1]) + ", ").append(getMeaningOfP1())
        .append("\r\n")
        .append("   ").append("|---   ")
        .append("P2 : ").append(HexString.byteToHexString(buf[P2]) + ", ").append(getMeaningOfP2())
        .append("\r\n")
        .append("   ").append("|---   ")
        .append("Data : ").append(HexString.bytesToHexString(data) + ", ").append(getMeaningOfData())
        .append("\r\n");

    return sb.toString();
  }
}
