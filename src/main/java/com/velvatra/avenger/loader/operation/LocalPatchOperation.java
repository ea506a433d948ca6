/*
 * Restores which patches were loaded before. It first deletes the patch cache dir and the
 * directories of other app versions. It then reads the JSON record file under the current
 * version's patch directory into a name-to-PatchLoadInfo map. That map replaces the contents of
 * the shared localPatchLoadInfo and is reported. Options for this operation are always empty.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.report.LoaderReport;
import com.velvatra.avenger.loader.report.LoaderReportEntity;
import com.velvatra.avenger.loader.tools.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * description: 本地补丁包的加载操作
 */

public class LocalPatchOperation extends PatchOperationImp {
    private static final String TAG = "LocalPatchOperation";

    @Override
    public Map<String, PatchLoadInfo> getPatchInfo(Context context) {
        // Runs first so the cache dir and other versions' dirs are gone before the record is read.
        initPatchDir(context);
        Map<String, PatchLoadInfo> loadInfo = new HashMap<>();
        // getPatchFilesDir creates the directory, so this fails only if creation did not succeed.
        if (getPatchFilesDir(context).exists()) {
            File file = getPatchRecordFile(context);
            // getPatchRecordFile creates an empty file when missing; Gson returns null for empty
            // input, which leaves the empty map in place.
            if (FileUtils.isFileExists(file)) {
                Map<String, PatchLoadInfo> tempLoadInfo =
                        mGson.fromJson(FileUtils.readFile2String(file),
                                new TypeToken<HashMap<String, PatchLoadInfo>>() {
                                }.getType());
                if (tempLoadInfo != null) {
                    loadInfo = tempLoadInfo;
                }
            }
        }
        // The shared map is cleared and refilled in place rather than reassigned, so every reader
        // of the static field sees the loaded entries.
        localPatchLoadInfo.clear();
        localPatchLoadInfo.putAll(loadInfo);
        LoaderReport.getInstance().report(
                new LoaderReportEntity.Builder()
                        .setReportType(3)
                        .setStepTag(TAG)
                        .setContent("本地patch包信息 " + localPatchLoadInfo.toString())
                        .build()
        );
        return loadInfo;
    }


    /**
     * 初始化补丁文件
     */
    private void initPatchDir(Context context) {
        // 清除补丁临时目录
        FileUtils.delete(getPatchCacheDir(context));

        // 清除其他版本的补丁文件夹
        FileUtils.createOrExistsDir(getRootPath(context));
        // The root is <cache>/avenger/<version>; its parent <cache>/avenger holds one entry per
        // app version, and every entry except the current root is deleted.
        File patchRootFile = new File(getRootPath(context));
        File[] fileList = null;
        File parentDir = patchRootFile.getParentFile();
        if (parentDir != null && parentDir.isDirectory()) {
            fileList = parentDir.listFiles();
        }
        if (fileList != null && fileList.length != 0) {
            for (File file : fileList) {
                // Plain string comparison works because getRootPath is itself built from the cache
                // dir's absolute path.
                if (!TextUtils.equals(file.getAbsolutePath(), getRootPath(context))) {
                    FileUtils.delete(file);
                }
            }
        }

    }

    @Override
    public String provideOptions(){
        return "";
    }
}
