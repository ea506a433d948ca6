package com.g.gysdk;

/**
 * Stand-in for the Getui one-key login SDK's callback (not served by the registry).
 */
public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
