package com.elralix.crashcatch.jue;

/**
 * The Java uncaught exception catcher's types.
 */
public class JUECatcher {

    /**
     * Handles an exception the catcher caught.
     */
    public interface HandlerException {
    }
}
