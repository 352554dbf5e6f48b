package com.obsavan.vcms.mobile.common;

import com.obsavan.vcms.mobile.zeros.bytes.ByteArray;

import java.io.Serializable;

/**
 * Serializable, so every non-transient field of an implementation, including ByteArray fields,
 * must also be serializable, or writing the log throws NotSerializableException. The T-money log
 * is the only String-typed value; the rest are ByteArray.
 */
public interface ContactlessLog extends Serializable {
    /**
     * 거래타입
     */
    ByteArray getTransactionType();
    /**
     * 거래시각
     */
    ByteArray getTransactionTime();
    /**
     * Issuer Application Data (IAD)
     */
    ByteArray getIssuerApplicationData();
    /**
     * Application Transaction Counter (ATC)
     */
    ByteArray getAtc();
    /**
     * Terminal Transaction Qualifier (TTQ)
     */
    ByteArray getTerminalTransactionQualifier();
    /**
     * Application Interchange Profile (AIP)
     */
    ByteArray getApplicationInterchangeProfile();
    /**
     * Terminal Verification Result (TVR)
     */
    ByteArray getTerminalVerificationResult();
    /**
     * Transaction Currency Code
     */
    ByteArray getCurrencyCode();
    /**
     * Cryptogram Information Data (CID)
     */
    ByteArray getCid();
    /**
     * TRT 값
     */
    ByteArray getTrt();
    /**
     * Transaction Date
     */
    ByteArray getDate();
    /**
     * T-money 거래 로그
     */
    String getTmoneyTransactionLog();
    /**
     * Unpredictable Number
     */
    ByteArray getUnpredictableNumber();
    /**
     * 결제금액
     */
    ByteArray getAmount();
    /**
     * 추가금액
     */
    ByteArray getOtherAmount();
    /**
     * 터미널 국가코드
     */
    ByteArray getTerminalCountryCode();
    /**
     * Track 2 Equivalent Data
     */
    ByteArray getTrack2EquivalentData();
    /**
     * Card Verification Results (CVR)
     */
    ByteArray getCardVerificationResults();
    /**
     * Application Cryptogram
     */
    ByteArray getCryptogram();
    /**
     * Amount EP
     */
    ByteArray getAmountEp();
     /**
     * NT EP
     */
    ByteArray getNtEp();
    /**
     * Bal EP
     */
    ByteArray getBalEp();

    /**
     * As in CardInfo, this declaration forces no override; Object.toString already satisfies it.
     */
    @Override
    String toString();
}
