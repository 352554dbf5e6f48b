/*
 * Holds channel binding values as strings. Gson maps cidPublicKey to the JSON name "cid_pubkey".
 */
package com.obsavan.fido.fidohelper.contents;

import com.google.gson.annotations.SerializedName;

public class ChannelBinding {
    public String serverEndPoint;

    public String tlsServerCertificate;

    public String tlsUnique;

    @SerializedName("cid_pubkey")
    public String cidPublicKey;

}
