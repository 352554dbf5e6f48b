/*
 * One engine finding. It implements Serializable so it can be put in a Bundle, as RealtimeScanner
 * does for single scans. GlobalValues keys the stored results by packageName, or by targetPath
 * when the package name is empty.
 */
package net.melvivio.droidx3.engine;

import java.io.Serializable;

// One finding of a scan: type 0 app, 1 file, negative an engine error; resultCode 1 malware, 2 suspicious.
public class ScanResult implements Serializable {
	/**
	 * RealtimeScanner reads a negative type as an engine error and stops handling the remaining
	 * results.
	 */
	private int type;
	private int resultCode;
	private String packageName;
	private String targetPath;
	private String description;
	private String description2;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getResultCode() { return resultCode; }
	public void setResultCode(int resultCode) { this.resultCode = resultCode; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getTargetPath() { return targetPath; }
	public void setTargetPath(String targetPath) { this.targetPath = targetPath; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setDescription2(String description2) { this.description2 = description2; }
}
