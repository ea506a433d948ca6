package com.velvatra.imservice.base;

public interface IIMContactManager {

    /**
     * Declares no methods; implementing it requires nothing.
     */
    interface IContactSyncStatusListener {


    }
}
