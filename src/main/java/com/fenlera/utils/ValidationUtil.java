/*
 * Checks an email against a loose pattern: some text, "@", then a tail with no whitespace.
 */
package com.fenlera.utils;

import java.util.regex.Pattern;

public class ValidationUtil {

  // 이메일 정규식!!
  private static final String EMAIL_PATTERN =
      "^(.+)@(\\S+)$";

  private static final Pattern emailPattern = Pattern.compile(EMAIL_PATTERN);

  // email valid 체크
  public static boolean isValidEmail(final String email) {
    // "a@b" matches and "a@ b" does not; greedy matching lets "a@b@c" pass. A null email throws
    // NullPointerException.
    return emailPattern.matcher(email).matches();
  }
}
