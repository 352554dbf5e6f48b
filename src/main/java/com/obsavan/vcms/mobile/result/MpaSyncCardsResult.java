/*
 * Card-sync outcome returning the SDK's MpaInfo and the current list of CardInfo entries.
 */
package com.obsavan.vcms.mobile.result;

import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;

import java.util.List;

public interface MpaSyncCardsResult extends MpaResult
{
    MpaInfo getMpaInfo();
    
    List<CardInfo> getCardInfoList();
}
