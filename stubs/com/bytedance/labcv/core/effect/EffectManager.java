package com.bytedance.labcv.core.effect;

import android.content.Context;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

/**
 * Stand-in for the ByteDance effects SDK's effect manager (not served by the registry; a renderer
 * is not rebuilt). Its initialisation checks the effects licence, which this stand-in never
 * accepts: {@link #init()} answers {@link #ERROR_INVALID_LICENSE}, the initialised callback never
 * runs, and every effect call on it is refused and renders nothing.
 */
public class EffectManager {
    public static final int ERROR_INVALID_LICENSE = -1;

    private final EffectLicenseHelper license;
    private Runnable initializedCallback;

    public EffectManager(Context context, Object resourceProvider, EffectLicenseHelper license) {
        this.license = license;
    }

    public void setInitializedCallback(Runnable callback) {
        initializedCallback = callback;
    }

    /** Checks the licence file; none is accepted, so the effects never start. */
    public int init() {
        license.getLicensePath();
        return ERROR_INVALID_LICENSE;
    }

    public int setComposeNodes(String[] nodes) {
        return ERROR_INVALID_LICENSE;
    }

    public int appendComposeNodes(String[] nodes) {
        return ERROR_INVALID_LICENSE;
    }

    public int removeComposeNodes(String[] nodes) {
        return ERROR_INVALID_LICENSE;
    }

    public int updateComposerNodeIntensity(String node, String key, float intensity) {
        return ERROR_INVALID_LICENSE;
    }

    public int setFilter(String path) {
        return ERROR_INVALID_LICENSE;
    }

    public int updateFilterIntensity(float intensity) {
        return ERROR_INVALID_LICENSE;
    }

    public boolean setSticker(String path) {
        return false;
    }

    public boolean process(int srcTexture, int dstTexture, int width, int height,
                           BytedEffectConstants.Rotation rotation, long timestamp) {
        return false;
    }

    public void destroy() {
        initializedCallback = null;
    }
}
