package com.obsavan.vcms.mobile.zeros.util.internal;

// What the SDK reports of the device it runs on.
public class MobileDeviceInfo {
	private String deviceId, imei, macAddress, osName, osVersion, osFirmwareBuild, manufacturer, model, product;
	private String osUniqueIdentifier, screenSize, securityState;
	private Boolean nfcSupport;

	public String getDeviceId() { return deviceId; }
	public void setDeviceId(String v) { deviceId = v; }
	public String getImei() { return imei; }
	public void setImei(String v) { imei = v; }
	public String getMacAddress() { return macAddress; }
	public String getOsName() { return osName; }
	public void setOsName(String v) { osName = v; }
	public String getOsVersion() { return osVersion; }
	public void setOsVersion(String v) { osVersion = v; }
	public String getOsFirmwareBuild() { return osFirmwareBuild; }
	public void setOsFirmwareBuild(String v) { osFirmwareBuild = v; }
	public String getManufacturer() { return manufacturer; }
	public void setManufacturer(String v) { manufacturer = v; }
	public String getModel() { return model; }
	public void setModel(String v) { model = v; }
	public String getProduct() { return product; }
	public void setProduct(String v) { product = v; }
	public String getOsUniqueIdentifier() { return osUniqueIdentifier; }
	public void setOsUniqueIdentifier(String v) { osUniqueIdentifier = v; }
	public String getScreenSize() { return screenSize; }
	public void setScreenSize(String v) { screenSize = v; }
	public String getSecurityState() { return securityState; }
	public void setSecurityState(String v) { securityState = v; }
	public Boolean getNfcSupport() { return nfcSupport; }
	public void setNfcSupport(boolean v) { nfcSupport = v; }
}
