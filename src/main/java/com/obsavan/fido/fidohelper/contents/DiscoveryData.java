/*
 * Discovery result: the authenticators available, the client vendor and version, and the supported
 * UAF versions, all exposed to Gson.
 */
package com.obsavan.fido.fidohelper.contents;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DiscoveryData {
    @Expose
    public List<Authenticator> availableAuthenticators;

    @Expose
    public String clientVendor;

    @Expose
    public Version clientVersion;

    @Expose
    public List<Version> supportedUAFVersions;
}
