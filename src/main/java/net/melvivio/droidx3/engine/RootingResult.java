// decode/decodeString: hidden-string stand-ins; they decode nothing and return a stable token made from
// their argument (net.melvivio.HiddenStrings in stubs/).
package net.melvivio.droidx3.engine;

import net.melvivio.HiddenStrings;

// One finding of a root check: type is the detection bits, negative an engine error.
public class RootingResult {
	private int type;
	private String path;
	private String description;
	private String detailDescription;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setDetailDescription(String detailDescription) { this.detailDescription = detailDescription; }

	public static String decode(String s) { return HiddenStrings.token(s); }
	public static String decodeString(String s) { return HiddenStrings.token(s); }
}
