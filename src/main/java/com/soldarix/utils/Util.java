/*
 * Static helpers that treat byte arrays as C-style zero-terminated strings. They measure, compare,
 * copy, concatenate, trim and pad them, parse and format numbers (digit grouping with commas, hex
 * digits, little- and big-endian integer packing), format times from a default-zone Calendar, and
 * resize arrays. Almost every byte-string helper builds on STRLEN, which stops at the first zero
 * byte or at the array end, so a terminator is optional in the input. Copies take separate
 * destination and source offsets. STRCPY and the Ignore* helpers write a terminating zero after
 * the copied bytes, so the destination needs one spare byte, while STRNCPY writes none. ATOI
 * chains these helpers: it trims right spaces, removes commas and cuts at the dot, then parses.
 */
package com.soldarix.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

/**
 * Holds only static members and no fields other than constants, so calls share no state.
 */
public final class Util {

    public static final int FONT_IMG_WIDTH = 4;
    public static final int FONT_IMG_HEIGHT = 6;
    public static final int FONT_IMG_MEDIUM_WIDTH = 5;
    public static final int FONT_IMG_MEDIUM_HEIGHT = 10;
    /**
     * Byte value of the ASCII character '0'; STRNCPYToZero fills left margins with it.
     */
    public static final int ASCII_TRANS_ZERO_BASE = 48;
    public static final int SIZE_INT = 4;
    public static final int SIZE_SHORT = 2;
    public static final int IDF_TEXT_TRANSPARENT = 0;
    public static final int CONVERT_NO_EXTRACT_SPACE = 4096;
    /**
     * ATUtilToCase uppercases when its direction equals DIR_UP and lowercases for any other value.
     */
    public static final int DIR_UP = 0;
    public static final int DIR_DOWN = 1;
    public static final int DIR_LEFT = 2;
    public static final int DIR_RIGHT = 3;

    /**
     * Writes to standard output with a fixed prefix; when bLnFeed is true an empty line is printed
     * first.
     */
    public static void debugPrint(String strLog, boolean bLnFeed) {
        if (bLnFeed) {
            System.out.println();
        }
        System.out.println("[TMONEY]:::::" + strLog);
    }

    public static void debugPrint(String strLog) {
        System.out.println("[TMONEY]:::::" + strLog);
    }

    public static final int STRLEN(byte[] szText) {
        return STRLEN(szText, 0);
    }

    /**
     * Counts bytes from nLoc up to the first zero or the array end. For {'a','b',0,'c'} it gives 2
     * from offset 0 and 1 from offset 3. When nLoc is at or past the end, max is zero or negative
     * and the result is 0.
     */
    public static final int STRLEN(byte[] szText, int nLoc) {
        int i = 0;

        int max = szText.length - nLoc;
        for (i = 0; i < max && szText[nLoc + i] != 0; i++);
        return i;
    }

    /**
     * The String is encoded with the platform default charset, so the count is of encoded bytes,
     * not of chars.
     */
    public static final int STRLEN(String strText) {
        return STRLEN(strText.getBytes(), 0);
    }

    /**
     * Returns String.compareTo's difference, which can be any int, not only -1, 0 or 1.
     */
    public static final int STRCMP(String strSrc1, String strSrc2) {
        return strSrc1.compareTo(strSrc2);
    }

    /**
     * Compares up to the shorter terminated length using signed bytes, so bytes at or above 0x80
     * sort before ASCII. When one string is a prefix of the other, the shorter one is smaller:
     * "ab" against "abc" gives -1.
     */
    public static final int STRCMP(byte[] szSrc1, int nLoc1, byte[] szSrc2, int nLoc2) {
        int len1 = STRLEN(szSrc1, nLoc1);
        int len2 = STRLEN(szSrc2, nLoc2);
        int len = Math.min(len1, len2);

        for (int i = 0; i < len; i++) {
            if (szSrc1[nLoc1] == szSrc2[nLoc2]) {
                nLoc1++;
                nLoc2++;
                continue;
            } else if (szSrc1[nLoc1] < szSrc2[nLoc2]) {
                return -1;
            } else {
                return 1;
            }
        }
        if (len1 < len2) {
            return -1;
        } else if (len1 > len2) {
            return 1;
        }
        return 0;

    }

    /**
     * Same as STRCMP but stops after nLen bytes. Length breaks a tie only when a string ended
     * before nLen. "abcX" and "abcY" with nLen 3 give 0, and "ab" and "abc" with nLen 5 give -1.
     * "ab" and "abc" with nLen 2 give 0, because nLen is not greater than the compared length.
     */
    public static int STRNCMP(byte[] szSrc1, int nLoc1, byte[] szSrc2, int nLoc2, int nLen) {
        int len1 = STRLEN(szSrc1, nLoc1);
        int len2 = STRLEN(szSrc2, nLoc2);
        int len = Math.min(len1, len2);
        len = Math.min(len, nLen);
        for (int i = 0; i < len; i++) {
            if (szSrc1[nLoc1] == szSrc2[nLoc2]) {
                nLoc1++;
                nLoc2++;
                continue;
            } else if (szSrc1[nLoc1] < szSrc2[nLoc2]) {
                return -1;
            } else {
                return 1;
            }
        }
        if (nLen > len) {
            if (len1 < len2) {
                return -1;
            } else if (len1 > len2) {
                return 1;
            }
        }
        return 0;
    }

    public static byte[] STRDUP(byte[] pszSrc) {
        return STRDUP(pszSrc, 0);
    }

    /**
     * The offset indexes the default-charset encoding of the String, not its chars; a null String
     * gives null.
     */
    public static byte[] STRDUP(String szSrc, int nOffset) {
        if (szSrc == null) {
            return null;
        }
        return STRDUP(szSrc.getBytes(), nOffset);
    }

    /**
     * Allocates exactly the terminated length plus one and sets the last byte to 0, so the copy is
     * always terminated. A null source gives null.
     */
    public static byte[] STRDUP(byte[] pszSrc, int nOffset) {
        if (pszSrc == null) {
            return null;
        }
        int len = Util.STRLEN(pszSrc, nOffset);
        byte[] buf = new byte[len + 1];
        System.arraycopy(pszSrc, nOffset, buf, 0, len);

        buf[len] = 0;
        return buf;
    }

    public static final int STRCPY(byte[] bytesDest, String strSrc) {
        return STRCPY(bytesDest, 0, strSrc.getBytes(), 0);
    }

    public static final int STRCPY(byte[] bytesDest, byte[] bytesSrc) {
        return STRCPY(bytesDest, 0, bytesSrc, 0);
    }

