/*
 * Three static checks on a password string; each returns true when the password passes. The checks
 * require a mix of character kinds, no four equal characters in a row, and no run of four
 * characters that each rise by one.
 */
package com.fenlera.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtils {
    // Returns false when the password consists of only one kind of character
    public static boolean checkPatternMix(String pwd){
        boolean res = true;
        Pattern p[] = new Pattern[]{
                // 모든 문자열: 영문자로 구성되는 경우
                Pattern.compile("^[a-zA-Z]+$"),
                // 모든 문자열: 특수문자로 구성되는 경우
                Pattern.compile("^[!@#$%^&*()]+$"),
                // 모든 문자열: 숫자로 구성되는 경우
                Pattern.compile("^[0-9]+$")
        };

        for (int i = 0; i < 3; i++) {
            Matcher m = p[i].matcher(pwd.subSequence(0, pwd.length()));
            boolean b = m.matches();
            if (b) {
                res = false;
                break;
            }
        }

        return res;
    }

    /**
     * Counts equal neighbours in a row, so three pairs mean four equal chars: "aaab" passes and
     * "baaaa" fails.
     */
    public static boolean checkSeries(String pwd) {
        int check = 0;
        for (int i = 0; i < pwd.length() - 1; i++) {
            if (pwd.charAt(i) == pwd.charAt(i + 1)) {
                check++;
            } else {
                check = 0;
            }

            if (check >= 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same counting for a char one above the one before: "1234" and "abcd" fail, while "123" and
     * "4321" pass. The byte cast compares only the low 8 bits of each char.
     */
    public static boolean checkSeriesContinue(String pwd) {
        int check = 0;
        for (int i = 0; i < pwd.length() - 1; i++) {
            if ((byte) pwd.charAt(i) + 1 == (byte) pwd.charAt(i + 1)) {
                check++;
            } else {
                check = 0;
            }

            if (check >= 3) {
                return false;
            }
        }
        return true;
    }
}
