package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MIIT device id SDK (not served by the registry): told whether the device gives
 * ids, and with which supplier.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
