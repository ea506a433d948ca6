package com.bytedance.labcv.core.util;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

/**
 * Stand-in for the ByteDance effects SDK's orientation sensor (a device, not rebuilt; the registry
 * doesn't serve it): the device is always held upright.
 */
public class OrientationSensor {
    public static BytedEffectConstants.Rotation getOrientation() {
        return BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
    }
}