    public static final int STRCPY(byte[] bytesDest, int nDestLoc, String strSrc) {
        return STRCPY(bytesDest, nDestLoc, strSrc.getBytes(), 0);
    }

    /**
     * Copies at most the room left before the last destination byte, so the terminator always
     * fits. A 5-byte destination and source "hello" copy 4 bytes, set dest[4]=0 and return 4. The
     * return value excludes the terminator.
     */
    public static final int STRCPY(byte[] bytesDest, int nDestLoc, byte[] bytesSrc, int nSrcLoc) {
        int len = STRLEN(bytesSrc, nSrcLoc);
        len = Math.min(bytesDest.length - nDestLoc - 1, len);
        if (len != 0) {
            System.arraycopy(bytesSrc, nSrcLoc, bytesDest, nDestLoc, len);
        }
        bytesDest[nDestLoc + len] = 0;
        return len;
    }

    /**
     * Appends at dest's current terminator. The result is only the number of bytes appended, not
     * the new total length.
     */
    public static final int STRCAT(byte[] bytesDest, String strSrc) {
        return STRCPY(bytesDest, STRLEN(bytesDest, 0), strSrc.getBytes(), 0);
    }

    /**
     * Unlike the overload above, this one encodes strSrc with AsciiGetBytes (low byte of each
     * char) and measures dest's existing length from nDestLoc.
     */
    public static final int STRCAT(byte[] bytesDest, int nDestLoc, String strSrc) {
        return STRCPY(bytesDest, nDestLoc + STRLEN(bytesDest, nDestLoc), AsciiGetBytes(strSrc), 0);
    }

    /**
     * Returns the whole length from nDestLoc after appending: dest "ab" plus source "cd" gives 2 +
     * 2 = 4.
     */
    public static final int STRCAT(byte[] bytesDest, int nDestLoc, byte[] bytesSrc, int nSrcLoc) {
        int len = STRLEN(bytesDest, nDestLoc);
        return len + STRCPY(bytesDest, nDestLoc + len, bytesSrc, nSrcLoc);
    }

    /**
     * Copies min(terminated source length, nLen) bytes and writes no terminator. Destination bytes
     * after the copy keep their old values.
     */
    public static final int STRNCPY(byte[] bytesDest, int nDestLoc, byte[] bytesSrc, int nSrcLoc, int nLen) {
        int len = STRLEN(bytesSrc, nSrcLoc);
        len = Math.min(len, nLen);
        if (len == 0) {
            return len;
        }
        System.arraycopy(bytesSrc, nSrcLoc, bytesDest, nDestLoc, len);
        return len;
    }

    /**
     * Pads the copy with spaces up to nLen bytes and writes no terminator, so it fills fixed-width
     * fields. Source "ab" with nLen 5 gives "ab   " and returns 5. If the copied bytes exactly
     * reach the end of dest, no padding is written and the copied length is returned.
     */
    public static final int STRNCPYToSpace(byte[] bytesDest, int nDestLoc, byte[] bytesSrc, int nSrcLoc, int nLen) {
        int len = STRLEN(bytesSrc, nSrcLoc);
        len = Math.min(len, nLen);
        len = Math.min(nLen, len);

        System.arraycopy(bytesSrc, nSrcLoc, bytesDest, nDestLoc, len);

        if (len == bytesDest.length - nDestLoc) {
            return len;
        }

        for (int idx = len; idx < nLen; idx++) {
            bytesDest[nDestLoc + idx] = (byte) ' ';
        }

        return nLen;

    }

    /**
     * 좌측 공백 byte를 건너뛰고 나머지를 dest에 복사한 뒤 0으로 끝맺는다.
     */
    public static int IgnoreLeftSpace(byte[] szDest, int nDestLoc, byte[] szSrc, int nSrcLoc, int nLen) {

        // nLen counts bytes from nSrcLoc; each skipped space moves the start forward and shortens
        // the count. "  ab" with nLen 4 skips 2, copies "ab", sets dest[2]=0 and returns 2. The
        // terminator is placed at nLen, so dest needs nLen+1 bytes from nDestLoc.
        while (nLen > 0 && szSrc[nSrcLoc] == (byte) ' ') {
            nSrcLoc++;
            nLen -= 1;
        }

        Util.STRNCPY(szDest, nDestLoc, szSrc, nSrcLoc, nLen);

        szDest[nDestLoc + nLen] = 0;

        return nLen;
    }

    /**
     * 우측 공백 byte를 제외하고 dest에 복사한 뒤 0으로 끝맺는다.
     */
    public static int IgnoreRightSpace(byte[] szDest, int nDestLoc, byte[] szSrc, int nSrcLoc, int nLen) {
        // STRNCPYWithIgnoreSpace copies and drops trailing spaces, and the terminator then closes
        // the trimmed text. "ab  " with nLen 4 gives "ab" and returns 2.
        int nPrntLen = Util.STRNCPYWithIgnoreSpace(szDest, nDestLoc, szSrc, nSrcLoc, nLen);

        szDest[nDestLoc + nPrntLen] = 0;
        return nPrntLen;
    }

    public static int IgnoreSpace(byte[] szDest, int nDestLoc, byte[] szSrc, int nSrcLoc, int nLen) {
        // The right trim goes first into a zero-filled temp of nLen+1 bytes, which gives a
        // terminated, shortened text whose length the left trim can use. "  ab  " becomes "  ab"
        // (4), then "ab" (2).
        byte[] pTemp = new byte[nLen + 1];

        int nPrntLen = IgnoreRightSpace(pTemp, 0, szSrc, nSrcLoc, nLen);

        return IgnoreLeftSpace(szDest, nDestLoc, pTemp, 0, nPrntLen);
    }

    public static final int BYTENCPY(byte[] bytesDest, int nDestLoc, byte[] bytesSrc, int nSrcLoc, int nLen) {
        // A raw copy that ignores zero bytes. The count is capped by the whole source array
        // length, not by the bytes after nSrcLoc. A null source copies nothing and returns 0.
        if (bytesSrc == null) {
            return 0;
        }

        int len = Math.min(bytesSrc.length, nLen);
        System.arraycopy(bytesSrc, nSrcLoc, bytesDest, nDestLoc, len);
        return len;
    }

    public static void BytesAdd(byte[] dest, int offset, byte[] src) {
        // Copies the whole of src into dest starting at offset; dest must have src.length bytes
        // free there.
        System.arraycopy(src, 0, dest, offset, src.length);
    }

