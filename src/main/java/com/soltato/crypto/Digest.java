/*
 * Hash contract: init, update repeatedly, doFinal, getLength.
 */
package com.soltato.crypto;

public interface Digest
{
	public abstract byte[] doFinal();

	public abstract int getLength();

	public abstract void init();

	public abstract void update(byte input[]) throws AlgorithmException;
}
