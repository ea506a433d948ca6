package com.bytedance.labcv.core.effect;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the ByteDance effects SDK's licence provider (not served by the registry): it names
 * the licence file the app would hold. The stand-in effect manager accepts no licence.
 */
public class EffectLicenseHelper {
    private final Context context;

    public EffectLicenseHelper(Context context) {
        this.context = context;
    }

    public String getLicensePath() {
        return new File(context.getFilesDir(), "effect.lic").getAbsolutePath();
    }
}
