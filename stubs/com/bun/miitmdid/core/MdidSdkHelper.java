package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MIIT device id SDK (not served by the registry). The device has no id service:
 * every start answers that the device is not supported, and the listener hears the same.
 */
public class MdidSdkHelper {
    /** The answer for a device without the id service. */
    public static final int DEVICE_NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return DEVICE_NOT_SUPPORTED;
    }
}
