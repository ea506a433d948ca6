/*
 * Applies one patch operation on a worker thread. It asks the operation for a map from component
 * name to PatchLoadInfo, then uninstalls or loads each entry and reports each outcome through
 * LoaderReport. Loading builds a DexClassLoader over the patch file and creates the PatchesLoader
 * implementation inside it. Each redirect object is then registered with PatchDispatcher under its
 * class index. PatchTracker brackets the work, and when it flags an unknown error no patch is
 * applied; in every case the temp download directory is deleted and the patch record file is
 * written afterwards.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;
import android.text.TextUtils;

import com.velvatra.avenger.base.HotfixQuickRedirect;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchedClass;
import com.velvatra.avenger.base.PatchesLoader;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.model.PatchRequestInfo;
import com.velvatra.avenger.loader.report.LoaderReport;
import com.velvatra.avenger.loader.report.LoaderReportEntity;
import com.velvatra.avenger.loader.report.PatchTracker;
import com.velvatra.avenger.loader.tools.FileUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Patch包应用操作
 *
 */

public class PatchOperationTask implements Runnable {

    private static final String TAG = "PatchOperationTask";
    /**
     * 补丁包内 PatchesLoader 实现类的类名
     */
    private static final String PATCHES_IMP_PATH = "com.velvatra.avenger.patch.PatchesLoaderImpl";
    private Context context;
    private IPatchOperation pathOperation;

    private boolean isRequestReport;

    private PatchTracker patchTracker;

    public PatchOperationTask(Context context, IPatchOperation operation) {
        // Only the application context is kept, so the task does not hold on to a shorter-lived
        // context passed in by the caller.
        this.context = context.getApplicationContext();
        this.pathOperation = operation;
        // Fixed at construction; getReportType turns it into 15 for update operations and 11 for
        // any other operation.
        isRequestReport = (operation instanceof UpdatePatchOperation);
    }

