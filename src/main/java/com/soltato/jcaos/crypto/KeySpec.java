package com.soltato.jcaos.crypto;

/**
 * 키의 명세를 나타내는 객체.
 */
public interface KeySpec {}
