package com.fenlera.svc.history.dto;

import java.io.Serializable;

/**
 * The "BillInfo" section of the postpaid bill response; no caller reads its fields.
 */
public class PostpaidBillInfoDTO implements Serializable {
}