    @Override
    public void run() {
        // The tracker is created on the first run, on whichever thread executes the task.
        if (patchTracker == null) {
            patchTracker = new PatchTracker(context);
        }
        try {
            // When the tracker flags an unknown error, a single failed report with component "all"
            // and version "1" is sent, and no patch info is fetched or loaded.
            if (patchTracker.isPatchUnknownError()) {
                LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                        .setReportType(getReportType())
                        .setStepTag(TAG)
                        .setContent("patch包加载失败")
                        .setRequestInto(PatchRequestInfo.newInstance("all",
                                "1",
                                false,
                                pathOperation.provideOptions(),
                                false,
                                "当前设备可能存在兼容问题,该版本不再安装补丁"))
                        .build());
            } else {
                // beginPatch is called only on this branch, while endPatch below is reached on
                // both branches.
                patchTracker.beginPatch();
                Map<String, PatchLoadInfo> patchInfo = pathOperation.getPatchInfo(context);
                applyPatchInfo(patchInfo);
            }
        } catch (Exception e) {
            // Exceptions from getPatchInfo or applyPatchInfo are swallowed here so endPatch still
            // runs; Throwables from patchClass are caught per entry inside applyPatchInfo instead.
            e.printStackTrace();
        } finally {
            // Runs even after a failure, removing temp files that were never moved into place,
            // such as downloads that failed the MD5 check.
            FileUtils.delete(PatchOperationImp.getPatchTempFilesDir(context));
            PatchOperationImp.setPatchRecordFile(context);
        }
        // Sits outside the finally block, so it runs after normal completion or a caught
        // Exception, but not when an Error escapes.
        patchTracker.endPatch();
    }

    /**
     * 应用 Patch 包
     */
    private void applyPatchInfo(Map<String, PatchLoadInfo> patchInfo) {
        // A null or empty map ends the run without any report.
        if (patchInfo == null || patchInfo.isEmpty()) {
            return;
        }

        for (Map.Entry<String, PatchLoadInfo> entry : patchInfo.entrySet()) {
            // 卸载 patch 包
            if (entry.getValue().isUninstall) {
                // Removes the redirects by the class indexes recorded when the patch was loaded,
                // then deletes the component's directory and reports success with the install flag
                // false.
                PatchDispatcher.removePatch(entry.getValue().classIndexSet); // 删除指定的 patch
                FileUtils.delete(PatchOperationImp.getPatchFileDirToComponent(context, entry.getKey()));  // 删除文件地址
                LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                        .setReportType(getReportType())
                        .setStepTag(TAG)
                        .setContent("patch包卸载成功 卸载的classIndexSet：" + entry.getValue().classIndexSet)
                        .setRequestInto(PatchRequestInfo.newInstance(entry.getKey(),
                                entry.getValue().version,
                                !entry.getValue().isUninstall,
                                pathOperation.provideOptions(),
                                true,
                                ""))
                        .build());
                continue;
            }

            // patch 包加载
            try {
                // patch 类替换
                if (!patchClass(entry.getValue())) {
                    // patchClass returns false only for an empty name; such an entry is skipped
                    // without any report.
                    continue;
                }
            } catch (Throwable throwable) {
                // Any Throwable, including Errors raised while loading classes, fails only this
                // entry; the loop moves on to the next component.
                LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                        .setReportType(getReportType())
                        .setStepTag(TAG)
                        .setContent("patch包加载失败")
                        .setRequestInto(PatchRequestInfo.newInstance(entry.getKey(),
                                entry.getValue().version,
                                !entry.getValue().isUninstall,
                                pathOperation.provideOptions(),
                                false,
                                "patch包加载失败 " + throwable.toString()))
                        .build());
                continue;
            }


            // Reached only when patchClass returned true, meaning all redirects were registered
            // with PatchDispatcher.
            LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                    .setReportType(getReportType())
                    .setStepTag(TAG)
                    .setContent("patch包加载成功")
                    .setRequestInto(PatchRequestInfo.newInstance(entry.getKey(),
                            entry.getValue().version,
                            !entry.getValue().isUninstall,
                            pathOperation.provideOptions(),
                            true,
                            ""))
                    .build());
        }
    }

    /**
     * 开始给补丁包
     *
     * @return true才表明app补丁加载成功
     */
    private boolean patchClass(PatchLoadInfo loadInfo) throws Throwable {
        // An empty name makes the caller skip the entry silently instead of reporting a failure.
        if (TextUtils.isEmpty(loadInfo.name)) {
            return false;
        }
        // 1.创建 dex ClassLoader
        ClassLoader dexClassLoader;
        try {
            // 补丁 dex 的优化输出目录
            File patchFileToComponent = PatchOperationImp.getPatchCacheToComponent(context, loadInfo.name);
            // The path is checked for the patch suffix before any class loader is created; a
            // mismatch is reported as a load failure.
            if (!loadInfo.getFileLocalPath().endsWith(PatchOperationImp.PATCH_SUFFIX)) {
                throw new Throwable("无效的patch包");
            }

            // The parent is this class's own loader, so PatchesLoader and HotfixQuickRedirect
            // inside the patch resolve to the app's types and the casts below succeed; no native
            // library path is given.
            dexClassLoader = new DexClassLoader(loadInfo.getFileLocalPath()
                    , patchFileToComponent.getAbsolutePath()
                    , null, PatchOperationTask.class.getClassLoader());

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw throwable;
        }

        // 2.反射获取补丁包内，且已加载至类加载器内的 PatchesLoader的实现类即：根据补丁包文件装配反射得到一个框架对象
        PatchesLoader patchesLoader;
        try {
            Class<?> forName = dexClassLoader.loadClass(PATCHES_IMP_PATH);
            // Needs a public no-argument constructor in the patch's implementation class.
            patchesLoader = (PatchesLoader) forName.newInstance();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw throwable;
        }

        // 3.生成集合：获取所有的需要修复的包名-类名集合
        List<PatchedClass> preLoads = patchesLoader.getPatchedClass();
        // An empty list fails the whole patch rather than loading nothing.
        if (preLoads == null || preLoads.isEmpty()) {// 判空
            throw new Throwable("PatchedClass集合内容为null");
        }

        HashMap<Integer, HotfixQuickRedirect> patchReList = new HashMap<>();
        // Every entry needs non-empty src and dest; only dest is loaded and instantiated. The
        // redirect is keyed by index, so a repeated index keeps the later redirect. A failure on
        // any entry throws before addPatch, so no redirect from this patch is registered.
        for (PatchedClass pre : preLoads) {
            String mSrc = pre.src;
            String mDes = pre.dest;

            if (TextUtils.isEmpty(mSrc)) {
                throw new Throwable(" srcPath路径为null");
            }
            if (TextUtils.isEmpty(mDes)) {
                throw new Throwable(" destPath路径为null");
            }

            HotfixQuickRedirect redirect;
            try {
                redirect = (HotfixQuickRedirect) dexClassLoader.loadClass(mDes).newInstance();
                patchReList.put(pre.index, redirect);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throw throwable;
            }
        }

        // 4.进行热修复替换操作
        if (!patchReList.isEmpty()) {
            PatchDispatcher.addPatch(patchReList);  // 更新补丁

            // The set is replaced with the indexes just registered, so a later uninstall removes
            // exactly these. For update operations this object is also held in localPatchLoadInfo,
            // so the stored record sees the change.
            loadInfo.classIndexSet.clear();
            loadInfo.classIndexSet.addAll(patchReList.keySet());
        }
        return true;
    }

    /**
     * 15 for an UpdatePatchOperation, 11 for any other operation.
     */
    private int getReportType() {
        return isRequestReport ? 15 : 11;
    }
}
