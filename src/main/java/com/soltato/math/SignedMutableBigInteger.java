/*
 * Adds a sign field to MutableBigInteger, whose inherited add and subtract work on magnitudes. The
 * signed methods choose between them by comparing signs, then multiply the int that subtract
 * returns into sign.
 */
package com.soltato.math;

class SignedMutableBigInteger extends MutableBigInteger {
  int sign = 1;

  SignedMutableBigInteger() {
  }
  SignedMutableBigInteger(int value) {
    super(value);
  }
  SignedMutableBigInteger(MutableBigInteger value) {
    super(value);
  }
  /**
   * Y counts as non-negative here, so a negative this subtracts Y's magnitude instead of adding
   * it.
   */
  void signedAdd(SignedMutableBigInteger this, MutableBigInteger Y) {
    if (this.sign == 1)
      add(Y);
    else
      this.sign = (this.sign * subtract(Y));
  }
  void signedAdd(SignedMutableBigInteger this, SignedMutableBigInteger Y) {
    if (this.sign == Y.sign)
      add(Y);
    else
      this.sign = (this.sign * subtract(Y));
  }
  void signedSubtract(SignedMutableBigInteger this, MutableBigInteger Y) {
    if (this.sign == 1)
      this.sign = (this.sign * subtract(Y));
    else
      add(Y);
    if (this.intLen == 0)
      this.sign = 1;
  }
  void signedSubtract(SignedMutableBigInteger this, SignedMutableBigInteger Y) {
    if (this.sign == Y.sign)
      this.sign = (this.sign * subtract(Y));
    else
      add(Y);
  }
  public String toString(SignedMutableBigInteger this) {
    return new BigInteger(this, this.sign).toString();
  }
}
