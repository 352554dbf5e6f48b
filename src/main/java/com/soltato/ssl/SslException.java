/*
 * Declares a checked exception type with a shared, mutable static separator string.
 */
package com.soltato.ssl;

public final class SslException extends Exception {
    public static String separator = ".";
}