    public static final int SHORTNCPY(short[] bytesDest, int nDestLoc, short[] bytesSrc, int nSrcLoc, int nLen) {
        // The short[] counterpart of BYTENCPY, copied element by element; the cap is the source
        // array length.
        int len = Math.min(bytesSrc.length, nLen);

        for (int idx = 0; idx < len; idx++) {
            bytesDest[nDestLoc + idx] = bytesSrc[nSrcLoc + idx];
        }

        return len;
    }

    /**
     * 우측에서 해당 문자를 찾아 0으로 메꾼다. 전달되는 길이를 이용하여 0 으로 메꾼다.
     */
    public final static int TrimRight(byte[] szText, int nStartLoc, char cDelimiter, int nLen) {
        // A length of -1 means: use the terminated length from nStartLoc. Walking back from the
        // last byte, every delimiter or zero becomes 0 until another byte is met. "ab  " with nLen
        // 4 zeroes indexes 3 and 2 and returns 2. "abc" with nLen 3 changes nothing and returns 3.
        // A length of 0 returns 0 at once.
        if (nLen == 0) {
            return 0;
        }

        int len = nLen - 1;
        if (nLen == -1) {
            len = STRLEN(szText, nStartLoc) - 1;
            if (len < 0) {
                return 0;
            }
        }
        int i = len;
        for (; i >= 0; i--) {
            if (szText[nStartLoc + i] == cDelimiter || szText[nStartLoc + i] == 0) {
                szText[nStartLoc + i] = 0;
            } else {
                break;
            }

        }

        // If the last byte survived, nothing was trimmed and the full length is returned;
        // otherwise the remaining terminated length is measured.
        if (szText[nStartLoc + len] != 0) {
            return len + 1;
        }

        return STRLEN(szText, nStartLoc);
    }

    public static void MEMSET(byte[] szDest, int nDestLoc, byte byteValue, int nLen) {
        // Fills bytes nDestLoc to nDestLoc+nLen-1; a zero or negative nLen writes nothing.
        int CenterEnd = nDestLoc + nLen;
        for (int i = nDestLoc; i < CenterEnd; i++) {
            szDest[i] = byteValue;
        }
    }

    public static String FormatDateStr(String strDate) {
        // Only 8-character input that is not all zeros is formatted, as "12345678" ->
        // "1234/56/78"; anything else gives an empty string.
        if (strDate.length() != 8 || strDate.equals("00000000")) {
            return "";
        }

        StringBuffer buf = new StringBuffer(strDate.length() + 1);
        buf.append(strDate.substring(0, 4)).append("/");
        buf.append(strDate.substring(4, 6)).append("/");
        buf.append(strDate.substring(6, 8));
        return new String(buf);
    }

    public final static byte[] RemoveChar(byte[] szInValue, char cRemove) {

        return RemoveChar(szInValue, 0, cRemove);
    }

    /**
     * The result has the original terminated length plus one, so removing characters leaves extra
     * zero bytes after the terminator. "1,234" with ',' removed gives "1234" followed by two
     * zeros. The char is compared through its low byte.
     */
    public final static byte[] RemoveChar(byte[] szInValue, int nLoc, char cRemove) {
        int len = STRLEN(szInValue, nLoc);
        int i = 0;
        int loc = 0;

        byte[] cResult = new byte[len + 1];
        for (i = 0; i < len; i++) {
            if (szInValue[nLoc + i] != (byte) cRemove) {
                cResult[loc++] = szInValue[nLoc + i];
            }
        }
        cResult[loc] = 0;

        return cResult;
    }

    /**
     * Works on a fresh nSize-byte copy, so the source is not changed. No terminator is added. When
     * pnReplaced is given, its first element receives the replacement count. ATOI replaces '.'
     * with 0 here, which cuts the text at the dot for later STRLEN calls.
     */
    public final static byte[] ReplaceChar(byte[] pszSrc, int nOffset, int nSize, byte cOrg, byte cReplace, short[] pnReplaced) {
        int i = 0;
        short cnt = 0;

        byte[] buf = CloneBytes(pszSrc, nOffset, nSize);
        for (i = 0; i < nSize; i++) {
            if (buf[i] == cOrg) {
                buf[i] = cReplace;
                cnt = (short) (cnt + 1);
            }

        }

        if (pnReplaced != null) {
            pnReplaced[0] = cnt;
        }
        return buf;
    }

    public final static byte[] CloneBytes(byte[] bytesSrc, int nLoc, int nSize) {
        // Copies exactly nSize bytes from nLoc, zeros included.
        byte[] bytes = new byte[nSize];
        System.arraycopy(bytesSrc, nLoc, bytes, 0, nSize);
        return bytes;
    }

    public final static byte[] CloneBytesArray(byte[] bytesSrc) {
        int len = bytesSrc.length;
        // An empty source gives null rather than an empty array.
        if (len == 0) {
            return null;
        }
        byte[] bytes = new byte[len];

        System.arraycopy(bytesSrc, 0, bytes, 0, len);

        return bytes;
    }

    /**
     * LEFT MARGIN에 대한 부분을 0으로 채워준다.
     */
    public final static void RightAlignedNumericString(byte[] szDest, int nDestLoc, int nNum, int nLen) {

        // Writes the decimal text of nNum right-aligned in an nLen-byte field with '0' padding: 42
        // with nLen 5 gives "00042". No terminator is written.
        STRNCPYToZero(szDest, nDestLoc, AsciiGetBytes(Integer.toString(nNum)), 0, nLen);

    }

    public static void STRNCPYToZero(byte[] szDest, int nDestLoc, byte[] szSrc, int nSrcLoc, int nLen) {
        int nValueLen = STRLEN(szSrc, nSrcLoc);
        // nLen is the whole field width; the margin before the digits is filled with ASCII '0' and
        // then the digits follow it.
        int nMarginLen = nLen - nValueLen;
        MEMSET(szDest, nDestLoc, (byte) ASCII_TRANS_ZERO_BASE, nMarginLen);
        System.arraycopy(szSrc, nSrcLoc, szDest, nDestLoc + nMarginLen, nValueLen);
    }

    public static int STRNCPYWithIgnoreSpace(byte[] szDest, int nDestLoc, byte[] szSrc, int nSrcLoc, int nLen) {
        // The temp is zero-filled and one byte longer than nLen, so TrimRight sees terminated text
        // and the source is left untouched. The trimmed bytes then go to dest with no terminator,
        // and the trimmed length is returned.
        byte[] szTemp = new byte[nLen + 1];
        int nCopyLen = STRNCPY(szTemp, 0, szSrc, nSrcLoc, nLen);
        int nTrimLen = TrimRight(szTemp, 0, ' ', nCopyLen);
        STRNCPY(szDest, nDestLoc, szTemp, 0, nTrimLen);
        return nTrimLen;
    }

