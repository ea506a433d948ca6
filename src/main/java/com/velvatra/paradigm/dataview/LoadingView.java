/*
 * Indicator contract that LegoSimpleDataView queries, sets to error and wires to retry.
 */
package com.velvatra.paradigm.dataview;

public interface LoadingView {
    void reset();

    int getState();

    void setErrorState(Throwable e);

    void setRetryHandler(DataRetryHandler retryHandler);
}
