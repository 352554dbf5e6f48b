/*
 * Exposes a MessageHandler, the type CallbackDispatcher forwards event Bundles to.
 */
package net.melvivio.d3o.library;

public interface HandlerProvider {
    MessageHandler getHandler();
}