    /**
     * 앞쪽의 '0' 문자를 제외하고 복사한다. bCommaValue 이면 정수부를 콤마형태로 만들어 복사한다.
     */
    public static int STRNCPYWithIgnoreZeroChar(byte[] szDest, int nDestLoc, byte[] szSrc, int nSrcLoc, int nLen,
            boolean bCommaValue) {
        // A negative nLen means: use the terminated length from nSrcLoc. nEnd is fixed before
        // leading zeros are skipped, so the dot search below still reaches the original end.
        if (nLen < 0) {
            nLen = STRLEN(szSrc, nSrcLoc);
        }
        int nEnd = nSrcLoc + nLen;

        while (nLen > 0 && szSrc[nSrcLoc] == '0') {
            nSrcLoc++;
            nLen--;
        }

        // 소수점 위치와 소수점부터 끝까지의 길이
        int nDotLen = 0;
        int nDotLoc = -1;
        // The dot is only looked for when comma grouping is requested. nDotLen counts the dot and
        // everything after it up to nEnd.
        if (bCommaValue && nSrcLoc < nEnd) {
            for (int i = nSrcLoc; i < nEnd; i++) {
                if (szSrc[i] == '.') {
                    nDotLen = nEnd - i;
                    nDotLoc = i;
                    break;
                }
            }
        }

        // 모두 '0'이거나 소수점으로 시작하면 '0' 하나를 남긴다.
        if (nLen == 0 || szSrc[nSrcLoc] == '.') {
            // Steps back onto the last skipped '0' so the output keeps one: "0000" becomes "0" and
            // "00.5" becomes "0.5".
            nSrcLoc--;
            nLen++;
        }

        if (bCommaValue) {
            // Groups only the integer part and then appends the original fraction. "001234.50"
            // skips to "1234.50", finds the dot with length 3, groups "1234" as "1,234" and
            // appends ".50". It writes 8 bytes and returns 8.
            byte[] szTemp = new byte[nLen + 1];
            if (nDotLoc != -1) {
                nLen -= nDotLen;
            }
            System.arraycopy(szSrc, nSrcLoc, szTemp, 0, nLen);
            szTemp[nLen] = 0;
            String strTemp = MakeCommaValueFromBytes(szTemp, 0);
            if (nDotLoc != -1) {
                strTemp = strTemp + new String(szSrc, nDotLoc, nDotLen);
            }
            nLen = BYTENCPY(szDest, nDestLoc, AsciiGetBytes(strTemp), 0, strTemp.length());
        } else {
            // Without grouping, the bytes after the leading zeros are copied unchanged with no
            // terminator.
            System.arraycopy(szSrc, nSrcLoc, szDest, nDestLoc, nLen);
        }
        return nLen;
    }

    public static int STRNCPYWithIgnoreZeroChar0(byte[] pDest, int nDestLoc, byte[] pSrc, int nSrcLoc, int nLen,
            boolean bCommaValue) {
        // Same copy as STRNCPYWithIgnoreZeroChar, then a zero after the copied bytes, so pDest
        // needs one extra byte.
        int nCopyLen = STRNCPYWithIgnoreZeroChar(pDest, nDestLoc, pSrc, nSrcLoc, nLen, bCommaValue);
        pDest[nDestLoc + nCopyLen] = 0;
        return nCopyLen;
    }

    public final static int GetRValue(int clrSrc) {
        // Colors are packed as 0x00RRGGBB: GetRValue(0x123456) gives 0x12, the G getter 0x34 and
        // the B getter 0x56.
        return ((clrSrc >> 16) & 0xFF);
    }

    public final static int GetGValue(int clrSrc) {
        return ((clrSrc >> 8) & 0xFF);
    }

    public final static int GetBValue(int clrSrc) {
        return (clrSrc & 0xFF);
    }

    public final static int MAKE_RGB(int R, int G, int B) {
        // color = 0x00RRGGBB;
        return ((R & 0xFF) << 16) | ((G & 0xFF) << 8) | (B & 0xFF);
    }

    public final static long ATOL(byte[] pData) {
        // Passes the whole array length rather than the terminated length.
        return ATOL(pData, 0, pData.length);
    }

    /**
     * A length of -1 means: use the terminated length. The text is decoded with the default
     * charset and logged. Any text Long.parseLong rejects, such as one with spaces or commas,
     * gives 0.
     */
    public final static long ATOL(byte[] pData, int nOffset, int nLen) {
        if (nLen == -1) {
            nLen = STRLEN(pData, nOffset);
        }
        debugPrint("ATOL >>>>>>>>>>>>>> " + new String(pData, nOffset, nLen));
        long lRc = 0L;
        try {
            lRc = Long.parseLong(new String(pData, nOffset, nLen));
        } catch (NumberFormatException err) {
            // 변환할 수 없으면 0을 돌려준다.
        }
        return lRc;
    }

    public final static int ATOI(String cString) {
        // Encodes with the default charset and parses the whole array through ATOI.
        return ATOI(cString.getBytes());
    }

    public final static boolean ISALNUM(byte byteCh) // byteCh가 알파벳 혹은 숫자이면
    {
        return (ISDIGIT(byteCh) || ISALPHA(byteCh));
    }

    public final static boolean ISALPHA(byte byteCh) // byteCh가 알파벳이면
    {
        // 65~90, 97~122
        byteCh = (byte) (byteCh | 0x20);
        // Setting bit 0x20 maps 'A'-'Z' onto 'a'-'z' and maps no other byte into that range, so
        // the result is true exactly for ASCII letters.
        return (byteCh >= 'a' && byteCh - 'a' < 26);
    }

    public final static boolean ISDIGIT(byte byteCh) // byteCh가 숫자이면
    {
        return (byteCh >= '0' && byteCh - '0' < 10);
    }

    public final static byte TOLOWER(byte byteCh) // 대문자를 소문자로
    {
        // Shifts by a fixed offset without checking the input, so callers must first confirm an
        // uppercase letter, as ATUtilToCase does with ISUPPER.
        return (byte) (byteCh - 'A' + 'a');
    }

    public final static byte TOUPPER(byte byteCh) // 소문자를 대문자로
    {
        // Also unchecked: only a lowercase letter gives a meaningful result, so ISLOWER is checked
        // before the call in ATUtilToCase.
        return (byte) (byteCh - 'a' + 'A');
    }

    public final static int ATOI(byte[] pData) {
        // Uses the full array length; the right trim inside the next overload removes trailing
        // spaces.
        return ATOI(pData, 0, pData.length);
    }

