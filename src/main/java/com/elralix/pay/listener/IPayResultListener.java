/*
 * Receives a payment's outcome as success, failure or cancellation.
 */
package com.elralix.pay.listener;

public interface IPayResultListener {
    void onPaySuccess();

    void onPayFailure();

    void onPayCancel();
}
