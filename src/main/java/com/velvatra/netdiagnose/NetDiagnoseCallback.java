/*
 * Listener for a diagnosis run: onProgress receives each output fragment and onFinish marks the
 * end.
 */
package com.velvatra.netdiagnose;

public interface NetDiagnoseCallback {
    void onFinish();

    void onProgress(String step);
}
