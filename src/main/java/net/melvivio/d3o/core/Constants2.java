/*
 * Holds two plain flag constants and four tag strings, each produced when the class loads by a
 * decode call on another class.
 */
package net.melvivio.d3o.core;

import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.RootingResult;

public final class Constants2 {
    public static final int enabled = 1;
    public static final boolean disabled = false;
    public static final String nullTag = DroidXState.decode("");
    public static final String ifTag = RootingResult.decode("");
    public static final String shortTag = DroidXState.decode("");
    public static final String gotoTag = RootingResult.decode("");
}
