package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MIIT device id SDK (not served by the registry): the ids a supporting device
 * hands over.
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
