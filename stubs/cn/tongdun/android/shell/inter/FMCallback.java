package cn.tongdun.android.shell.inter;

/**
 * Stand-in for the Tongdun device fingerprint SDK's callback (the SDK is not served by the
 * registry): it receives the blackbox once collection ends.
 */
public interface FMCallback {
    void onEvent(String blackbox);
}
