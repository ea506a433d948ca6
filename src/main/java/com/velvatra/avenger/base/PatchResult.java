package com.velvatra.avenger.base;

/**
 * What {@link PatchDispatcher#dispatch} answers: whether a loaded patch took the call, and what
 * the patched method returned.
 */
public class PatchResult {

    public boolean isSupported;

    public Object result;
}
