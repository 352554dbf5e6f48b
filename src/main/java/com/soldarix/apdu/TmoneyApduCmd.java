/*
 * Builds command APDUs as byte arrays for the command-type codes in TmoneyDef. Four public
 * overloads switch on the type to choose CLA, INS, P1, P2, optional data and an expected response
 * length, then pass them to the private byte-level builder, which lays out the header, then Lc and
 * data, then Le. The overloads differ in what the caller may vary: nothing; P1 and an amount; P1,
 * P2, Le and a value ORed into CLA; or an amount with fixed Le values. A type without a case
 * yields null.
 */
package com.soldarix.apdu;

import com.soldarix.TmoneyDef;
import com.soldarix.utils.BinaryUtil;

public class TmoneyApduCmd {
    /**
     * CLA, INS, P1 and P2, written in that order by the private builder, so every command is at
     * least four bytes long.
     */
    final static int APDU_HEADER_LEN = 4;


    /**
     * Fixed-parameter form: the record reads use P1 0x01, and INIT_LOAD and INIT_PURCHASE have no
     * case here, so they return null. Example: APDU_BALANCE builds 90 4C 00 00 04, five bytes.
     */
    public static byte[] getApduCmd(int cmdType) {

        byte[] ret = null;

        switch (cmdType) {
            // Select
            case TmoneyDef.APDU_SELECT:
                // An empty but non-null data array makes the builder reserve an Lc slot that it
                // leaves at zero, so this SELECT becomes 00 A4 04 00 00 with no Le byte.
                ret = getApduCmd((byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00, new byte[]{}, (byte) 0);
                break;
            // Balance
            case TmoneyDef.APDU_BALANCE:
                ret = getApduCmd((byte) 0x90, (byte) 0x4C, (byte) 0x00, (byte) 0x00, null, (byte) 4);
                break;
            case TmoneyDef.APDU_TRANS_INFO:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, (byte) 0x01, (byte) 0x1c, null, (byte) 0x34);
                break;
            case TmoneyDef.APDU_PURSE_INFO:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, (byte) 0x01, (byte) 0x24, null, (byte) 0x1a);
                break;
            case TmoneyDef.APDU_PURSE_INFO_2:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, (byte) 0x01, (byte) 0x24, null, (byte) 0x2e);
                break;
            case TmoneyDef.APDU_GET_DATA:
                ret = getApduCmd((byte) 0x00, (byte) 0xCA, (byte) 0x01, (byte) 0x02, null, (byte) 0x04);
                break;
            case TmoneyDef.APDU_INIT_PARAM_UP:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x08, (byte) 0x00, null, (byte) 0x1f);
                break;
            case TmoneyDef.APDU_INIT_UNLOAD:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x01, (byte) 0x00, null, (byte) 0x1e);
                break;
            default:
                ret = null;
                break;
        }
        return ret;
    }

    /**
     * val becomes P1 for the three record-read cases, and transAmt is read only by INIT_LOAD and
     * INIT_PURCHASE, which send it as four data bytes with no Le. Example: INIT_PURCHASE gives 90
     * 40 03 00 04 followed by the four amount bytes, nine bytes in all.
     */
    public static byte[] getApduCmd(int cmdType, byte val, int transAmt) {
        byte[] ret = null;

        switch (cmdType) {
            // Select
            case TmoneyDef.APDU_SELECT:
                ret = getApduCmd((byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00, new byte[]{}, (byte) 0);
                break;
            // Balance
            case TmoneyDef.APDU_BALANCE:
                ret = getApduCmd((byte) 0x90, (byte) 0x4C, (byte) 0x00, (byte) 0x00, null, (byte) 4);
                break;
            case TmoneyDef.APDU_TRANS_INFO:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, val, (byte) 0x1c, null, (byte) 0x34);
                break;
            case TmoneyDef.APDU_INIT_LOAD:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x00, (byte) 0x00, getParseAmt(transAmt), (byte) 0);
                break;
            case TmoneyDef.APDU_INIT_PURCHASE:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x03, (byte) 0x00, getParseAmt(transAmt), (byte) 0);
                break;
            case TmoneyDef.APDU_PURSE_INFO:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, val, (byte) 0x24, null, (byte) 0x1a);
                break;
            case TmoneyDef.APDU_PURSE_INFO_2:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, val, (byte) 0x24, null, (byte) 0x2e);
                break;
            case TmoneyDef.APDU_GET_DATA:
                ret = getApduCmd((byte) 0x00, (byte) 0xCA, (byte) 0x01, (byte) 0x02, null, (byte) 0x04);
                break;
            case TmoneyDef.APDU_INIT_PARAM_UP:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x08, (byte) 0x00, null, (byte) 0x1f);
                break;
            case TmoneyDef.APDU_INIT_UNLOAD:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x01, (byte) 0x00, null, (byte) 0x1e);
                break;
            default:
                ret = null;
                break;
        }

        return ret;
    }

    /**
     * Builds a command and ORs {@code val} (the logical channel) into CLA.
     * Returns null for an unsupported command type.
     */
    public static byte[] getApduCmd(int cmdType, byte val, byte p1, byte p2, int transAmt, byte nRespLe) {
        byte[] ret = null;

        // p1 replaces the fixed P1 of the record reads and of GET_DATA; p2 and nRespLe are read
        // only by GET_DATA and GET_RESPONSE.
        switch (cmdType) {
            // Select
            case TmoneyDef.APDU_SELECT:
                ret = getApduCmd((byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00, new byte[]{}, (byte) 0);
                break;
            // Balance
            case TmoneyDef.APDU_BALANCE:
                ret = getApduCmd((byte) 0x90, (byte) 0x4C, (byte) 0x00, (byte) 0x00, null, (byte) 4);
                break;
            case TmoneyDef.APDU_TRANS_INFO:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, p1, (byte) 0x1c, null, (byte) 0x34);
                break;
            case TmoneyDef.APDU_INIT_LOAD:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x00, (byte) 0x00, getParseAmt(transAmt), (byte) 0);
                break;
            case TmoneyDef.APDU_INIT_PURCHASE:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x03, (byte) 0x00, getParseAmt(transAmt), (byte) 0);
                break;
            case TmoneyDef.APDU_PURSE_INFO:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, p1, (byte) 0x24, null, (byte) 0x1a);
                break;
            case TmoneyDef.APDU_PURSE_INFO_2:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, p1, (byte) 0x24, null, (byte) 0x2e);
                break;
            case TmoneyDef.APDU_GET_DATA:
                ret = getApduCmd((byte) 0x00, (byte) 0xCA, p1, p2, null, nRespLe);
                break;
            case TmoneyDef.APDU_INIT_PARAM_UP:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x08, (byte) 0x00, null, (byte) 0x1f);
                break;
            case TmoneyDef.APDU_INIT_UNLOAD:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x01, (byte) 0x00, null, (byte) 0x1e);
                break;
            case TmoneyDef.APDU_GET_RESPONSE:
                // GET_RESPONSE is built only by this overload. Example: val 0x01 and nRespLe 0x20
                // give 01 C0 00 00 20 after the OR below.
                ret = getApduCmd((byte) 0x00, (byte) 0xC0, (byte) 0x00, (byte) 0x00, null, nRespLe);
                break;
            default:
                // Returning here instead of breaking keeps the CLA OR below from dereferencing a
                // null array.
                return null;
        }
        // OR rather than assignment keeps the existing class bits: a 0x90 CLA with val 0x01
        // becomes 0x91, while a 0x00 CLA simply takes val.
        ret[0] |= val;
        return ret;
    }

    /**
     * Like {@link #getApduCmd(int, byte, int)}, but with the expected response length set
     * for the select and init commands.
     */
    public static byte[] getApduCmdLe(int cmdType, byte val, int transAmt) {
        byte[] ret = null;

        // The Le values equal the fixed reply lengths of the response parsers minus their two
        // status bytes. INIT_LOAD asks for 0x1e (30) against the 32-byte TmoneyApduResInitLoad,
        // and INIT_PURCHASE asks for 0x17 (23) against the 25-byte TmoneyApduResInitPurchase.
        switch (cmdType) {
            // Select
            case TmoneyDef.APDU_SELECT:
                // With Le 0x33 the SELECT is six bytes, 00 A4 04 00 00 33; the zero in the fifth
                // byte is the Lc slot reserved for the empty data array.
                ret = getApduCmd((byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00, new byte[]{}, (byte) 0x33);
                break;
            // Balance
            case TmoneyDef.APDU_BALANCE:
                ret = getApduCmd((byte) 0x90, (byte) 0x4C, (byte) 0x00, (byte) 0x00, null, (byte) 0x04);
                break;
            case TmoneyDef.APDU_TRANS_INFO:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, val, (byte) 0x1c, null, (byte) 0x34);
                break;
            case TmoneyDef.APDU_INIT_LOAD:
                // An amount plus an Le gives ten bytes: the header, Lc 04, the four amount bytes,
                // then 1E.
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x00, (byte) 0x00, getParseAmt(transAmt), (byte) 0x1e);
                break;
            case TmoneyDef.APDU_INIT_PURCHASE:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x03, (byte) 0x00, getParseAmt(transAmt), (byte) 0x17);
                break;
            case TmoneyDef.APDU_PURSE_INFO:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, val, (byte) 0x24, null, (byte) 0x1a);
                break;
            case TmoneyDef.APDU_PURSE_INFO_2:
                ret = getApduCmd((byte) 0x00, (byte) 0xB2, val, (byte) 0x24, null, (byte) 0x2e);
                break;
            case TmoneyDef.APDU_GET_DATA:
                ret = getApduCmd((byte) 0x00, (byte) 0xCA, (byte) 0x01, (byte) 0x02, null, (byte) 0x4);
                break;
            case TmoneyDef.APDU_INIT_PARAM_UP:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x08, (byte) 0x00, null, (byte) 0x1f);
                break;
            case TmoneyDef.APDU_INIT_UNLOAD:
                ret = getApduCmd((byte) 0x90, (byte) 0x40, (byte) 0x01, (byte) 0x00, null, (byte) 0x1e);
                break;
            default:
                ret = null;
                break;
        }

        return ret;
    }

    /**
     * Always returns exactly four bytes. Whatever BinaryUtil.parseBinary yields is copied to the
     * front, so a shorter result leaves trailing zero bytes, and a result longer than four bytes
     * makes arraycopy throw.
     */
    private static byte[] getParseAmt(int amount) {
        byte[] ret = new byte[4];
        byte[] amt = BinaryUtil.parseBinary(amount);
        System.arraycopy(amt, 0, ret, 0, amt.length);
        return ret;
    }


    /**
     * @param cla     CLA
     * @param ins     INS
     * @param p1      P1
     * @param p2      P2
     * @param data    {Data}; when not null an Lc byte is always added
     * @param nRespLe Length to get response data after sending
     * @return APDU C-APDU
     */
    private static byte[] getApduCmd(byte cla, byte ins, byte p1, byte p2, byte[] data, byte nRespLe) {
        int nDataLen = 0;
        byte[] bAPDUCmd = null;
        int totalLen = 0;
        int nIndex = 0;


        // DataLen Gen
        if (data != null) {
            nDataLen = data.length;
            // The Lc slot is counted whenever data is non-null, even when it is empty. With four
            // data bytes the length is 4 + 1 + 4 = 9 before any Le.
            totalLen = APDU_HEADER_LEN + 1 + nDataLen;
        } else {
            totalLen = APDU_HEADER_LEN;
        }

        // A zero nRespLe means the Le byte is left out entirely rather than written as 00.
        if (nRespLe != 0) {
            totalLen += 1;
        }

        bAPDUCmd = new byte[totalLen];

        bAPDUCmd[nIndex++] = cla;
        bAPDUCmd[nIndex++] = ins;
        bAPDUCmd[nIndex++] = p1;
        bAPDUCmd[nIndex++] = p2;

        // Lc is written only for non-empty data, so an empty array leaves its reserved byte at the
        // zero a new array holds. The byte cast keeps only the low eight bits of the length.
        if (nDataLen > 0) {
            bAPDUCmd[nIndex++] = (byte) data.length;
            System.arraycopy(data, 0, bAPDUCmd, nIndex, data.length);
        }

        // Le always goes into the last byte
        if (nRespLe != 0) {
            // Writing at totalLen - 1 places Le after the data, or after the empty Lc slot,
            // without moving nIndex past the copied bytes.
            bAPDUCmd[totalLen - 1] = nRespLe;
        }

        return bAPDUCmd;
    }

}
