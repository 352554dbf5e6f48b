/*
 * Presents an arbitrary-precision integer API over an immutable java.math.BigInteger: each
 * arithmetic method unwraps its operands, runs the JDK operation and wraps the result in a new
 * instance. MutableBigInteger feeds in through a package-private constructor that applies a sign
 * to its non-negative magnitude.
 */
package com.soltato.math;

import java.util.Random;

/**
 * Arbitrary-precision integer of the crypto code; the arithmetic is done by java.math.BigInteger.
 */
public class BigInteger extends Number implements Comparable {
	public static final BigInteger ZERO = new BigInteger(java.math.BigInteger.ZERO);
	public static final BigInteger ONE = new BigInteger(java.math.BigInteger.ONE);

	final java.math.BigInteger v;

	public BigInteger(java.math.BigInteger v) {
		this.v = v;
	}

	public BigInteger(byte[] val) {
		this(new java.math.BigInteger(val));
	}

	public BigInteger(int signum, byte[] magnitude) {
		this(new java.math.BigInteger(signum, magnitude));
	}

	public BigInteger(String val, int radix) {
		this(new java.math.BigInteger(val, radix));
	}

	public BigInteger(String val) {
		this(new java.math.BigInteger(val));
	}

	/**
	 * val holds a magnitude, so a magnitude of 5 with sign -1 gives -5, while sign 0 or above
	 * keeps 5.
	 */
	BigInteger(MutableBigInteger val, int sign) {
		this(sign < 0 ? val.v.negate() : val.v);
	}

	public static BigInteger valueOf(long val) {
		return new BigInteger(java.math.BigInteger.valueOf(val));
	}

	public static BigInteger probablePrime(int bitLength, Random rnd) {
		return new BigInteger(java.math.BigInteger.probablePrime(bitLength, rnd));
	}

	public java.math.BigInteger toJava() {
		return v;
	}

	public BigInteger add(BigInteger o) { return new BigInteger(v.add(o.v)); }
	public BigInteger subtract(BigInteger o) { return new BigInteger(v.subtract(o.v)); }
	public BigInteger multiply(BigInteger o) { return new BigInteger(v.multiply(o.v)); }
	/**
	 * As in java.math.BigInteger, mod and modInverse throw ArithmeticException for a modulus that
	 * is not positive, and modInverse also when no inverse exists.
	 */
	public BigInteger mod(BigInteger m) { return new BigInteger(v.mod(m.v)); }
	public BigInteger modPow(BigInteger e, BigInteger m) { return new BigInteger(v.modPow(e.v, m.v)); }
	public BigInteger modInverse(BigInteger m) { return new BigInteger(v.modInverse(m.v)); }
	public BigInteger gcd(BigInteger o) { return new BigInteger(v.gcd(o.v)); }
	/**
	 * Returns this when the values are equal.
	 */
	public BigInteger max(BigInteger o) { return v.compareTo(o.v) >= 0 ? this : o; }
	public int bitLength() { return v.bitLength(); }
	public int signum() { return v.signum(); }
	public byte[] toByteArray() { return v.toByteArray(); }
	/**
	 * Comparing with anything that is not this wrapper type throws ClassCastException; equals
	 * likewise treats a java.math.BigInteger as unequal.
	 */
	public int compareTo(Object o) { return v.compareTo(((BigInteger) o).v); }
	public boolean equals(Object o) { return o instanceof BigInteger && v.equals(((BigInteger) o).v); }
	public int hashCode() { return v.hashCode(); }
	public String toString() { return v.toString(); }
	public String toString(int radix) { return v.toString(radix); }
	public int intValue() { return v.intValue(); }
	public long longValue() { return v.longValue(); }
	public float floatValue() { return v.floatValue(); }
	public double doubleValue() { return v.doubleValue(); }
}
