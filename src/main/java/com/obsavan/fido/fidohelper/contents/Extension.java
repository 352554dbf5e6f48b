/*
 * Serializable extension entry with id and data strings. Gson maps failIfUnknown to
 * "fail_if_unknown".
 */
package com.obsavan.fido.fidohelper.contents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Extension implements Serializable
{
    @Expose
    public String id;

    @Expose
    @SerializedName("fail_if_unknown")
    public Boolean failIfUnknown;

    @Expose
    public String data;
}
