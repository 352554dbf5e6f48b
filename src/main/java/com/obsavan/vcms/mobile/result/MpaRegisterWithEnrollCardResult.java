/*
 * Outcome of registering while enrolling a card, returning both the SDK's MpaInfo and the card's
 * CardInfo.
 */
package com.obsavan.vcms.mobile.result;

import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;

public interface MpaRegisterWithEnrollCardResult extends MpaResult
{
    MpaInfo getMpaInfo();
    
    CardInfo getCardInfo();
}
