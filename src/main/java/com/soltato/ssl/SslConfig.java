package com.soltato.ssl;

/**
 * Settings of the SSL engine: the source path named in its messages.
 */
public class SslConfig {
	public static String sourcePath = "";
}
