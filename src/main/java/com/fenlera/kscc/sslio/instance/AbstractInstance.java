/*
 * Contract for a server call: build it, send it via callback, and receive the reply text.
 */
package com.fenlera.kscc.sslio.instance;

public abstract class AbstractInstance
{
    public abstract void destroy();

    public abstract void connectServer(boolean bServer);
    public abstract void callback();
    public abstract void onResponse(String strCode);
}
