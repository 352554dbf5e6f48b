/*
 * Release and build parts of the library version, as text.
 */
package net.melvivio.droidx3;

public class ModuleConstants {
	public static final String DroidXReleaseVersion = "3";
	public static final String DroidXBuildVersion = "0";
}
