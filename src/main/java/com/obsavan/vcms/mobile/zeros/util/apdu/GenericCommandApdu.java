/*
 * Concrete command APDU with no command-specific meaning. The constructors only work out the
 * buffer length, 4 for a bare header or 5 plus the body length when data is given, and hand off to
 * the inherited setApdu. The meaning methods just echo the hex followed by " : ".
 */
package com.obsavan.vcms.mobile.zeros.util.apdu;

import com.obsavan.vcms.mobile.zeros.util.HexString;

public class GenericCommandApdu extends CommandApdu {

  public GenericCommandApdu(byte cls, byte ins, byte p1, byte p2) {
    this(4, cls, ins, p1, p2, null, -1);
  }

  public GenericCommandApdu(byte cls, byte ins, byte p1, byte p2, int le) {
    this(4, cls, ins, p1, p2, null, le);
  }

  public GenericCommandApdu(byte cls, byte ins, byte p1, byte p2, byte[] body) {
    this((body != null) ? (body.length + 5) : 4, cls, ins, p1, p2, body, -1);
  }

  public GenericCommandApdu(byte cls, byte ins, byte p1, byte p2, byte[] body, int le) {
    // For example, a 3-byte body with le 0x10 gives len 8, and setApdu adds one byte for Le,
    // making 9.
    this((body != null) ? (5 + body.length) : 4, cls, ins, p1, p2, body, le);
  }

  public GenericCommandApdu(int len, byte cls, byte ins, byte p1, byte p2) {
    this(len, cls, ins, p1, p2, null, -1);
  }

  public GenericCommandApdu(int len, byte cls, byte ins, byte p1, byte p2, int le) {
    this(len, cls, ins, p1, p2, null, le);
  }

  public GenericCommandApdu(int len, byte cls, byte ins, byte p1, byte p2, byte[] body) {
    this(len, cls, ins, p1, p2, body, -1);
  }

  public GenericCommandApdu(int len, byte cls, byte ins, byte p1, byte p2, byte[] body, int le) {
    setApdu(len, cls, ins, p1, p2, body, le);
  }

  /**
   * Parses an already encoded command instead of building one.
   */
  public GenericCommandApdu(byte[] buf) {
    setApdu(buf);
  }

  /**
   * Java bytes are signed, so only values 0x00 to 0x7F are appended. The byte goes after the
   * current last byte whatever that holds, and the le field keeps its value.
   */
  public void addLe(byte le) {
    if (le < 0) return;
    byte[] newBuf = new byte[buf.length + 1];
    System.arraycopy(buf, 0, newBuf, 0, buf.length);
    newBuf[buf.length] = le;
    buf = newBuf;
  }

  public String getMeaningOfData() {
    return HexString.bytesToHexString(data) + " : ";
  }

  public String getMeaningOfP1() {
    return HexString.byteToHexString(buf[2]) + " : ";
  }

  public String getMeaningOfP2() {
    return HexString.byteToHexString(buf[3]) + " : ";
  }

  public String toString() {
    return HexString.bytesToHexString(toBytes());
  }
}
