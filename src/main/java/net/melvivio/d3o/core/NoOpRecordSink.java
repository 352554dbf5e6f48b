/*
 * A RecordSink whose write discards everything; it keeps the engine it was given but never uses
 * it.
 */
package net.melvivio.d3o.core;

import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class NoOpRecordSink implements RecordSink
{
    public final BEngineHelper engine;

    public NoOpRecordSink(BEngineHelper engine) {
        this.engine = engine;
    }

    @Override
    public void write(String prefix, byte[] logged, long timestamp) {}
}
