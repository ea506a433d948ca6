/*
 * Fetches Briralio component files and project image sets from the server and stores them in
 * CacheManager directories. For a component, the request carries the locally known version. When
 * the server returns a different version, a BaseDownloadTask runs on DownloaderExecutor, the
 * result is checked against the server md5, reported through Reporter, and only then passed to the
 * caller. An image config is read from versions/<projectVersion>/imageConfig.txt under the
 * project's BriralioRes cache, or else fetched and written there; downloadImages then fills the
 * caches folder. Paths built from server-supplied names go through isInsideDir before the delete,
 * write or download that uses them.
 */
package com.velvatra.android.doricdownload;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.doricdownload.downloader.DownloaderCallBack;
import com.velvatra.android.doricdownload.downloader.DownloaderExecutor;
import com.velvatra.android.doricdownload.downloader.download.Utils;
import com.velvatra.android.doricdownload.downloader2.BaseDownloadTask;
import com.velvatra.android.doricdownload.reporter.Reporter;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.repository.ComponentRequest;
import com.velvatra.android.doricdownload.repository.BriralioBatchImageConfigRequest;
import com.velvatra.android.doricdownload.repository.BriralioImageConfigRequest;
import com.velvatra.android.doricdownload.repository.BriralioImageConfigResponse;
import com.velvatra.android.doricdownload.repository.BriralioImageConfigResponse.ImageRes;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;
import com.velvatra.android.doricdownload.utils.BriralioCacheHelper;
import com.velvatra.android.doricdownload.utils.FileUtils;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.LogDevUtil;
import com.velvatra.util.log.LogUtil;

import app.briralio.BriralioRequests;

import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches component metadata and image configs through BriralioRequests and downloads files into
 * CacheManager directories. Before writing or deleting, it checks that every server-supplied name
 * stays inside its base directory.
 */
public class BriralioDownloaderHelper {
    /**
     * Set by downloadComponentFile to the task it last queued, and replaced on every new download;
     * startComponentDownload keeps its tasks in a local variable instead.
     */
    private BaseDownloadTask downloadTask;

