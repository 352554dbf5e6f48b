/*
 * Holds two shared integer constants built from multiples of 1024.
 */
package net.melvivio.droidx3.provide;

public final class Const {
   public static final int FLAG_ROOTING_SCAN_DETECTED = 1024 * 9 + 3; // 9216+3 = 0x2403
   public static final int FLAG_ROOTING_SCAN_LOG_WRITE_SUCCESS = 1024 * 16;
}
