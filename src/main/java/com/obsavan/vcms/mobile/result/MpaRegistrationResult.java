/*
 * Registration outcome returning the SDK's MpaInfo and a list of CardInfo entries.
 */
package com.obsavan.vcms.mobile.result;

import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;

import java.util.List;

public interface MpaRegistrationResult extends MpaResult
{
    MpaInfo getMpaInfo();
    
    List<CardInfo> getCardInfoList();
}
