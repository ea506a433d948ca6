/*
 * Decides which remote patches to act on and downloads them, returning a map from component to
 * PatchLoadInfo. Each remote entry is filtered by ABI suffix and compared with
 * PatchOperationImp.localPatchLoadInfo. An empty version uninstalls a patch present locally, and a
 * changed version or a new component with URL and MD5 queues a download. Downloads run on
 * LoaderService, and a CountDownLatch sized to the queue blocks the caller until every task has
 * called back. Files whose MD5 matches are added with their temp path; mismatches and download
 * errors are reported and left out. Subclasses supply the metadata list and the options string.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;
import android.text.TextUtils;

import com.velvatra.avenger.loader.AvengerService;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.model.PatchRequestInfo;
import com.velvatra.avenger.loader.net.PatchApiInfo;
import com.velvatra.avenger.loader.report.LoaderReport;
import com.velvatra.avenger.loader.report.LoaderReportEntity;
import com.velvatra.avenger.loader.tools.FileDownLoadTask;
import com.velvatra.avenger.loader.tools.FileUtils;
import com.velvatra.avenger.loader.tools.LoaderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public abstract class UpdatePatchMachine implements IUpdatePatchMachine {

    private static final String TAG = "UpdatePatchMachine";

    @Override
    public Map<String, PatchLoadInfo> machinePatchInfo(final Context context) {
        // Type 3 report logging the remote list and the local records before any filtering.
        LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                .setReportType(3)
                .setStepTag(TAG)
                .setContent("准备要更新patch包 " + String.valueOf(provideMetaEntityList()) + " \n\n 本地patch包 " + String.valueOf(PatchOperationImp.localPatchLoadInfo.toString()))
                .build());
        // With no remote metadata nothing is downloaded and the caller gets an empty map.
        if (provideMetaEntityList() == null || provideMetaEntityList().isEmpty()) {
            return new HashMap<>();
        }

        // 获取最新版本
        final List<PatchApiInfo.PatchMetaEntity> updateProcessing = new ArrayList<>();

        // 最终patch包装载类
        final Map<String, PatchLoadInfo> newPatchMeta = new HashMap<>();

        for (final PatchApiInfo.PatchMetaEntity patchMeta : provideMetaEntityList()) {
            // 校验 patch组件 是否有效
            if (!isValidComponent(patchMeta.component)) {
                continue;
            }
            if (PatchOperationImp.localPatchLoadInfo.containsKey(patchMeta.component)) {
                // 如果包名在本地存在
                final PatchLoadInfo localMeta = PatchOperationImp.localPatchLoadInfo.get(patchMeta.component);

                // The local classIndexSet is carried over so PatchOperationTask can remove exactly
                // those redirects; no download is queued.
                if (isUninstall(patchMeta) && localMeta != null) {
                    // 远程需要卸载的patch包
                    newPatchMeta.put(patchMeta.component, convertPatchMetaEntityToPatchLoadInfo(patchMeta, true, null, localMeta.classIndexSet));
                } else {
                    // 远程更新,进入更新逻辑
                    if (localMeta != null && !TextUtils.equals(patchMeta.patchVer, localMeta.version)) {
                        if (isCorrectPatch(patchMeta)) {
                            updateProcessing.add(patchMeta);
                        }
                    }
                }
            } else {
                // patch包 本地不存在
                if (!isUninstall(patchMeta) && isCorrectPatch(patchMeta)) {
                    // 远程也正常不卸载的情况
                    updateProcessing.add(patchMeta);
                }
            }
        }

        // One count per queued download; with zero downloads await returns immediately.
        final CountDownLatch waiterLatch = new CountDownLatch(updateProcessing.size());
        for (final PatchApiInfo.PatchMetaEntity patchMetaEntity : updateProcessing) {
            LoaderService.getInstance().runDownExecute(new FileDownLoadTask() {
                @Override
                public String getUrl() {
                    return patchMetaEntity.patchUrl;
                }

                @Override
                public String getSaveDir() {
                    return PatchOperationImp.getPatchTempFilesDir(context).getAbsolutePath();
                }

                @Override
                public String getFileName() {
                    // The temp file is named after the component inside the temp patch directory.
                    return patchMetaEntity.component;
                }

                @Override
                public void onLoadSuccess(String path) {
                    super.onLoadSuccess(path);
                    String md5 = FileUtils.getFileMD5ToString(path);
                    // MD5 is compared ignoring case; an empty digest is treated as a mismatch and
                    // the file is not added.
                    if (TextUtils.isEmpty(md5) || !md5.equalsIgnoreCase(patchMetaEntity.patchMd5)) {
                        LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                                .setReportType(7)
                                .setStepTag(TAG)
                                .setRequestInto(PatchRequestInfo.newInstance(patchMetaEntity.component,
                                        patchMetaEntity.patchVer,
                                        !isUninstall(patchMetaEntity),
                                        UpdatePatchMachine.this.provideOptions(),
                                        false,
                                        "文件MD5校验失败 " + String.valueOf(patchMetaEntity) + " 本地文件MD5 == " + md5))
                                .build());
                    } else {
                        newPatchMeta.put(patchMetaEntity.component, convertPatchMetaEntityToPatchLoadInfo(patchMetaEntity, false, path, null));
                    }
                    // Counted down after the map is written, so the waiting thread sees the entry
                    // once await returns.
                    waiterLatch.countDown();
                }

                @Override
                public void onLoadError(Exception e) {
                    super.onLoadError(e);
                    waiterLatch.countDown();
                    LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                            .setReportType(7)
                            .setStepTag(TAG)
                            .setRequestInto(PatchRequestInfo.newInstance(patchMetaEntity.component,
                                    patchMetaEntity.patchVer,
                                    !isUninstall(patchMetaEntity),
                                    UpdatePatchMachine.this.provideOptions(),
                                    false,
                                    "文件下载失败 " + String.valueOf(patchMetaEntity)))
                            .build());
                }
            });
        }
        try {
            // Waits with no timeout until every download calls back; on interruption the stack
            // trace is printed and the entries collected so far are returned.
            waiterLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                .setReportType(3)
                .setStepTag(TAG)
                .setContent(" 校验更新后的patch包 " + String.valueOf(newPatchMeta))
                .build());
        return newPatchMeta;
    }

    private PatchLoadInfo convertPatchMetaEntityToPatchLoadInfo(PatchApiInfo.PatchMetaEntity patchMetaEntity,
                                                                boolean isUninstall,
                                                                String tempFileLocalPath,
                                                                Set<Integer> classIndexSet) {
        // New downloads get a fresh empty index set; uninstalls reuse the Set object from the
        // local record.
        PatchLoadInfo patchLoadInfo = new PatchLoadInfo();
        patchLoadInfo.name = patchMetaEntity.component;
        patchLoadInfo.isUninstall = isUninstall;
        patchLoadInfo.version = patchMetaEntity.patchVer;
        patchLoadInfo.classIndexSet = classIndexSet == null ? new HashSet<>() : classIndexSet;
        patchLoadInfo.setTempFileLocalPath(tempFileLocalPath);
        return patchLoadInfo;
    }

    /**
     * 校验patchMetaEntity是否需要卸载（版本号为空即卸载）
     */
    private boolean isUninstall(PatchApiInfo.PatchMetaEntity patchMetaEntity) {
        // An empty patch version means the remote side wants the component removed.
        return TextUtils.isEmpty(patchMetaEntity.patchVer);
    }

    /**
     * A download is queued only when both URL and MD5 are present.
     */
    private boolean isCorrectPatch(PatchApiInfo.PatchMetaEntity patchMetaEntity) {
        return !TextUtils.isEmpty(patchMetaEntity.patchUrl)
                && !TextUtils.isEmpty(patchMetaEntity.patchMd5);
    }

    private boolean isValidComponent(String component) {
        if (TextUtils.isEmpty(component)) {
            return false;
        }
        // ARM32 devices accept only "-32" components and ARM64 devices only "-64", e.g. "foo-64"
        // on ARM64 passes; any other ABI rejects every component.
        if (AvengerService.cpuAbi == AvengerService.ABI.ARM32) {
            return component.endsWith("-32");
        } else if (AvengerService.cpuAbi == AvengerService.ABI.ARM64) {
            return component.endsWith("-64");
        }
        return false;
    }
}
