package com.bx.soraka.trace.tracer;

/**
 * A tracer that starts watching once.
 */
public interface ITracer {

    void onAlive();
}