    public final static int ATOI(byte[] pData, int nOffset, int nLen) {
        if (nLen == -1) {
            nLen = STRLEN(pData, nOffset);
        }

        int nRc = 0;

        byte[] pszRetVal = new byte[nLen + 1];
        // pszRetVal is zero-filled, so the trimmed copy is terminated. "1,234.56  " becomes
        // "1,234.56", then "1234.56", then "1234" after the dot is replaced with 0, and parses to
        // 1234. Leading spaces are kept, so Integer.parseInt rejects them and the result is 0.
        IgnoreRightSpace(pszRetVal, 0, pData, nOffset, nLen);

        byte[] pszRetVal1 = RemoveChar(pszRetVal, ',');
        // 소수점 이하는 잘라낸다.
        byte[] pszRetVal2 = ReplaceChar(pszRetVal1, 0, STRLEN(pszRetVal1), (byte) '.', (byte) 0, null);

        // Blank input or input that starts with '.' gives 0 without trying to parse.
        if (STRLEN(pszRetVal2) == 0) {
            return nRc;
        }

        try {
            nRc = Integer.parseInt(MakeString(pszRetVal2, 0));
        } catch (NumberFormatException err) {
            debugPrint("##### NumberFormatException[" + MakeString(pszRetVal2, 0) + "]");
        }
        return nRc;
    }

    /**
     * 2바이트 문자가 잘리지 않도록 길이를 맞추어 문자열을 만든다.
     */
    public static String MakeKSC5601String(byte[] szSrc, int nLoc, int nLen) {
        // Each byte below 128 takes one step and any other byte is taken as the first of a
        // two-byte character. If the last step passes nEnd, one byte is dropped so a pair is not
        // split. 'a',0xB0,0xA1,0xB0 with nLen 4 steps to 1, 3, 5, so 3 bytes are decoded with the
        // default charset.
        int nEnd = nLoc + nLen;
        int i = nLoc;
        while (i < nEnd) {
            if ((szSrc[i] & 0xFF) < 128) {
                i++;
            } else {
                i += 2;
            }
        }
        int nStrLen = i > nEnd ? nLen - 1 : nLen;
        return new String(szSrc, nLoc, nStrLen);
    }

    public static String MakeString(byte[] szSrc) {
        // Decodes up to the terminator through the same pair-aware length check.
        return MakeKSC5601String(szSrc, 0, STRLEN(szSrc, 0));
    }

    public static String MakeString(byte[] szSrc, int nLoc) {
        return MakeKSC5601String(szSrc, nLoc, STRLEN(szSrc, nLoc));
    }

    public static String AddK(String cData, int nLen) {
        // Text longer than nLen loses its last four chars and gains a 'K': "1234567" with nLen 5
        // becomes "123K".
        int iLen = cData.length();
        if (iLen > nLen) {
            iLen = iLen - 4;
            StringBuffer sb = new StringBuffer(cData.substring(0, iLen));
            cData = sb.append('K').toString();
        }

        return cData;
    }

    public final static String GetCurrentTime() {
        StringBuffer s = new StringBuffer(14);
        // Builds yyyyMMddHHmmss in the default time zone. Each field after the year is padded to
        // two digits, so the result has 14 chars for a four-digit year.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        s.append(cal.get(Calendar.YEAR));

        // Calendar.MONTH counts from 0, hence the +1.
        int val = cal.get(Calendar.MONTH) + 1;

        if (val < 10) {
            s.append('0');
        }

        s.append(val);

        val = cal.get(Calendar.DATE);
        if (val < 10) {
            s.append('0');
        }

        s.append(val);

        val = cal.get(Calendar.HOUR_OF_DAY);
        if (val < 10) {
            s.append('0');
        }

        s.append(val);

        val = cal.get(Calendar.MINUTE);
        if (val < 10) {
            s.append('0');
        }

        s.append(val);

        val = cal.get(Calendar.SECOND);
        if (val < 10) {
            s.append('0');
        }

        s.append(val);

        return s.toString();
    }

    public final static void GetTimeHHMM(long uTime, byte[] szDate) {
        // Writes four ASCII digits HHMM into szDate[0..3] with no terminator. 9:05 in the default
        // zone gives "0905". Each tens or units value is a single digit, so element 0 of its char
        // array is the whole digit.
        int nCnt = 0;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(new Date(uTime));
        int visitTime = cal.get(Calendar.HOUR_OF_DAY);
        char[] szTime = null;

        szTime = String.valueOf(visitTime / 10).toCharArray();
        szDate[nCnt++] = (byte) szTime[0];

        szTime = String.valueOf(visitTime % 10).toCharArray();
        szDate[nCnt++] = (byte) szTime[0];

        visitTime = cal.get(Calendar.MINUTE);

        szTime = String.valueOf(visitTime / 10).toCharArray();
        szDate[nCnt++] = (byte) szTime[0];

        szTime = String.valueOf(visitTime % 10).toCharArray();
        szDate[nCnt++] = (byte) szTime[0];
    }

    public final static void GetTimeHH(long uTime, byte[] szHour) {
        // Writes two hour digits and a terminating zero, so szHour needs at least three bytes.
        int nCnt = 0;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(new Date(uTime));
        int visitTime = cal.get(Calendar.HOUR_OF_DAY);
        char[] szTime = null;

        szTime = String.valueOf(visitTime / 10).toCharArray();
        szHour[nCnt++] = (byte) szTime[0];

        szTime = String.valueOf(visitTime % 10).toCharArray();
        szHour[nCnt++] = (byte) szTime[0];
        szHour[nCnt++] = 0;

    }

    public final static byte[] NumToBytes(int nValue) {
        // Decimal text of nValue as ASCII bytes with no terminator; a negative value keeps its
        // '-'.
        return AsciiGetBytes(String.valueOf(nValue));
    }

