/*
 * Turns remote patch metadata into load-ready PatchLoadInfo entries. It runs UpdatePatchMachine to
 * filter and download, moves each downloaded file from the temp directory into the component's
 * patch location, and keeps uninstall entries as they are. Before returning, it updates
 * PatchOperationImp.localPatchLoadInfo to match the result, which PatchOperationTask then applies.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;

import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.model.PatchRequestInfo;
import com.velvatra.avenger.loader.net.PatchApiInfo;
import com.velvatra.avenger.loader.report.LoaderReport;
import com.velvatra.avenger.loader.report.LoaderReportEntity;
import com.velvatra.avenger.loader.tools.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远程补丁更新操作：下载、校验补丁包并装配补丁信息
 */
public class UpdatePatchOperation extends PatchOperationImp {

    private static final String TAG = "UpdatePatchOperation";

    private IUpdatePatchMachine mIUpdatePatchMachine;

    /**
     * The anonymous machine reads patchMetas and options from the given PatchApiInfo each time it
     * is asked.
     */
    public static UpdatePatchOperation newUpdateOperation(final PatchApiInfo patchApiInfo) {
        return new UpdatePatchOperation(new UpdatePatchMachine() {
            @Override
            public List<PatchApiInfo.PatchMetaEntity> provideMetaEntityList() {
                return patchApiInfo.patchMetas;
            }

            @Override
            public String provideOptions() {
                return patchApiInfo.options;
            }
        });
    }

    /**
     * Private, so instances are only made through newUpdateOperation.
     */
    private UpdatePatchOperation(IUpdatePatchMachine IUpdatePatchMachine) {
        this.mIUpdatePatchMachine = IUpdatePatchMachine;
    }

    @Override
    public Map<String, PatchLoadInfo> getPatchInfo(Context context) {
        HashMap<String, PatchLoadInfo> patchInfo = new HashMap<>();
        // 开始执行符合条件的补丁包下载等任务
        if (mIUpdatePatchMachine == null) {
            // Without a machine there is nothing to download and an empty map is returned.
            return patchInfo;
        }
        // 全选新包，获取远程新包包信息, 并执行新补丁的下载和信息装配
        Map<String, PatchLoadInfo> originalPatchInfo = mIUpdatePatchMachine.machinePatchInfo(context);

        if (originalPatchInfo.size() == 0) {
            return patchInfo;
        }

        for (Map.Entry<String, PatchLoadInfo> entry : originalPatchInfo.entrySet()) {
            // Uninstall entries have no file to move and pass straight through.
            if (entry.getValue().isUninstall) {
                patchInfo.put(entry.getKey(), entry.getValue());
                continue;
            }
            // 在远程存在的逻辑
            String targetPatch = PatchOperationImp.getPatchFileToComponent(context, entry.getKey()).getAbsolutePath();
            String tempFileLocalPath = entry.getValue().getTempFileLocalPath();

            // The component's old files are deleted before the move; if the move fails, the old
            // patch is gone too, so its local record is dropped below.
            FileUtils.delete(getPatchFileDirToComponent(context, entry.getKey()));

            // 移动文件至指定路径, 表明补丁包下载成功
            if (FileUtils.moveFile(tempFileLocalPath, targetPatch)) {
                // This path is the one patchClass checks for the patch suffix and opens with
                // DexClassLoader.
                entry.getValue().setFileLocalPath(targetPatch);
                patchInfo.put(entry.getKey(), entry.getValue());
            } else {
                localPatchLoadInfo.remove(entry.getKey());
                LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                        .setReportType(7)
                        .setStepTag(TAG)
                        .setRequestInto(PatchRequestInfo.newInstance(entry.getValue().name,
                                entry.getValue().version,
                                !entry.getValue().isUninstall,
                                mIUpdatePatchMachine.provideOptions(),
                                false,
                                "文件移动失败 "))
                        .build());
            }
        }
        // The record is updated before any class is loaded, so it keeps entries even when
        // patchClass later fails for them.
        operatingLocalPatch(patchInfo, context);
        return patchInfo;
    }

    /**
     * 同步本地补丁记录：移除已卸载的补丁，新增或更新其余补丁
     */
    private void operatingLocalPatch(HashMap<String, PatchLoadInfo> textPatch, Context context) {
        // Stores the same objects that are returned, so patchClass's later changes to
        // classIndexSet reach the local record.
        for (Map.Entry<String, PatchLoadInfo> entry : textPatch.entrySet()) {
            if (entry.getValue().isUninstall) {
                localPatchLoadInfo.remove(entry.getKey());
            } else {
                localPatchLoadInfo.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public String provideOptions() {
        // Returns an empty string instead of failing when no machine is set.
        if (mIUpdatePatchMachine == null) {
            return "";
        }
        return mIUpdatePatchMachine.provideOptions();
    }
}
