package com.valdalor.observer;

/**
 * Declares no methods; each kind of observer adds its own callbacks.
 */
public interface Observer {
}
