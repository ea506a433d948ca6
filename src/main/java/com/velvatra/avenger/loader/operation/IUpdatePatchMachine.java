package com.velvatra.avenger.loader.operation;

import android.content.Context;

import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.net.PatchApiInfo;

import java.util.List;
import java.util.Map;

/**
 * Turns the remote patch list into downloaded patches to install and patches to uninstall.
 */
public interface IUpdatePatchMachine {

    Map<String, PatchLoadInfo> machinePatchInfo(Context context);

    List<PatchApiInfo.PatchMetaEntity> provideMetaEntityList();

    String provideOptions();
}
