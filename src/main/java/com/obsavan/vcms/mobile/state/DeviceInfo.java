/*
 * Holds thirteen device properties, all set once through the constructor and read through getters.
 * No method in the class changes a field after construction. The constructor does no validation,
 * so any property may be null.
 */
package com.obsavan.vcms.mobile.state;

public class DeviceInfo {
    private String osName;
    private String osVersion;
    private String osFirmwarebuild;
    private String manufacturer;
    private String model;
    private String product;
    private String osUniqueIdentifier;
    private String imei;
    private String deviceId;
    private String macAddress;
    /**
     * This is a boxed Boolean, so it can be null; unboxing getNfcSupport() into a primitive
     * boolean then throws NullPointerException.
     */
    private Boolean nfcSupport;
    private String screenSize;
    private String securityState;

    /**
     * Twelve of the thirteen positional arguments are Strings, so the compiler cannot catch two of
     * them being swapped; the argument order must match the field order above.
     */
    public DeviceInfo(String osName, String osVersion, String osFirmwarebuild, String manufacturer, String model, String product, String osUniqueIdentifier, String imei, String deviceId, String macAddress, Boolean nfcSupport, String screenSize, String securityState) {
        this.osName = osName;
        this.osVersion = osVersion;
        this.osFirmwarebuild = osFirmwarebuild;
        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;
        this.osUniqueIdentifier = osUniqueIdentifier;
        this.imei = imei;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.nfcSupport = nfcSupport;
        this.screenSize = screenSize;
        this.securityState = securityState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public Boolean getNfcSupport() {
        return nfcSupport;
    }

    public String getOsFirmwarebuild() {
        return osFirmwarebuild;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsUniqueIdentifier() {
        return osUniqueIdentifier;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getProduct() {
        return product;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getSecurityState() {
        return securityState;
    }
}
