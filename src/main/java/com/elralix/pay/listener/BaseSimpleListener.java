package com.elralix.pay.listener;

/**
 * A pay result listener whose callers override the answers they act on; the others do nothing.
 */
public abstract class BaseSimpleListener implements IPayResultListener {

    @Override
    public void onPaySuccess() {
    }

    @Override
    public void onPayFailure() {
    }

    @Override
    public void onPayCancel() {
    }
}
