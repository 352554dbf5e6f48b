/*
 * Base activity that holds the key-encryption keystore, built from a certificate string and an
 * auth-required flag. Here needAuth always returns true, and subclasses can override it.
 */
package com.obsavan.fido.fidouafasm.uaf;

import androidx.appcompat.app.AppCompatActivity;

import com.obsavan.fido.fidouafasm.crypto.FidoKekKeystoreAndroid;

public class FidoAuthenticatorActivity extends AppCompatActivity
{
    protected FidoKekKeystoreAndroid kekKeyStore;

    protected void initializeClasses(String keyStoreCert, boolean authRequired)
    {
        this.kekKeyStore = FidoKekKeystoreAndroid.createKeyStore(getApplicationContext(), keyStoreCert, authRequired);
    }

    protected boolean needAuth()
    {
        return true;
    }
}
