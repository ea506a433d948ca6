/*
 * Loads script components and their image resources from a cache, from bundled assets or from the
 * network, using a cache helper whose saved state is restored once when the singleton is built.
 * loadComponent works on a CPU executor: it reads a cached file, or a bundled asset that is
 * decrypted with a plain-text fallback, answers on the callback executor and may fetch a newer
 * copy. download preloads many names through loadComponent. checkLocalImageComponent compares
 * server versions with local ones, starts downloads for changed components and sends one batch
 * image-config request. getBriralioImagePath resolves an image name to a cached file, a bundled
 * asset or a download, using the component's imageConfig.txt.
 */
package com.velvatra.android.doricdownload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.doricdownload.downloader.DownloaderExecutor;
import com.velvatra.android.doricdownload.downloader.download.Utils;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.repository.BriralioBatchImageConfigRequest;
import com.velvatra.android.doricdownload.repository.BriralioImageConfigRequest;
import com.velvatra.android.doricdownload.repository.BriralioImageConfigResponse;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.android.doricdownload.utils.AESDecrypt;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;
import com.velvatra.android.doricdownload.utils.BriralioCacheHelper;
import com.velvatra.android.doricdownload.utils.FileUtils;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.LogDevUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;

public class BriralioDownloader {

    public String baseUrl = "https://api.backend.example";

    /**
     * Volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed object.
     */
    public volatile static BriralioDownloader instance;

    /**
     * Reassigned by downloadComponentFile and checkLocalImageComponent, so it holds whichever
     * helper either of them created last. The other methods use fresh local helpers instead.
     */
    public BriralioDownloaderHelper helper;

    /**
     * Reads the saved cache and restores it into the cache helper's state, so that later
     * version-path lookups reflect earlier sessions. Through getInstance this runs once per
     * process.
     */
    public BriralioDownloader(Context context) {
        AppMethodBeat.i(29563);
        BriralioCacheHelper.restoreCache(BriralioCacheHelper.readCache());
        AppMethodBeat.o(29563);
    }

    /**
     * Double-checked locking: the unsynchronized check avoids the lock after the first call, and
     * the second check inside the lock stops two racing threads from each building an instance.
     */
    public static BriralioDownloader getInstance(Context context) {
        AppMethodBeat.i(29560);
        if (instance == null) {
            synchronized (BriralioDownloader.class) {
                if (instance == null) {
                    instance = new BriralioDownloader(context);
                }
            }
        }
        AppMethodBeat.o(29560);
        return instance;
    }

