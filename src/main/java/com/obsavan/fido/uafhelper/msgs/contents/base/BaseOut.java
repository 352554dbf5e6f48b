/*
 * Serializable base that holds an assertion string, the name of its scheme and a private extension
 * list, each tagged @Expose.
 */
package com.obsavan.fido.uafhelper.msgs.contents.base;

import com.google.gson.annotations.Expose;
import com.obsavan.fido.fidohelper.contents.Extension;

import java.io.Serializable;
import java.util.List;

public class BaseOut implements Serializable {

    /**
     * 응답 메시지
     */
    @Expose
    public String assertion;

    @Expose
    public String assertionScheme;

    @Expose
    private List<Extension> exts;

}