    /**
     * Resolves both paths canonically, so ".." segments and symlinks are followed before
     * comparing. A separator is appended to the base so that a sibling with the same prefix does
     * not match; for example, base "/c/Briralio" must not accept "/c/BriralioX/a". A target equal to the
     * base itself returns false. If either path cannot be resolved, it is treated as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            // Canonicalizing works even when the file does not exist yet, so a versionDir such as
            // base + "/versions/../../x" collapses to its real location before the prefix test.
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // Returning false here makes every caller in this class skip its write, delete or
            // download instead of proceeding.
            return false;
        }
    }

    /**
     * 读取沙盒中的图片配置文件并下载缺失的图片, 不存在返回 false
     *
     * @param projectName 项目名称
     * @param projectVersion 項目版本
     */
    public boolean loadImageConfigFromVersion(String projectName, String projectVersion) {
        // Each exit below is preceded by the matching AppMethodBeat.o with the same id, so any new
        // return needs one as well.
        AppMethodBeat.i(30016);
        // The same obtainCache arguments are used by saveImageConfig, so this reads exactly the
        // directory that saveImageConfig writes into.
        String cacheDir = CacheManager.getInstance().obtainCache(0, "BriralioRes", projectName, false).getDirectory();
        // projectVersion is used as one path segment; for example "1.2.0" gives
        // <cacheDir>/versions/1.2.0, which the isInsideDir test below must accept.
        String versionDir = cacheDir + File.separator + "versions" + File.separator + projectVersion;
        if (!isInsideDir(cacheDir, versionDir) || !FileUtils.isDirExists(versionDir)) {
            AppMethodBeat.o(30016);
            return false;
        }
        // The file name must match the one saveImageConfig passes to FileUtils.writeFile, or saved
        // configs are never found.
        File imageConfigFile = new File(versionDir + File.separator + "imageConfig.txt");
        if (FileUtils.isFileExists(imageConfigFile)) {
            String imageConfig = FileUtils.readFile(versionDir + File.separator + "imageConfig.txt");
            if (!TextUtils.isEmpty(imageConfig)) {
                // Images live in a caches folder beside versions and are shared by all versions of
                // the project, because downloadImages names them by md5.
                cacheDir = cacheDir + File.separator + "caches";
                try {
                    // The anonymous TypeReference subclass keeps the generic element type, so
                    // fastjson builds ImageRes objects rather than plain JSON maps.
                    List<ImageRes> list = JSON.parseObject(imageConfig, new TypeReference<ArrayList<ImageRes>>() {
                    });
                    if (list != null && list.size() > 0) {
                        downloadImages(projectName, cacheDir, list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // True is returned once non-empty text was read, whether or not it parsed or held
                // images; callers treat true as "handled" and do not fetch the config from the
                // server.
                AppMethodBeat.o(30016);
                return true;
            }
        }
        // Reached when the version directory exists but imageConfig.txt is missing or empty, so
        // callers go on to fetch the config.
        AppMethodBeat.o(30016);
        return false;
    }

    /**
     * Asks the server for the latest version of each given component; the subscriber hears the list.
     */
    public void checkVersions(List<ComponentRequest> requests, DisposableSubscriber<List<ComponentDTO>> subscriber) {
        // The subscriber is attached directly, so it runs on whatever scheduler BriralioRequests
        // applies.
        BriralioRequests.checkVersions(requests).subscribe(subscriber);
    }

    /**
     * 请求批量图片配置数据
     *
     * @param request 请求数据
     */
    public void requestBatchImageConfig(final BriralioBatchImageConfigRequest request) {
        AppMethodBeat.i(30023);
        // The raw DisposableSubscriber delivers Object; onNext casts it to the response list.
        BriralioRequests.fetchBatchImageConfigs(request).subscribe(new DisposableSubscriber() {
            @Override
            public void onNext(Object o) {
                AppMethodBeat.i(29758);
                handleResponses((List<BriralioImageConfigResponse>) o);
                AppMethodBeat.o(29758);
            }

            private void handleResponses(List<BriralioImageConfigResponse> responses) {
                AppMethodBeat.i(29753);
                // A project whose local imageConfig.txt is usable is handled by
                // loadImageConfigFromVersion, which also downloads any missing images. Only the
                // other projects are saved and downloaded through saveImageConfig.
                for (BriralioImageConfigResponse response : responses) {
                    if (loadImageConfigFromVersion(response.projectName, response.projectVersion)) {
                        continue;
                    }
                    saveImageConfig(response);
                }
                AppMethodBeat.o(29753);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(29756);
                // A failed batch request is only reported; there is no retry and no caller
                // callback.
                Soraka.INSTANCE.error("YppBriralioDownloadManager", "YppBriralioImageLoadBatchRequest", "接口请求失败", e.getMessage());
                AppMethodBeat.o(29756);
            }

            @Override
            public void onComplete() {
            }
        });
        AppMethodBeat.o(30023);
    }

    /**
     * 下载组件文件: 版本未变化时直接使用本地文件
     *
     * @param key 组件 key
     * @param path 本地版本信息
     * @param callBack 回调
     */
    @SuppressLint("CheckResult")
    public void downloadComponentFile(String key, VersionPath path, BriralioDownloader.BriralioFileDownloaderCallBack callBack) {
        AppMethodBeat.i(30013);
        final ComponentRequest componentRequest = new ComponentRequest();
        componentRequest.componentKey = key;
        // Without a local version, "1" is sent. For example, if path.version is empty and the
        // server answers version "1", the versions are equal and the caller receives the existing
        // path.path.
        componentRequest.currentComponentVersion = !TextUtils.isEmpty(path.version) ? path.version : "1";
        BriralioRequests.fetchComponent(componentRequest).subscribeWith(new DisposableSubscriber() {
            @Override
            public void onNext(Object o) {
                AppMethodBeat.i(29715);
                handleComponent((ComponentDTO) o);
                AppMethodBeat.o(29715);
            }

            /**
             * response处理
             * @param response 接口返回对象
             */
            private void handleComponent(final ComponentDTO response) {
                AppMethodBeat.i(29706);
                // All four fields must be present before any directory is touched. The md5 is
                // checked later, in success, against the downloaded file.
                if (response == null || TextUtils.isEmpty(response.componentKey) || TextUtils.isEmpty(response.version) || TextUtils.isEmpty(response.url)) {
                    Utils.callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(29726);
                            if (callBack != null) {
                                callBack.failed(new Exception("component/load接口请求结果异常"));
                            }
                            AppMethodBeat.o(29726);
                        }
                    });
                } else {
                    // The base directory comes from getCache with the caller's fileType.
                    // startComponentDownload instead uses the Briralio cache keyed by the environment
                    // version.
                    final String baseDir = CacheManager.getInstance().getCache(0, path.fileType).getDirectory();
                    // The component key from the server becomes a path segment, so a key like
                    // "../x" would point outside baseDir; the isInsideDir test before the download
                    // rejects that.
                    final String directory = baseDir + File.separator + response.componentKey;
                    DownloaderCallBack downloaderCallBack = new DownloaderCallBack() {
                        @Override
                        public void failed(final Exception e) {
                            AppMethodBeat.i(29680);
                            // Failures are reported with the requested version, not the server
                            // version.
                            new Reporter().reportDownloadFailed(componentRequest.componentKey, componentRequest.currentComponentVersion);
                            Utils.callbackExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(29691);
                                    if (callBack != null) {
                                        callBack.failed(e);
                                    }
                                    AppMethodBeat.o(29691);
                                }
                            });
                            AppMethodBeat.o(29680);
                        }

                        @Override
                        public int onProgress(final int progress) {
                            AppMethodBeat.i(29684);
                            Utils.callbackExecutor.execute(new Runnable() {

                                @Override
                                public void run() {
                                    AppMethodBeat.i(29687);
                                    if (callBack != null) {
                                        callBack.onProgress(progress);
                                    }
                                    AppMethodBeat.o(29687);
                                }
                            });
                            AppMethodBeat.o(29684);
                            return 0;
                        }

                        @Override
                        public void success(final String path) {
                            AppMethodBeat.i(29676);
                            // The md5 is taken over the downloaded file. A missing path, an empty
                            // server md5 or a mismatch reports result "1", removes the whole
                            // component directory and fails the callback; a match reports "0".
                            if (TextUtils.isEmpty(path) || response.md5 == null || TextUtils.isEmpty(response.md5) || !response.md5.equals(FileUtils.getFileMd5(path))) {
                                new Reporter().reportDownloadResult(componentRequest.componentKey, componentRequest.currentComponentVersion, "1");
                                FileUtils.deleteFile(new File(directory));
                                Utils.callbackExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppMethodBeat.i(29694);
                                        if (callBack != null) {
                                            callBack.failed(new Exception("read file error"));
                                        }
                                        AppMethodBeat.o(29694);
                                    }
                                });
                            } else {
                                new Reporter().reportDownloadResult(componentRequest.componentKey, componentRequest.currentComponentVersion, "0");
                                if (callBack != null) {
                                    Utils.callbackExecutor.execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            AppMethodBeat.i(29698);
                                            // The second argument is true only on this
                                            // fresh-download branch; the unchanged-version branch
                                            // passes false with the existing local path.
                                            callBack.onSuccess(path, true);
                                            AppMethodBeat.o(29698);
                                        }
                                    });
                                }
                            }
                            AppMethodBeat.o(29676);
                        }
                    };
                    try {
                        // This check runs before the delete below, so a key that escapes baseDir
                        // never removes anything and fails with the same message as an incomplete
                        // response.
                        if (!isInsideDir(baseDir, directory)) {
                            downloaderCallBack.failed(new Exception("component/load接口请求结果异常"));
                        } else if (!componentRequest.currentComponentVersion.equals(response.version)) {
                            downloadTask = new BaseDownloadTask(response.url, directory, response.version, downloaderCallBack);
                            // The old component directory is cleared before the task is queued, so
                            // the download writes into an empty directory and a later md5 failure
                            // leaves no stale files.
                            FileUtils.deleteFile(new File(directory));
                            DownloaderExecutor.getInstance().executeOnCpu(downloadTask);
                        } else {
                            Utils.callbackExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(29722);
                                    if (callBack != null) {
                                        // Versions match, so the caller gets its own existing
                                        // local path and nothing is downloaded.
                                        callBack.onSuccess(path.path, false);
                                    }
                                    AppMethodBeat.o(29722);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // An exception thrown here is only printed; the caller's callback is not
                        // invoked for it.
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(29706);
            }

            @Override
            public void onError(Throwable t) {
                AppMethodBeat.i(29709);
                // The Throwable is dropped and the caller always sees the generic "api network
                // error" message.
                Utils.callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(29719);
                        if (callBack != null) {
                            callBack.failed(new Exception("api network error"));
                        }
                        AppMethodBeat.o(29719);
                    }
                });
                AppMethodBeat.o(29709);
            }

            @Override
            public void onComplete() {
            }
        });
        AppMethodBeat.o(30013);
    }

    /**
     * 批量下载图片
     * @param projectName 项目名称
     * @param cacheDir 图片缓存目录
     * @param list 图片列表
     */
    private void downloadImages(String projectName, String cacheDir, List<ImageRes> list) {
        AppMethodBeat.i(30027);
        for (ImageRes image : list) {
            // Each image is stored under its md5, so a changed image gets a new file and identical
            // images across versions share one file.
            File residentFile = new File(cacheDir + File.separator + image.md5);
            // The md5 is a server value used as a file name; one that resolves outside cacheDir is
            // skipped silently.
            if (!isInsideDir(cacheDir, residentFile.getPath())) {
                continue;
            }
            // Packaged assets are looked up as briralioRes/<projectName>/<name>. A matching asset
            // md5 means the bundled copy is used and nothing is fetched.
            String resPath = "briralioRes" + File.separator + projectName + File.separator + image.name;
            String assetMd5 = FileUtils.getAssetMd5(EnvironmentService.getInstance().getContext(), resPath);
            // An image is downloaded only when the packaged asset at briralioRes/<projectName>/<name>
            // is missing or has a different md5, and no resident copy exists yet. Existing files
            // are never re-checked or re-downloaded.
            if ((TextUtils.isEmpty(assetMd5) || !image.md5.equals(assetMd5)) && !FileUtils.isFileExists(residentFile)) {
                // The download is given the caches directory and no callback. The image md5 goes
                // where component tasks pass a version.
                downloadImage(cacheDir, image, null);
            }
        }
        AppMethodBeat.o(30027);
    }

    /**
     * 请求图片配置
     *
     * @param request 请求数据
     */
    private void fetchImageConfig(final BriralioImageConfigRequest request) {
        AppMethodBeat.i(30019);
        // A single response is expected here, unlike the list in requestBatchImageConfig.
        BriralioRequests.fetchImageConfig(request).subscribe(new DisposableSubscriber() {
            @Override
            public void onNext(Object o) {
                AppMethodBeat.i(29746);
                handleResponse((BriralioImageConfigResponse) o);
                AppMethodBeat.o(29746);
            }

            private void handleResponse(BriralioImageConfigResponse response) {
                AppMethodBeat.i(29736);
                // No local check is made here, because the only caller, handleComponent, calls
                // fetchImageConfig only after loadImageConfigFromVersion returned false.
                saveImageConfig(response);
                AppMethodBeat.o(29736);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(29739);
                Soraka.INSTANCE.error("YppBriralioDownloadManager", "YppBriralioImageLoadRequest", "接口请求失败", e.getMessage());
                AppMethodBeat.o(29739);
            }

            @Override
            public void onComplete() {
            }
        });
        AppMethodBeat.o(30019);
    }

    /**
     * 下载组件
     *
     * @param key 组件 key
     * @param path 本地版本信息
     * @param callBack 回调
     */
    @SuppressLint("CheckResult")
    public void downloadBriralioComponent(String key, VersionPath path, BriralioDownloader.BriralioDownloaderCallBack callBack) {
        AppMethodBeat.i(30005);
        final ComponentRequest componentRequest = new ComponentRequest();
        componentRequest.componentKey = key;
        // The same default of "1" applies as in downloadComponentFile.
        componentRequest.currentComponentVersion = !TextUtils.isEmpty(path.version) ? path.version : "1";
        BriralioRequests.fetchComponent(componentRequest).subscribeWith(new DisposableSubscriber() {
            @Override
            public void onNext(Object o) {
                AppMethodBeat.i(29626);
                handleComponent((ComponentDTO) o);
                AppMethodBeat.o(29626);
            }

            /*
             * response处理
             * @param response 接口返回对象
             */
            private void handleComponent(final ComponentDTO response) {
                AppMethodBeat.i(29615);
                // Only the key is checked here; startComponentDownload separately skips the
                // download when the key or the version is empty.
                if (response == null || response.componentKey == null || response.componentKey.equals("")) {
                    Utils.callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(29634);
                            if (callBack != null) {
                                callBack.failed(new Exception("no component key error"));
                            }
                            AppMethodBeat.o(29634);
                        }
                    });
                } else {
                    // The component download is queued on the multi-thread executor and does not
                    // block. The image config is handled straight after, using the project fields
                    // of the same response.
                    startComponentDownload(false, response, path, callBack);
                    if (!loadImageConfigFromVersion(response.projectName, response.projectVersion)) {
                        BriralioImageConfigRequest request = new BriralioImageConfigRequest();
                        request.projectName = response.projectName;
                        request.projectVersion = response.projectVersion;
                        // The server's component type is forwarded so the image config request can
                        // be scoped to it.
                        request.componentType = response.type;
                        fetchImageConfig(request);
                    }
                }
                AppMethodBeat.o(29615);
            }

            @Override
            public void onError(Throwable t) {
                AppMethodBeat.i(29620);
                // The request key, not a server value, is logged because no response exists on
                // this path.
                LogUtil.log("BriralioDownloader", "briralio js download failed" + componentRequest.componentKey);
                Utils.callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(29631);
                        if (callBack != null) {
                            callBack.failed(new Exception("api network error"));
                        }
                        AppMethodBeat.o(29631);
                    }
                });
                AppMethodBeat.o(29620);
            }

            @Override
            public void onComplete() {
            }
        });
        AppMethodBeat.o(30005);
    }

    /**
     * 开启组件下载
     * @param isSingle 是否使用单线程下载
     * @param response 组件信息
     * @param path 本地版本信息
     * @param callBack 回调
     */
    public void startComponentDownload(boolean isSingle, final ComponentDTO response, VersionPath path, final BriralioDownloader.BriralioDownloaderCallBack callBack) {
        AppMethodBeat.i(30009);
        // A null response or path returns without calling callBack.
        if (response == null || path == null) {
            AppMethodBeat.o(30009);
        } else {
            DownloaderCallBack downloaderCallBack = new DownloaderCallBack() {
                @Override
                public void failed(final Exception e) {
                    AppMethodBeat.i(29650);
                    LogUtil.log("BriralioDownloader", "briralio js download failed " + response.componentKey);
                    new Reporter().reportDownloadFailed(response.componentKey, response.version);
                    Utils.callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(29654);
                            if (callBack != null) {
                                callBack.failed(e);
                            }
                            AppMethodBeat.o(29654);
                        }
                    });
                    AppMethodBeat.o(29650);
                }

                @Override
                public void success(final String path) {
                    AppMethodBeat.i(29647);
                    // The file is read as text and the md5 is computed over that string, unlike
                    // downloadComponentFile, which hashes the file itself.
                    final String content = FileUtils.readFile(path);
                    if (TextUtils.isEmpty(content) || response.md5 == null || TextUtils.isEmpty(response.md5) || !response.md5.equals(FileUtils.getStringMd5(content))) {
                        LogUtil.log("BriralioDownloader", "briralio js download failed " + response.componentKey);
                        new Reporter().reportDownloadResult(response.componentKey, response.version, "1");
                        // This rebuilds the same directory as the download branch below (same
                        // obtainCache arguments plus componentKey), so a bad download removes the
                        // directory it was written to.
                        FileUtils.deletePath(CacheManager.getInstance().obtainCache(0, "Briralio", EnvironmentService.getInstance().getVersion(), true).getDirectory() + File.separator + response.componentKey);
                        Utils.callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(29659);
                                if (callBack != null) {
                                    callBack.failed(new Exception("read file error"));
                                }
                                AppMethodBeat.o(29659);
                            }
                        });
                    } else {
                        new Reporter().reportDownloadResult(response.componentKey, response.version, "0");
                        LogUtil.log("BriralioDownloader", "briralio js download success " + response.componentKey);
                        // The cache entry is keyed by the component key and records the downloaded
                        // path with the server version and project, marked as not internal.
                        ComponentCacheData data = new ComponentCacheData();
                        data.jsName = response.componentKey;
                        data.cachePath = path;
                        data.version = response.version;
                        data.isInternal = false;
                        data.projectName = response.projectName;
                        data.projectVersion = response.projectVersion;
                        BriralioCacheHelper.putComponentCache(data.jsName, data);
                        Utils.callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(29666);
                                if (callBack != null) {
                                    // The caller receives the file content, not its path.
                                    callBack.success(content);
                                }
                                AppMethodBeat.o(29666);
                            }
                        });
                    }
                    AppMethodBeat.o(29647);
                }
            };
            try {
                // TextUtils.equals treats two nulls as equal. When the versions match, nothing is
                // started and callBack is not called from this method.
                if (!TextUtils.equals(path.version, response.version)) {
                    String baseDir = CacheManager.getInstance().obtainCache(0, "Briralio", EnvironmentService.getInstance().getVersion(), true).getDirectory();
                    String directory = baseDir + File.separator + response.componentKey;
                    // An empty key or version, or a key that escapes baseDir, skips the download
                    // silently. The url is not checked here.
                    if (!TextUtils.isEmpty(response.componentKey) && !TextUtils.isEmpty(response.version) && isInsideDir(baseDir, directory)) {
                        LogDevUtil.debug("BriralioDownloader", "start to download " + response.componentKey);
                        BaseDownloadTask baseDownloadTask = new BaseDownloadTask(response.url, directory, response.version, downloaderCallBack);
                        FileUtils.deleteFile(new File(directory));
                        // isSingle selects the single-thread executor; downloadBriralioComponent
                        // always passes false.
                        if (isSingle) {
                            DownloaderExecutor.getInstance().executeOnSingle(baseDownloadTask);
                        } else {
                            DownloaderExecutor.getInstance().executeOnCpu(baseDownloadTask);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(30009);
        }
    }

    /**
     * 保存图片配置数据
     *
     * @param imageConfig 接口返回数据
     */
    public void saveImageConfig(BriralioImageConfigResponse imageConfig) {
        AppMethodBeat.i(30025);
        final List<ImageRes> list = imageConfig.imageRes;
        // Without project name, version and at least one image, nothing is written or downloaded.
        if (TextUtils.isEmpty(imageConfig.projectName) || TextUtils.isEmpty(imageConfig.projectVersion) || list == null || list.size() < 1) {
            AppMethodBeat.o(30025);
            return;
        }
        // The list is stored as a JSON array, the format loadImageConfigFromVersion parses back
        // into ImageRes objects.
        final String text = JSON.toJSONString(list);
        String cacheDir = CacheManager.getInstance().obtainCache(0, "BriralioRes", imageConfig.projectName, false).getDirectory();
        String versionDir = cacheDir + File.separator + "versions" + File.separator + imageConfig.projectVersion;
        // The version directory is built from server values, so it must resolve inside the project
        // cache before writeFile can create it.
        if (!isInsideDir(cacheDir, versionDir)) {
            AppMethodBeat.o(30025);
            return;
        }
        if (FileUtils.writeFile(text, versionDir, "imageConfig.txt", true)) {
            cacheDir = cacheDir + File.separator + "caches";
            // Images are downloaded only after the config was written, so a later
            // loadImageConfigFromVersion call can resume any images still missing.
            downloadImages(imageConfig.projectName, cacheDir, list);
        } else {
            Soraka.INSTANCE.error("YppBriralioDownloadManager", "PreproccessImageConfig", "保存图片配置文件失败: 写文件失败");
        }
        AppMethodBeat.o(30025);
    }

    /**
     * 下载图片
     *
     * @param response 图片资源信息
     */
    public void downloadImage(final String path, final ImageRes response, final BriralioDownloader.BriralioImageLoaderCallBack callBack) {
        AppMethodBeat.i(30030);
        LogDevUtil.debug("BriralioDownloader", "start to download " + response.name);
        DownloaderCallBack downloaderCallBack = new DownloaderCallBack() {
            @Override
            public void failed(Exception e) {
                AppMethodBeat.i(29993);
                LogDevUtil.debug("BriralioDownloader", "image download failed, " + e.getMessage());
                LogDevUtil.debug("BriralioDownloader", "name = " + response.name + "\nmd5 = " + response.md5 + "\nurl = " + response.url);
                Soraka.INSTANCE.error("YppBriralioDownloadManager", "DownloadImageWithProjectName", "下载图片失败", e.getMessage());
                // The image callback is called directly from the downloader callback, not through
                // Utils.callbackExecutor like the component callbacks.
                if (callBack != null) {
                    callBack.failed(e);
                }
                AppMethodBeat.o(29993);
            }

            @Override
            public void success(String path) {
                AppMethodBeat.i(29763);
                LogDevUtil.debug("BriralioDownloader", "image download success");
                LogDevUtil.debug("BriralioDownloader", "path = " + path);
                LogDevUtil.debug("BriralioDownloader", "name = " + response.name + "\nmd5 = " + response.md5 + "\nurl = " + response.url);
                if (callBack != null) {
                    LogDevUtil.debug("BriralioDownloader", "realDownloadImageTask_success, BriralioDownloader.LOAD_IMAGE_FROM_LOCAL");
                    // "Local" is passed with the downloaded path as the source label.
                    callBack.success(path, "Local");
                }
                AppMethodBeat.o(29763);
            }
        };
        // path is the target directory. response.md5 is passed where component tasks pass a
        // version string.
        DownloaderExecutor.getInstance().executeOnCpu(new BaseDownloadTask(response.url, path, response.md5, downloaderCallBack));
        AppMethodBeat.o(30030);
    }
}
