package com.obsavan.fido.uafhelper.msgs.contents;

import com.obsavan.fido.fidohelper.contents.DisplayPNGCharacteristicsDescriptor;

/**
 * contentType : mimeType
 * content : base64 encoded raw byte array of the content.
 * tcDisplayPNGCharacteristics : displayPNGCharacteristics of Transaction Confirmation Display that content was created for.
 */
public class Transaction {
    public String contentType;

    public DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics;

    public String content;


    /**
     * Every field stays null until it is assigned directly or filled by a reflection-based
     * deserializer.
     */
    public Transaction() {
    }

    /**
     * tcDisplayPNGCharacteristics stays null with this constructor.
     */
    public Transaction(String contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * Stores the three given references as passed, with no null checks.
     */
    public Transaction(String contentType, String content,
                       DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics) {
        this.contentType = contentType;
        this.content = content;
        this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
    }
}
