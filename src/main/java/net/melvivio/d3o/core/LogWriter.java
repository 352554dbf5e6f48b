/*
 * Stores each write in the collection returned by the engine's getScanIdToPackage, keyed by the
 * timestamp. The value is the prefix, then a separator, then the bytes turned to text with the
 * platform default charset.
 */
package net.melvivio.d3o.core;

import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class LogWriter implements RecordSink
{
    public final BEngineHelper engine;

    public LogWriter(BEngineHelper engine) {
        this.engine = engine;
    }

    @Override
    public void write(String prefix, byte[] logged, long timestamp)
    {
        String result = prefix + DroidXState.decode("") + new String(logged);
        BEngineHelper.getScanIdToPackage(this.engine).put(Long.valueOf(timestamp), result);
    }
}
