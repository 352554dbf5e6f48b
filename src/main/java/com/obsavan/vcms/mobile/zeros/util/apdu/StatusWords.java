/*
 * Named two-byte status words, SW1 then SW2, meant for comparing with ResponseApdu.equals. Some
 * values appear under more than one name, so a response matching one also matches the other. 6A80
 * is both ISO_WRONG_DATA and GP_INCORRECT_VALUES_IN_COMMAND_DATA, and 6A82 is both
 * ISO_FILE_NOT_FOUND and APPLICATION_NOT_FOUND.
 */
package com.obsavan.vcms.mobile.zeros.util.apdu;

public class StatusWords {

  public static byte[] ISO_NO_ERROR = {(byte) 0x90, (byte) 0x00};
  /**
   * SW2 here is 00, and equals compares both bytes exactly, so a response with 61 and any other
   * SW2 does not match this name.
   */
  public static byte[] ISO_BYTES_REMAINING_00 = {(byte) 0x61, (byte) 0x00};
  public static byte[] ISO_WRONG_LENGTH = {(byte) 0x67, (byte) 0x00};
  public static byte[] ISO_SECURITY_STATUS_NOT_SATISFIED = {(byte) 0x69, (byte) 0x82};
  public static byte[] ISO_FILE_INVALID = {(byte) 0x69, (byte) 0x83};
  public static byte[] ISO_DATA_INVALID = {(byte) 0x69, (byte) 0x84};
  public static byte[] ISO_CONDITIONS_NOT_SATISFIED = {(byte) 0x69, (byte) 0x85};
  public static byte[] ISO_COMMAND_NOT_ALLOWED = {(byte) 0x69, (byte) 0x86};
  public static byte[] ISO_APPLET_SELECT_FAILED = {(byte) 0x69, (byte) 0x99};
  public static byte[] ISO_WRONG_DATA = {(byte) 0x6A, (byte) 0x80};
  public static byte[] ISO_FUNC_NOT_SUPPORTED = {(byte) 0x6A, (byte) 0x81};
  public static byte[] ISO_FILE_NOT_FOUND = {(byte) 0x6A, (byte) 0x82};
  public static byte[] ISO_RECORD_NOT_FOUND = {(byte) 0x6A, (byte) 0x83};
  public static byte[] ISO_INCORRECT_P1P2 = {(byte) 0x6A, (byte) 0x86};
  public static byte[] ISO_WRONG_P1P2 = {(byte) 0x6B, (byte) 0x00};
  /**
   * As with ISO_BYTES_REMAINING_00, only a response whose SW2 is 00 matches this name.
   */
  public static byte[] ISO_CORRECT_LENGTH_00 = {(byte) 0x6C, (byte) 0x00};
  public static byte[] ISO_INS_NOT_SUPPORTED = {(byte) 0x6D, (byte) 0x00};
  public static byte[] ISO_CLA_NOT_SUPPORTED = {(byte) 0x6E, (byte) 0x00};
  public static byte[] ISO_UNKNOWN = {(byte) 0x6F, (byte) 0x00};

  /**
   * Same SW1 as the 6A group above, with SW2 84.
   */
  public static byte[] ISO_FILE_FULL = {(byte) 0x6A, (byte) 0x84};

  public static byte[] GP_MORE_DATA_AVAILABLE = {(byte) 0x63, (byte) 0x10};
  public static byte[] GP_INCORRECT_VALUES_IN_COMMAND_DATA = {(byte) 0x6A, (byte) 0x80};
  public static byte[] APPLICATION_NOT_FOUND = {(byte) 0x6A, (byte) 0x82};
  public static byte[] GP_REFERENCED_DATA_NOT_FOUND = {(byte) 0x6A, (byte) 0x88};
  public static byte[] APPLICATION_INVALIDATED = {(byte) 0x62, (byte) 0x83};
  public static byte[] MULTOS_APPLICATION_NOT_LOADED = {(byte) 0x9D, (byte) 0x20};

  /**
   * SW1 62 is shared with APPLICATION_INVALIDATED; only SW2 tells the two apart.
   */
  public static byte[] UICC_MORE_DATA_AVAILABLE = {(byte) 0x62, (byte) 0xF1};

}