    public final static byte[] AsciiGetBytes(String strSrc) {
        // Keeps only the low 8 bits of each char and adds no terminator; this is exact for ASCII
        // text.
        int len = strSrc.length();
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) strSrc.charAt(i);
        }
        return bytes;
    }

    public static boolean GetHEXDataFromRcvPacket(byte[] pRcvBuf, byte[] pData, int nOffset, int nReadLen, int nDatSize, boolean bIsAccntInfo) {
        int nWriteLen = 0;

        // Clears the first nDatSize bytes of pData. Each of the nReadLen source bytes then becomes
        // two output bytes, high nibble first, so pData needs 2*nReadLen bytes.
        MEMSET(pData, 0, (byte) 0, nDatSize);

        if (bIsAccntInfo == false) {
            // The general form gives uppercase hex digits: 0x3F becomes "3F", with nibbles 10-15
            // mapped to 'A'-'F'.
            for (int i = 0; i < nReadLen; i++, nWriteLen += 2) {
                pData[nWriteLen] = (byte) ((pRcvBuf[nOffset + i] >> 4) & 0x0f);

                if (pData[nWriteLen] >= 10) {
                    pData[nWriteLen] += 0x41 - 10;
                } else {
                    pData[nWriteLen] += 0x30;
                }

                pData[nWriteLen + 1] = (byte) (pRcvBuf[nOffset + i] & 0x0f);

                if (pData[nWriteLen + 1] >= 10) {
                    pData[nWriteLen + 1] += 0x41 - 10;
                } else {
                    pData[nWriteLen + 1] += 0x30;
                }
            }
        } else {
            // The account form keeps only decimal nibbles and turns 10-15 into a zero byte, so
            // STRLEN stops there. 0x3F gives '3' and then 0.
            for (int i = nOffset; i < nOffset + nReadLen; i++, nWriteLen += 2) {

                pData[nWriteLen] = (byte) ((pRcvBuf[i] >> 4) & 0x0f);

                if (pData[nWriteLen] < 10) {
                    pData[nWriteLen] += 0x30;
                } else {
                    pData[nWriteLen] = 0x00;
                }

                pData[nWriteLen + 1] = (byte) (pRcvBuf[i] & 0x0f);

                if (pData[nWriteLen + 1] < 10) {
                    pData[nWriteLen + 1] += 0x30;
                } else {
                    pData[nWriteLen + 1] = 0x00;
                }
            }
        }

        return true;
    }

    public static int MEMCMP(byte[] bytesMem1, int nMemLoc1, byte[] bytesMem2, int nMemLoc2, int nLen) {
        // Compares exactly nLen bytes as signed values, zeros included, and returns only -1, 0 or
        // 1.
        for (int i = 0; i < nLen; i++) {
            if (bytesMem1[nMemLoc1] == bytesMem2[nMemLoc2]) {
                nMemLoc1++;
                nMemLoc2++;
                continue;
            }

            if (bytesMem1[nMemLoc1] < bytesMem2[nMemLoc2]) {
                return -1;
            } else {
                return 1;
            }

        }

        return 0;
    }

    public static int BytesToInt(byte[] b, int off, int size) {
        int nResult = 0;
        for (int i = 0; i < size; i++) {
            // Little-endian: the byte at off is the lowest. {0x34,0x12} with size 2 gives 0x1234.
            nResult |= (b[off + i] & 0xFF) << (i * 8);
        }
        return nResult;
    }

    public static long BytesToLong(byte[] b, int off, int size) {
        long nResult = 0;
        for (int i = 0; i < size; i++) {
            // Casting to long before the shift lets up to eight bytes be assembled little-endian.
            nResult |= (long) (b[off + i] & 0xFF) << (i * 8);
        }
        return nResult;
    }

    public static int BytesToIntByBidEndian(byte[] b, int off, int size) {

        int nResult = 0;
        for (int i = 0; i < size; i++) {
            // Big-endian: the byte at off is the highest. {0x12,0x34} gives 0x1234.
            nResult |= (b[off + i] & 0xFF) << ((size - i - 1) * 8);
        }
        return nResult;
    }

    public static void IntToBytes(byte[] bytesValue, int nLoc, int nSize, int nValue) {
        for (int i = 0; i < nSize; i++) {
            // Writes the low nSize bytes of nValue little-endian: 0x1234 with nSize 2 gives
            // {0x34,0x12}.
            bytesValue[nLoc + i] = (byte) (nValue >>> (i * 8));
        }
    }

    public static byte[] IntToBytes(int nSize, int nValue) {
        // Same little-endian layout as the overload above, into a new array.
        byte[] data = new byte[nSize];

        for (int i = 0; i < nSize; i++) {
            data[i] = (byte) (nValue >>> (i * 8));
        }

        return data;
    }

    public static long LongFromBytes(byte[] b, int off, int size) {
        byte[] buf = new byte[size + 1];
        // Leading '0' characters are stripped first, with no comma grouping. "000120" parses as
        // 120 and all zeros as "0". Text Long.parseLong rejects gives 0.
        int len = STRNCPYWithIgnoreZeroChar(buf, 0, b, off, size, false);
        String str = new String(buf, 0, len);
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException err) {
            return 0L;
        }
    }

    public static boolean IsNumericString(String strDigit) {
        try {
            int nRc;
            // True only when Integer.parseInt accepts the text: "+5" is true, while " 5", "1,000"
            // and values outside int range are false.
            nRc = Integer.parseInt(strDigit);
        } catch (NumberFormatException err) {
            return false;
        }

        return true;
    }

    public static boolean packToHex(byte[] pBuf, int nBufOffset, byte[] pData, int nDataOffset, int nPackedSize) {
        byte a;
        byte b;

        int nEnd = nDataOffset + nPackedSize;
        for (int i = nDataOffset; i < nEnd; i++, nBufOffset += 2) {
            // The reverse of the hex expansion above. Each pair of characters from nBufOffset
            // becomes one byte: chars at or above 'A' are read as 'A'-'F' and others as digits, so
            // "1A" gives 0x1A. 2*nPackedSize chars are read.
            a = (byte) ((pBuf[nBufOffset]) - ((pBuf[nBufOffset] >= 0x41) ? (0x41 - 10) : (0x30)));
            b = (byte) ((pBuf[nBufOffset + 1]) - ((pBuf[nBufOffset + 1] >= 0x41) ? (0x41 - 10) : (0x30)));
            pData[i] = (byte) ((a << 4) | b);
        }
        return true;
    }

    public static boolean HasBitProp(int nPropRep, int nProp) {
        // True when the two masks share any set bit.
        return ((nPropRep & nProp) != 0);
    }

    /**
     * 소수점 이하가 있는 문자열의 정수부를 콤마형태 문자열로 바꾼다.
     */
    public static String MakeCommaValueFromBytesWithDot(byte[] szInValue, int nOffset) {
        // Everything before the first dot is grouped and the dot part is copied as it is.
        // "1234567.89" gives "1,234,567" plus ".89". The result array has the exact size, with no
        // terminator.
        int nDataLen = STRLEN(szInValue, nOffset);

        // 숫자부분을 찾는다.
        int i = 0;
        while (i < nDataLen && szInValue[nOffset + i] != (byte) '.') {
            i++;
        }

        // 소수점부터 끝까지의 길이
        int nDetailLen = nDataLen - i;

        // 순수 숫자만 추출한다.
        byte[] szTemp = new byte[i];
        STRNCPY(szTemp, 0, szInValue, nOffset, i);

        // 순수 숫자만 콤마문자형으로 완성한다.
        String strTemp = MakeCommaValueFromBytes(szTemp, 0);

        int nLen = STRLEN(strTemp);

        // 최종문자열을 만든다.
        byte[] szResult = new byte[nLen + nDetailLen];

        // 콤마문자형으로 복사한다.
        STRNCPY(szResult, 0, strTemp.getBytes(), 0, nLen);

        // 소수점 아래는 원래 문자열을 복사한다.
        STRNCPY(szResult, nLen, szInValue, nOffset + i, nDetailLen);

        return new String(szResult);

    }

    /**
     * 콤마형태 문자열을 만든다.
     */
    public static String MakeCommaValueFromBytes(byte[] szInValue, int nOffset) {
        // A leading '-' or '+' is kept at index 0 and the rest is grouped in threes from the
        // right. nZeroNum is the comma count: 7 digits need 2 and 6 digits need 1, since an exact
        // multiple of three needs one fewer.
        int nResultLen = 0;
        int nZeroNum = 0;
        byte szSign = szInValue[nOffset];

        boolean bIsNegative = false;

        // 부호 문자는 건너뛴다.
        if (szInValue[nOffset] == '-' || szInValue[nOffset] == '+') {
            nOffset++;
            bIsNegative = true;
        }

        int nDataLen = STRLEN(szInValue, nOffset);
        nZeroNum = nDataLen / 3;
        if (nDataLen % 3 == 0 && nZeroNum > 0) {
            --nZeroNum;
        }

        nResultLen = nDataLen + nZeroNum;

        // After a sign was skipped, the next byte differs from the saved first byte, so one slot
        // is added for the sign; unsigned input compares a byte with itself.
        if (szInValue[nOffset] != szSign) {
            nResultLen++;
        }

        byte[] szResult = new byte[nResultLen];

        int i = 0;

        // Pass i copies the i-th group of three from the right and puts a comma before it. For
        // "-1234567" (10 bytes) pass 1 writes "567" at 7 with a comma at 6, and pass 2 writes
        // "234" at 3 with a comma at 2.
        while (i < nZeroNum) {

            ++i;

            int nNowLen = i;
            int nBackDigitNum = i * 3;

            int nDestOffset = nResultLen - nBackDigitNum - (nNowLen - 1);
            int nSrcOffset = (nDataLen + nOffset) - nBackDigitNum;

            BYTENCPY(szResult, nDestOffset, szInValue, nSrcOffset, 3);
            szResult[nDestOffset - 1] = ',';

        }
        // The leading group holds the digits left over after the full groups. In the example it is
        // "1" at offset 1, since the sign takes 0, giving "-1,234,567".
        int nDestOffset = nResultLen - (nDataLen + nZeroNum);
        BYTENCPY(szResult, nDestOffset, szInValue, nOffset, nDataLen - nZeroNum * 3);

        if (bIsNegative == true) {
            szResult[0] = szSign;
        }

        return new String(szResult);

    }

    public static int HexStringToInt(String szText) {
        // Each digit is multiplied by 16 raised to its position from the right. Chars at or above
        // 'A' count as uppercase 'A'-'F': "1F" gives 1*16 + 15 = 31.
        byte[] pchHex = szText.getBytes();
        int nLen = pchHex.length;
        int nValue = 0;

        nLen--;

        int i = 0;

        while (i < nLen + 1) {

            nValue = nValue + pow(16, nLen--) * (pchHex[i] >= 'A' ? pchHex[i] - 'A' + 10 : pchHex[i] - '0');
            i++;
        }

        return nValue;
    }

    public static int pow(int base, int exponent) {
        // Multiplies by base exponent times, so an exponent of 0 or less gives 1.
        int result = 1;
        for (int i = 0; i < exponent; i++) {
            result = result * base;
        }

        return result;
    }

    public static String MakeCommaValueFromStr(String strValue) {
        byte[] temp = AsciiGetBytes(strValue);
        return MakeCommaValueFromBytes(temp, 0);
    }

    public static int ATUtilToCase(byte bDir, byte[] pData, int nLen) {
        // A negative nLen means: use the terminated length from index 0. Only ASCII letters
        // change, and the ISLOWER and ISUPPER guards keep TOUPPER and TOLOWER to the letters they
        // handle. nLen is returned.
        int nRc = 0;
        int i = 0;

        if (nLen < 0) {
            nLen = STRLEN(pData);
        }

        for (i = 0; i < nLen; i++) {
            if (ISALPHA(pData[i])) {
                byte cTmp = pData[i];

                if (bDir == DIR_UP) {
                    if (ISLOWER(cTmp)) {
                        pData[i] = TOUPPER(cTmp);
                    }
                } else {
                    if (ISUPPER(cTmp)) {
                        pData[i] = TOLOWER(cTmp);
                    }
                }
            }
        }

        nRc = nLen;

        return nRc;
    }

    public static void ShuffleIntArray(int[] nArray, int nCount, int nShuffleUnit) {
        // Performs nCount swaps of two random positions drawn from the whole array, and the two
        // may coincide. Math.abs of the remainder keeps each index in 0..length-1, so the array
        // must not be empty when nCount is positive.
        Random r = new Random();
        for (int i = 0; i < nCount; i++) {
            int nRet1 = 0;
            int nRet2 = 0;

            nRet1 = r.nextInt();
            nRet1 = Math.abs(nRet1 % nArray.length);

            nRet2 = r.nextInt();
            nRet2 = Math.abs(nRet2 % nArray.length);

            int nTemp = 0;

            nTemp = nArray[nRet1];
            nArray[nRet1] = nArray[nRet2];
            nArray[nRet2] = nTemp;

        }
    }

    public static boolean ISLOWER(byte cTmp) {
        if (('a' <= cTmp) && (cTmp <= 'z')) // a~z
        {
            return true;
        } else {
            return false;
        }
    }

    public static boolean ISUPPER(byte cTmp) {
        if (('A' <= cTmp) && (cTmp <= 'Z')) // A~Z
        {
            return true;
        } else {
            return false;
        }
    }

    public static boolean IsAllSameCharInArray(byte pDest[], int nStartLoc, int nLen, byte cComp) {
        // Checks nLen bytes from nStartLoc; nLen zero or less gives true.
        int nCurLoc = nStartLoc;
        int nStopLoc = nStartLoc + nLen;

        while (nCurLoc < nStopLoc) {
            if (pDest[nCurLoc] != cComp) {
                return false;
            }

            nCurLoc++;
        }

        return true;
    }

    public static final int[] ReallocIntArray(int[] arrSrc, int nCopyLoc, int nCopySize, int nBufSize) {
        // Returns a new buffer of nBufSize. Up to min(nCopySize, nBufSize) elements are copied
        // from nCopyLoc, so it can grow or shrink. A null source gives a zero-filled buffer.
        int[] arrTemp = new int[nBufSize];

        if (arrSrc != null) {
            System.arraycopy(arrSrc, nCopyLoc, arrTemp, 0, Math.min(nCopySize, nBufSize));
        }

        return arrTemp;
    }

    public static final Object[] ReallocObjects(Object[] objectsSrc, int nCopyLoc, int nCopySize, int nBufSize) {
        // Same resizing rule for objects; slots not copied stay null.
        Object[] objArrTemp = new Object[nBufSize];

        if (objectsSrc != null) {
            System.arraycopy(objectsSrc, nCopyLoc, objArrTemp, 0, Math.min(nCopySize, nBufSize));
        }

        return objArrTemp;
    }

    public static final byte[] ReallocBytes(byte[] bytesSrc, int nLoc, int nCopySize, int nBufSize) {
        // Same resizing rule for bytes; bytes not copied stay 0.
        byte[] bytesTemp = new byte[nBufSize];
        if (bytesSrc != null) {
            System.arraycopy(bytesSrc, nLoc, bytesTemp, 0, Math.min(nCopySize, nBufSize));
        }

        return bytesTemp;
    }

    public static final long TIME_DAY(int nDay) {
        // The count is cast to long before multiplying, so large day counts don't overflow int: 2
        // days give 172,800,000 ms.
        return (long) nDay * 24L * 60L * 60L * 1000L;
    }

    public static final long TIME_HOUR(int nHour) {
        return (long) nHour * 60L * 60L * 1000L;
    }

    public static String MakeCommaValueFromNum(int nValue) {
        // -1234567 becomes "-1,234,567".
        return MakeCommaValueFromBytes(NumToBytes(nValue), 0);
    }

    public static String MakeCommaValueFromlong(long nValue) {
        return MakeCommaValueFromBytes(AsciiGetBytes(String.valueOf(nValue)), 0);
    }

    public static long ATOL(String str) {
        // Encodes with the default charset and parses the whole array through ATOL, which gives 0
        // on failure.
        return ATOL(str.getBytes());

    }

    public static String ParserNumber(String pData, byte[] pBuf, char distinction, boolean bNotation) {
        // GetNextToken copies the leading digits into pBuf and returns the index just past the
        // token and its separator. "12,34" with ',' puts '1','2' in pBuf and returns 3, so the
        // remainder is "34". A return of 0 leaves fptr null.
        int len = GetNextToken(pData, pBuf, distinction);

        String fptr = null;

        if (len > 0) {
            fptr = pData.substring(len);
        }

        // When bNotation is false the input String is returned unchanged and only pBuf carries the
        // parsed digits.
        if (bNotation) {
            return fptr;
        } else {
            return pData;
        }
    }

    private static int GetNextToken(String Temp, byte[] desBuf, char sep_token) {
        int i = 0;

        if (Temp == null) {
            return 0;
        }

        // Each digit is stored at its own index, and digits past pBuf's length are counted but not
        // stored. A separator or any non-digit ends the scan. No terminator is written, so older
        // pBuf bytes after the digits remain.
        for (i = 0; i < Temp.length(); i++) {
            char cTemp = Temp.charAt(i);

            if (cTemp == sep_token) {
                break;
            }

            if (Character.isDigit(cTemp) == true) {
                if (i < desBuf.length) {
                    desBuf[i] = (byte) cTemp;
                }
            } else {
                break;
            }
        }

        // Steps over the char that ended the scan. Text that starts with a non-digit still returns
        // 1, so "a12" leaves the remainder "12".
        if (i != Temp.length()) {
            i++;
        }

        return i;
    }

    /**
     * Tries a plain parse first and removes commas only after it fails. "1,234" is retried as
     * "1234" and gives 1234. If there was no comma to remove, the original NumberFormatException
     * is thrown again, which ends the recursion.
     */
    public static int parseCommaInt(String strInt) // 콤마가 섞인 숫자 문자열도 정수로 변환한다.
    {
        int nRc = 0;

        try {
            nRc = Integer.parseInt(strInt);
        } catch (NumberFormatException err) {

            // 콤마를 제거하고 다시 변환한다.
            int nIdx = strInt.length();

            StringBuffer strCommaString = new StringBuffer(nIdx);

            for (int i = 0; i < nIdx; i++) {
                char cCom = strInt.charAt(i);

                if (cCom != ',') {
                    strCommaString.append(cCom);
                }
            }

            // 제거할 콤마가 없으면 더 이상 변환할 수 없다.
            if (strCommaString.length() == nIdx) {
                throw err;
            }

            return parseCommaInt(strCommaString.toString());
        }

        return nRc;
    }

    public static String GetTimeMilliSecond() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        // The millisecond field 0-999 of the current default-zone time, without padding: 7 gives
        // "7".
        String strTime = Integer.toString(cal.get(Calendar.MILLISECOND));

        return strTime;
    }

    public static int GetTimeMilliSecond(byte[] pBuf) {
        String strTime = GetTimeMilliSecond();

        // Writes 1 to 3 ASCII digits to pBuf with no terminator and returns how many were written.
        BYTENCPY(pBuf, 0, AsciiGetBytes(strTime), 0, strTime.length());

        return strTime.length();

    }

    public static int swabInt(int nTemp) {
        // Reverses the byte order of the int: 0x11223344 becomes 0x44332211.
        return ((nTemp >> 8) & 0xFF00) | (nTemp >>> 24) | (nTemp << 24) | ((nTemp << 8) & 0xFF0000);
    }

    public static String TimeToSecTimeStr(long uTimeNum) {
        StringBuffer sb = new StringBuffer();
        long uHour, uMinute, uSecond;

        // Splits a count of seconds into hours, minutes and seconds. 3725 gives 1, 2 and 5,
        // printed as "01:02:05", and 125 gives "02:05" because zero hours are left out. Hours of
        // 10 or more are printed in full.
        uHour = uTimeNum / 3600;
        uMinute = (uTimeNum % 3600) / 60;
        uSecond = (uTimeNum % 3600) % 60;

        if (uHour > 0) {
            if (uHour > 0 && uHour < 10) {
                sb.append('0');
            }
            sb.append(String.valueOf(uHour));
            sb.append(':');
        }

        if (uMinute >= 0 && uMinute < 10) {
            sb.append('0');
        }
        sb.append(String.valueOf(uMinute));
        sb.append(':');

        if (uSecond >= 0 && uSecond < 10) {
            sb.append('0');
        }
        sb.append(String.valueOf(uSecond));

        return sb.toString();
    }

} // End of Util class
