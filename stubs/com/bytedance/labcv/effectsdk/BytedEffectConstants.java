package com.bytedance.labcv.effectsdk;

/** Stand-in for the ByteDance effects SDK's constants (not served by the registry): the frame rotations and texture formats. */
public class BytedEffectConstants {
    public enum Rotation {
        CLOCKWISE_ROTATE_0
    }

    public enum TextureFormat {
        Texure2D
    }
}
