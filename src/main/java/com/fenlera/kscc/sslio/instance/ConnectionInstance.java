/*
 * Links the APIInstance request flow to connectServer. The constructors without partner arguments
 * pass null, so setPartnerParam falls back to the default partner.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;

public abstract class ConnectionInstance
        extends APIInstance
{


    public ConnectionInstance()
    {

    }

    public ConnectionInstance(Context context, APIConstants.EAPI_CONST eApi)
    {
        super(context, null, null, eApi);
    }

    public ConnectionInstance(Context context, APIConstants.EAPI_CONST eApi, boolean bMagicSE, OnConnectionListener connectionListener)
    {
        super(context, null, null, eApi, true, connectionListener);
    }

    public ConnectionInstance(Context context, String strPartnerCd, String strPartnerKey, APIConstants.EAPI_CONST eApi)
    {
        super(context, strPartnerCd, strPartnerKey, eApi);
    }

    public ConnectionInstance(Context context, String strPartnerCd, String strPartnerKey, APIConstants.EAPI_CONST eApi,
                              boolean bMagicSE, OnConnectionListener connectionListener)
    {
        super(context, strPartnerCd, strPartnerKey, eApi, true, connectionListener);
    }

    @Override
    public void connectServer(boolean bServerLoading)
    {
        try
        {
            callback();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
