/*
 * Callback pair through which a DataMiner reports either a failure or a completed load.
 */
package com.velvatra.paradigm.dataview;

public interface DataMinerObserver {
    boolean onError(DataMiner dataMiner, Throwable throwable);

    void onMinerLoaded(DataMiner dataMiner);
}
