package com.obsavan.fido.fidouafclient.uafs;

import android.content.Intent;
import android.os.Bundle;

/**
 * this Activity extended `FidoBaseClientActivity`
 */
public class FidoClientProcessorActivity extends FidoBaseClientActivity {

    /**
     * Pure pass-through to the parent lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * start activity for result
     * @param intent FidoASM intent
     * @param requestCode request code for AndroidOnResult when finish UAF Operation
     */
    public void startActivityWithAnimate(Intent intent, int requestCode) {

        // No animation is applied here. The request code returns in onActivityResult.
        startActivityForResult(intent, requestCode);
    }
}
