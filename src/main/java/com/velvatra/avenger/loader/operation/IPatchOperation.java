package com.velvatra.avenger.loader.operation;

import android.content.Context;

import com.velvatra.avenger.loader.model.PatchLoadInfo;

import java.util.Map;

/**
 * One patch operation: gives the patches to apply, by component.
 */
public interface IPatchOperation {

    Map<String, PatchLoadInfo> getPatchInfo(Context context);

    String provideOptions();
}
