/*
 * Plain holder of key, app, AAID, content type and svcid values.
 */
package com.obsavan.fido.fidohelper.contents;

public class UserFidoInfo {
    public UserFidoInfo() {}

    public String keyID;
    public String appID;
    public String aaid;
    public String contentType;
    public Long svcid;

}
