/*
 * Generic envelope for an ASM reply. It holds a numeric status code, a serializable payload of
 * type T and an extension list, each marked @Expose.
 */
package com.obsavan.fido.uafhelper.msgs;

import com.google.gson.annotations.Expose;
import com.obsavan.fido.fidohelper.contents.Extension;

import java.io.Serializable;
import java.util.List;

public class ASMResponse<T extends Serializable> implements Serializable{
    @Expose
    public int statusCode;
    @Expose
    public T responseData;
    @Expose
    private List<Extension> exts;
}
