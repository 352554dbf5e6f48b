/*
 * Holds one process-wide transport: getInstance lazily builds the single IOConfig, and
 * getIoInterface returns the configured IOInterface, creating a MagicNetSSLIO on first use if none
 * was set.
 */
package com.soldarix.io.config;

import com.soldarix.io.content.IOInterface;
import com.soldarix.io.content.magicnet.MagicNetSSLIO;

/**
 * 전송 어댑터 (Config)
 */
public class IOConfig {

    private volatile static IOConfig mInstance = null;
    private IOInterface ioInterface;

    public static IOConfig getInstance() {
        if (mInstance == null) {
            synchronized (IOConfig.class) {
                if (mInstance == null) {
                    mInstance = new IOConfig();
                }
            }
        }
        return mInstance;
    }

    public IOInterface getIoInterface() {
        if (ioInterface != null) {
            return ioInterface;
        } else {
            ioInterface = new MagicNetSSLIO();
            return ioInterface;
        }
    }

    /**
     * Executers read the transport when they are constructed, so a replacement only affects
     * executers built afterwards.
     */
    public void setIoInterface(IOInterface ioInterface) {
        this.ioInterface = ioInterface;
    }
}
