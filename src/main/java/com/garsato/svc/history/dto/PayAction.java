/*
 * Response fields that every transaction detail DTO in this package inherits.
 */
package com.garsato.svc.history.dto;

public class PayAction {
    public String returnCallback;
    public String resultMessage;
    public String actionCode;
}
