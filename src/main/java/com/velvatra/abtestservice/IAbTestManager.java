package com.velvatra.abtestservice;

/**
 * Declares no methods; AbTestManager's public API is not reached through it.
 */
public interface IAbTestManager {
}