    /**
     * Callback rules: with useCache true and a known local path, success receives the local code.
     * If autoDownload is also true, a refresh then runs with a null callback, so the caller never
     * hears about the newer copy. With no local path, or with useCache false, the callback goes to
     * the download only when autoDownload is true. Otherwise it is never invoked.
     */
    @SuppressLint("CheckResult")
    public void loadComponent(final String jsName, final boolean useCache, final boolean autoDownload, final BriralioDownloaderCallBack callback) {
        AppMethodBeat.i(29572);
        DownloaderExecutor.getInstance().executeOnCpu(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29514);
                VersionPath versionPath = BriralioCacheHelper.getVersionPath(jsName);
                // An empty path means neither a cached file nor a bundled asset is recorded for
                // jsName, so control falls through to the download branch.
                if (!TextUtils.isEmpty(versionPath.path)) {
                    String jsCode = "";
                    // 两种情况: 内置 or 缓存
                    if (versionPath.isCacheData) {
                        jsCode = FileUtils.readFile(versionPath.path);
                    } else {
                        // The bundled asset is first treated as encrypted bytes. If decryption
                        // yields an empty string, the same asset is read again as plain text.
                        jsCode = AESDecrypt.decrypt(FileUtils.readAssetRaw(EnvironmentService.getInstance().getContext(), versionPath.path));
                        if (TextUtils.isEmpty(jsCode)) {
                            jsCode = FileUtils.readAssetText(EnvironmentService.getInstance().getContext(), versionPath.path);
                        }
                    }
                    if (useCache) {
                        final String cacheCode = jsCode;
                        // Results are delivered on Utils.callbackExecutor, not on the CPU worker
                        // thread that read the file.
                        Utils.callbackExecutor.execute(() -> {
                            AppMethodBeat.i(29517);
                            if (callback != null)
                                callback.success(cacheCode);
                            AppMethodBeat.o(29517);
                        });

                        if (autoDownload) {
                            new BriralioDownloaderHelper().downloadBriralioComponent(jsName, versionPath, null);
                        }

                        AppMethodBeat.o(29514);
                        return;
                    }

                }

                // 下载
                if (autoDownload) {
                    new BriralioDownloaderHelper().downloadBriralioComponent(jsName, versionPath, callback);
                }
                AppMethodBeat.o(29514);
            }
        });
        AppMethodBeat.o(29572);
    }

    /** Preloads each named component into the cache, with no one waiting on the result. */
    public void download(java.util.List<String> jsNames) {
        // Each name is loaded with useCache and autoDownload set to true and no callback. A cached
        // name is therefore refreshed in the background, and an uncached one is downloaded. A null
        // list throws NullPointerException.
        for (String jsName : jsNames) {
            loadComponent(jsName, true, true, null);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Runs on the CPU executor. The fileType is written onto the looked-up VersionPath so it
     * travels with that object into the helper's download.
     */
    @SuppressLint("CheckResult")
    public void downloadComponentFile(final String componentKey, final String fileType, final BriralioFileDownloaderCallBack callback) {
        DownloaderExecutor.getInstance().executeOnCpu(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29527);
                VersionPath versionPath = BriralioCacheHelper.getFileVersionPath(componentKey, fileType);
                versionPath.fileType = fileType;
                helper = new BriralioDownloaderHelper();
                helper.downloadComponentFile(componentKey, versionPath, callback);
                AppMethodBeat.o(29527);
            }
        });
    }

    /**
     * Sends the local-image version request and handles the reply asynchronously in the subscriber
     * below. Errors and completion only write log lines.
     */
    public void checkLocalImageComponent() {
        AppMethodBeat.i(29583);
        helper = new BriralioDownloaderHelper();
        helper.checkVersions(BriralioLocalImageHelper.getCheckVersionRequest(), new DisposableSubscriber<List<ComponentDTO>>() {

            // Fetched once, when the subscriber is created, and reused for every onNext. Keys are
            // component keys and values are VersionPath objects.
            HashMap pathMap = BriralioCacheHelper.getVersionPathMap();

            @Override
            public void onNext(List<ComponentDTO> componentDTOList) {
                AppMethodBeat.i(29545);
                checkVersions(componentDTOList);
                AppMethodBeat.o(29545);
            }

            @Override
            public void onError(Throwable t) {
                AppMethodBeat.i(29536);
                LogDevUtil.log("");
                AppMethodBeat.o(29536);
            }

            @Override
            public void onComplete() {
                AppMethodBeat.i(29541);
                LogDevUtil.log("");
                AppMethodBeat.o(29541);
            }

            // An empty or null reply does nothing, not even the batch request. Otherwise each
            // component may start a download, and each one adds an entry to a single image-config
            // batch.
            private void checkVersions(List<ComponentDTO> componentDTOList) {
                AppMethodBeat.i(29533);
                if (componentDTOList == null || componentDTOList.size() == 0) {
                    AppMethodBeat.o(29533);
                    return;
                }
                List<BriralioImageConfigRequest> briralioImageConfigRequestList = new ArrayList<>();
                ComponentDTO componentDTO = null;
                for (int i = 0; i < componentDTOList.size(); i++) {
                    componentDTO = componentDTOList.get(i);
                    VersionPath versionPath = (VersionPath) pathMap.get(componentDTO.componentKey);
                    // A component with no local entry is never downloaded here, but it still gets
                    // an image-config request below.
                    if (versionPath != null) {
                        String localVersion = versionPath.version;
                        String newVersion = componentDTO.version;
                        // For example, a local "1.2" against a server "1.3" starts a download,
                        // while a matching "1.3" or a null server version is skipped.
                        if (newVersion != null && !newVersion.equals(localVersion)) {
                            new BriralioDownloaderHelper().startComponentDownload(true, componentDTO, versionPath, null);
                        }
                    }
                    BriralioImageConfigRequest briralioImageConfigRequest = new BriralioImageConfigRequest();
                    briralioImageConfigRequest.projectName = componentDTO.projectName;
                    briralioImageConfigRequest.projectVersion = componentDTO.projectVersion;
                    briralioImageConfigRequest.componentType = componentDTO.type;
                    briralioImageConfigRequestList.add(briralioImageConfigRequest);
                }

                // One request covers all returned components, including those whose versions
                // already matched.
                BriralioBatchImageConfigRequest briralioBatchImageConfigRequest = new BriralioBatchImageConfigRequest();
                briralioBatchImageConfigRequest.photoConfigs = briralioImageConfigRequestList;
                new BriralioDownloaderHelper().requestBatchImageConfig(briralioBatchImageConfigRequest);

                AppMethodBeat.o(29533);
            }
        });
        AppMethodBeat.o(29583);
    }

    /**
     * 图片加载器回调
     */
    public interface BriralioImageLoaderCallBack {
        /**
         * 获取的图片路径
         *
         * @param path 路径
         * @param from 来源 (Assets or Local)
         */
        void success(String path, String from);

        void failed(Exception exception);
    }

    public interface BriralioDownloaderCallBack {
        void success(String path);

        void failed(Exception exception);
    }

    public interface BriralioFileDownloaderCallBack {

        void onSuccess(String path, boolean isChildDownTask);


        void onProgress(int progress);


        void failed(Exception exception);
    }

    /**
     * 获取图片路径
     *
     * @param imageName
     * @param imageLoaderCallBack
     */
    @SuppressLint("CheckResult")
    public void getBriralioImagePath(String projectName, String imageName, BriralioImageLoaderCallBack imageLoaderCallBack) {
        AppMethodBeat.i(29589);
        ComponentCacheData componentCacheData = BriralioCacheHelper.getComponentCacheData(projectName);

        if (componentCacheData == null) {
            imageLoaderCallBack.failed(new Exception("Doric组件缓存数据为空! jsName = " + projectName));
            AppMethodBeat.o(29589);
            return;
        }
        // The component's projectName is used both as the cache key and as the asset folder name
        // under briralioRes.
        String versionHash = componentCacheData.projectName;
        boolean isInternal = componentCacheData.isInternal;
        if (isInternal) {
            loadAssetImage(imageName, versionHash, imageLoaderCallBack);
            AppMethodBeat.o(29589);
            return;
        }

        String separator = File.separator;

        String cacheKey = versionHash;
        String cachePath = CacheManager.getInstance().obtainCache(0, "BriralioRes", cacheKey, false).getDirectory();
        // For example, projectVersion "7" gives <cacheDir>/versions/7, and the config is read from
        // imageConfig.txt inside it.
        String destImageConfigFolderPath = cachePath + separator + "versions" + separator + componentCacheData.projectVersion;

        if (!FileUtils.isFolderExists(destImageConfigFolderPath)) {
            imageLoaderCallBack.failed(new Exception("图片配置文件夹不存在! destImageConfigFolderPath = " + destImageConfigFolderPath));
            AppMethodBeat.o(29589);
            return;
        }
        String imageConfigFilePath = destImageConfigFolderPath + separator + "imageConfig.txt";


        if (!FileUtils.isFileExists(new File(imageConfigFilePath))) {
            imageLoaderCallBack.failed(new Exception("图片配置文件不存在! filePath = " + imageConfigFilePath));
            AppMethodBeat.o(29589);
            return;
        }

        String fileContent = FileUtils.readFile(imageConfigFilePath);

        if (TextUtils.isEmpty(fileContent)) {
            imageLoaderCallBack.failed(new Exception("图片配置文件内容为空! filePath = " + imageConfigFilePath));
            AppMethodBeat.o(29589);
            return;
        }
        // Downloaded images sit in this folder, named only by their md5 with no extension.
        String destImageFolderPath = cachePath + separator + "caches";

        List<BriralioImageConfigResponse.ImageRes> imageResList;
        try {
            imageResList = JSON.parseObject(fileContent, new TypeReference<ArrayList<BriralioImageConfigResponse.ImageRes>>() {
            });
        } catch (JSONException e) {
            imageLoaderCallBack.failed(new Exception("解析图片配置文件报错! fileContent = " + fileContent + "\nJSONException: " + e));
            e.printStackTrace();
            AppMethodBeat.o(29589);
            return;
        }
        if (imageResList == null || imageResList.size() < 1) {
            imageLoaderCallBack.failed(new Exception("imageResList为空!"));
            AppMethodBeat.o(29589);
            return;
        }
        LogDevUtil.logWithTag("BriralioDownloader", "BriralioDownloader#getBriralioImagePath, 通过初筛, imageName = " + imageName);


        boolean matched = false;
        // Every matching entry is handled, so one call can produce several callbacks; "icon"
        // matches both "icon.png" and "icon.webp". The bare-name comparison uses the text before
        // the first dot, so "a.b.png" compares as "a".
        for (BriralioImageConfigResponse.ImageRes imageRes : imageResList) {
            // 方式一: imageName 与 imageRes.name 一致
            // 方式二: imageName 与 去掉后缀的 imageRes.name 一致
            if (!(imageName.equals(imageRes.name) || imageName.equals(imageRes.name.split("\\.")[0]))) {
                continue;
            }
            matched = true;
            String imageFileMd5 = imageRes.md5;
            String destImageFilePath = destImageFolderPath + separator + imageFileMd5;
            // When no cached file with this md5 exists, the bundled asset's md5 decides between
            // serving the asset and downloading.
            if (!FileUtils.isFileExists(new File(destImageFilePath))) {
                String localPath = "briralioRes" + separator + versionHash + separator + imageRes.name;
                String imageResPath = FileUtils.getAssetMd5(EnvironmentService.getInstance().getContext(), localPath);
                // A download is chosen when the asset is missing, or when its md5 differs from the
                // config's md5 and so is an older image.
                if (TextUtils.isEmpty(imageResPath) || !imageFileMd5.equals(imageResPath)) {
                    if (imageLoaderCallBack != null) {
                        LogDevUtil.logWithTag("BriralioDownloader", "BriralioDownloader#getBriralioImagePath, 开始下载, imageName = " + imageName);
                        new BriralioDownloaderHelper().downloadImage(destImageFolderPath, imageRes, imageLoaderCallBack);
                    }
                } else {
                    if (imageLoaderCallBack != null) {
                        LogDevUtil.logWithTag("BriralioDownloader", "BriralioDownloader#getBriralioImagePath, 执行内置逻辑, imageName = " + imageName);
                        // imageName is passed here, not imageRes.name, so an extensionless name is
                        // resolved by loadAssetImage's directory scan.
                        loadAssetImage(imageName, versionHash, imageLoaderCallBack);
                    }
                }
                continue;
            }

            // 本地有图片
            if (imageLoaderCallBack != null) {
                LogDevUtil.logWithTag("BriralioDownloader", "BriralioDownloader#getBriralioImagePath, 本地已有图片, imageName = " + imageName);
                String chche2 = "Local";
                imageLoaderCallBack.success(destImageFilePath, chche2);
            }
        }
        // failed is reported here only when no entry matched. Outcomes of downloads reach the
        // callback asynchronously from the helper.
        if (!matched && imageLoaderCallBack != null) {
            imageLoaderCallBack.failed(new Exception("imageResList中未找到图片! imageName = " + imageName));
        }
        AppMethodBeat.o(29589);
    }

    /**
     * A name containing a dot after its first character is returned as
     * briralioRes/<versionHash>/<name> without any existence check. For example, "bg.png" gives
     * "briralioRes/<hash>/bg.png" with the source "Assets". A name without one triggers a scan of
     * that asset folder.
     */
    public final void loadAssetImage(String imageName, String versionHash, BriralioImageLoaderCallBack imageLoaderCallBack) {
        AppMethodBeat.i(29593);
        String separator = File.separator;
        String localPath = "briralioRes" + separator + versionHash + separator + imageName;
        // The check is greater than 0, so a name such as ".png" that only starts with a dot is
        // treated as having no extension.
        if (imageName.indexOf(".") > 0) {
            if (imageLoaderCallBack != null) {
                imageLoaderCallBack.success(localPath, "Assets");
            }
            AppMethodBeat.o(29593);
            return;
        }
        //如果不带后缀名，找到assets下方imageName开头的图片


        File file = new File(localPath);
        String parentDir = file.getParent();
        Context context = EnvironmentService.getInstance().getContext();
        try {
            String[] fileNames = context.getAssets().list(parentDir);
            if (null != fileNames) {
                for (String fileName : fileNames) {
                    File subFile = new File(parentDir, fileName);
                    // For example, "bg.webp" yields "briralioRes/<hash>/bg", which equals
                    // localPath for imageName "bg", so success fires. Every matching file fires
                    // its own success.
                    String name = subFile.getPath().split("\\.")[0];
                    if (name.equals(localPath) && imageLoaderCallBack != null) {
                        imageLoaderCallBack.success(subFile.getPath(), "Assets");
                    }
                }
            }
        } catch (IOException e) {
            // A listing failure is only printed, so the callback receives neither success nor
            // failed.
            e.printStackTrace();
        }
        AppMethodBeat.o(29593);
    }
}
