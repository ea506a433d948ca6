/*
 * Holds only a nested listener that receives loaded data or an error.
 */
package com.velvatra.paradigm.dataview;

public interface DataView<Data> {
    interface OnDataListener<Data> {
        void onData(Data data);
        void onError(Throwable throwable);
    }
}
