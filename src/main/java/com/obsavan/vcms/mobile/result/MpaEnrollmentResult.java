/*
 * Enrollment outcome that carries the enrolled card's CardInfo along with the result code and
 * message.
 */
package com.obsavan.vcms.mobile.result;

import com.obsavan.vcms.mobile.card.CardInfo;

public interface MpaEnrollmentResult extends MpaResult
{
    CardInfo getCardInfo();
}
