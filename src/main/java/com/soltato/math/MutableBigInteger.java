package com.soltato.math;

/**
 * A non-negative magnitude changed in place; intLen is its length in 32-bit words (0 for zero).
 */
class MutableBigInteger {
	java.math.BigInteger v = java.math.BigInteger.ZERO;
	int intLen;

	MutableBigInteger() {
	}

	MutableBigInteger(int value) {
		set(java.math.BigInteger.valueOf(value & 0xffffffffL));
	}

	MutableBigInteger(MutableBigInteger value) {
		set(value.v);
	}

	private void set(java.math.BigInteger n) {
		v = n;
		intLen = (n.bitLength() + 31) / 32;
	}

	void add(MutableBigInteger addend) {
		set(v.add(addend.v));
	}

	/** this = |this - b|; returns the sign of the difference (1, -1, or 0). */
	int subtract(MutableBigInteger b) {
		java.math.BigInteger d = v.subtract(b.v);
		set(d.abs());
		return d.signum();
	}
}
