/*
 * Shared base for patch operations: it builds the on-disk layout under <cache>/avenger/<version>
 * and persists the loaded-patch map. Most getters create the directory or file they return, so
 * callers receive an existing path. localPatchLoadInfo is static and shared by all subclasses.
 * setPatchRecordFile writes it as JSON to the record file that LocalPatchOperation reads back.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.tools.FileUtils;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * description: 补丁操作基类
 */

abstract class PatchOperationImp implements IPatchOperation {
    /**
     * 记录当前加载的补丁包信息
     */
    static volatile Map<String, PatchLoadInfo> localPatchLoadInfo
            = new HashMap<>();
    /**
     * One Gson instance is shared for writing and reading the record.
     */
    static Gson mGson = new Gson();
    static String PATCH_SUFFIX = ".jar";

    PatchOperationImp() {

    }

    /**
     * 补丁包文件根目录
     */
    static String getRootPath(Context context) {
        // The version passes through FileUtils.replaceVersion, giving each app version its own
        // root, which LocalPatchOperation relies on to delete other versions.
        return context.getCacheDir().getAbsolutePath()
                + "/avenger"
                + File.separator
                + FileUtils.replaceVersion(EnvironmentService.getInstance().getVersion());
    }

    /**
     * 下载当前补丁包文件的本地存储文件夹路径
     */
    public static File getPatchFilesDir(Context context) {
        File file = new File(getRootPath(context) + "/patch");
        // 不存在则创建该文件目录
        FileUtils.createOrExistsDir(file);
        return file;
    }

    /**
     * 下载当前补丁包文件的本地辅助文件夹路径
     */
    static File getPatchFileDirToComponent(Context context, String component) {
        File file = new File(getPatchFilesDir(context), component);
        // 不存在则创建该文件目录
        FileUtils.createOrExistsDir(file);
        return file;
    }

    static File getPatchFileToComponent(Context context, String componentName) {
        String fileName = componentName;
        // Adds the suffix once: "home" becomes "home.jar" and "home.jar" stays; an empty or null
        // name is left as is.
        if(!TextUtils.isEmpty(componentName) && !componentName.endsWith(PATCH_SUFFIX)){
            fileName = componentName + PATCH_SUFFIX;
        }
        // The directory also takes the jar name, giving patch/home.jar/home.jar; only the
        // directory is created here, not the file.
        File componentDir = new File(getPatchFilesDir(context), fileName);
        FileUtils.createOrExistsDir(componentDir);
        return new File(componentDir,fileName);
    }

    /**
     * 补丁包文件加载完成的临时存在文件夹目录
     */
    static File getPatchTempFilesDir(Context context) {
        File file = new File(getRootPath(context) + "/patch_temp");
        // 不存在则创建该文件目录
        FileUtils.createOrExistsDir(file);
        return file;
    }

    /**
     * 当前补丁包的加载文件记录
     */
    static File getPatchRecordFile(Context context) {
        File file = new File(getPatchFilesDir(context), "patchRecord");
        // 不存在则创建该文件
        FileUtils.createOrExistsFile(file);
        return file;
    }

    public static File getPatchRunningFile(Context context, String componentName) {
        // Unlike the other getters, this neither creates the file nor its directory.
        File file = new File(getPatchFilesDir(context),
                "patchRunning_" + componentName);
        return file;
    }


    static void setPatchRecordFile(Context context) {
        try {
            // Serialises the whole shared map and overwrites the record (append false); a failure
            // is only printed, so the old record may remain.
            String text = mGson.toJson(localPatchLoadInfo);
            File file = getPatchRecordFile(context);
            FileUtils.writeFileFromString(file, text, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取当前补丁包的临时文件夹
     */
    static File getPatchCacheDir(Context context) {
        // LocalPatchOperation.initPatchDir deletes this directory at every local load, and this
        // getter recreates it.
        File file = new File(getRootPath(context) + "/patch_cache");
        // 不存在则创建该文件夹
        FileUtils.createOrExistsDir(file);
        return file;
    }

    /**
     * 获取临时包文件们的单个模块文件夹目录
     */
    public static File getPatchCacheToComponent(Context context, String componentName) {
        File file = new File(getPatchCacheDir(context), componentName);
        // 不存在则创建该文件夹
        FileUtils.createOrExistsDir(file);
        return file;
    }
}
