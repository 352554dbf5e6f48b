/*
 * Holds the values of one Tmoney contactless transaction: a single byte, four ByteArray values, a
 * ContextType result and a CryptoType. Values come in through the seven-argument constructor or
 * the setters and are read back through the getters. wipe hands the four ByteArray values to
 * Utils.clearByteArray and leaves the byte, the result and the crypto type unchanged.
 */
package com.obsavan.vcms.mobile.zeros.card.entity;

import com.obsavan.vcms.mobile.zeros.bytes.ByteArray;
import com.obsavan.vcms.mobile.zeros.util.Utils;

/**
 * Transaction context of a Tmoney contactless payment.
 * 
 *
 */
public class TmoneyContactlessTransactionContext {
	private byte mTrt;
	private ByteArray mBalEp;
	private ByteArray mNtEp;
	private ByteArray mAmountEp;
	private ByteArray mTransactionTime;
	private ContextType mResult;
	private CryptoType mCryptoType;

	{
		// The initializer runs before either constructor body, so the no-argument constructor
		// yields mTrt 0 and every reference null; the seven-argument constructor then overwrites
		// each field.
		mTrt = 0;
		mBalEp = null;
		mNtEp = null;
		mAmountEp = null;
		mTransactionTime = null;
		mResult = null;
		mCryptoType = null;
	}
	
	public TmoneyContactlessTransactionContext() {
		;
	}
		
	/**
	 * Constructor of Tmoney contactless transaction context class.
	 * 
	 * @param result - type of contactless result
	 * @param cryptoType - cryptogram type
	 */
	public TmoneyContactlessTransactionContext(byte trt, ByteArray balEp, ByteArray ntEp, ByteArray amountEp, ByteArray transactionTime, ContextType result, CryptoType cryptoType) {
		mTrt = trt;
		mBalEp = balEp;
		mNtEp = ntEp;
		mAmountEp = amountEp;
		mTransactionTime = transactionTime;
		mResult = result;
		mCryptoType = cryptoType;
	}

	public ByteArray getAmountEp() {
		return mAmountEp;
	}
	public ByteArray getBalEp() {
		return mBalEp;
	}
	public CryptoType getCryptoType() {
		return mCryptoType;
	}
	public ByteArray getNtEp() {
		return mNtEp;
	}
	public ContextType getResult() {
		return mResult;
	}
	public ByteArray getTransactionTime() {
		return mTransactionTime;
	}

	public byte getTrt() {
		return mTrt;
	}

	public void setAmountEp(ByteArray amountEp) {
		mAmountEp = amountEp;
	}

	public void setBalEp(ByteArray balEp) {
		mBalEp = balEp;
	}

	public void setCryptoType(CryptoType cryptoType) {
		mCryptoType = cryptoType;
	}

	public void setNtEp(ByteArray ntEp) {
		mNtEp = ntEp;
	}

	public void setResult(ContextType result) {
		mResult = result;
	}

	public void setTransactionTime(ByteArray transactionTime) {
		mTransactionTime = transactionTime;
	}

	public void setTrt(byte trt) {
		mTrt = trt;
	}
	
	/**
	 * Only the four ByteArray fields are passed to Utils.clearByteArray; the references themselves
	 * stay set and mTrt, mResult and mCryptoType are not touched, so every getter returns the same
	 * object after a wipe as before it.
	 */
	public void wipe() {
		Utils.clearByteArray(mBalEp);
		Utils.clearByteArray(mNtEp);
		Utils.clearByteArray(mAmountEp);
		Utils.clearByteArray(mTransactionTime);
	}
}
