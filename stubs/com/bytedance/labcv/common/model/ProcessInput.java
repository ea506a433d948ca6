package com.bytedance.labcv.common.model;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

/** Stand-in for the ByteDance effects SDK's frame input (not served by the registry): a texture, its size and the sensor's rotation. */
public class ProcessInput {
    public int texture;
    public int width;
    public int height;
    public BytedEffectConstants.Rotation sensorRotation;
}
