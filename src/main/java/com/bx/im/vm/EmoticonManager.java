/*
 * Manages the extra and the newly downloaded emoji sets as a process-wide singleton. Listener sets
 * are held on the main-thread handler, and notifications are posted to it as messages so callbacks
 * arrive on the main thread from any caller. The extra-emoji list comes through
 * EmojiSourceSelector, from a per-user preference cache or the network. ExtEmojisSubscriber then
 * broadcasts the list and caches it when non-empty. A new-emoji package is handled by
 * NewEmojiSubscriber on the single-thread executor. It compares versions and checks files on disk,
 * then downloads the package and stores its config and version only after a successful download.
 */
package com.bx.im.vm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.core.utils.FileUtils;
import com.bx.core.utils.PreferenceUtils;
import com.bx.im.emoji.EmojiLoadListener;
import com.bx.im.emoji.EmojiManager;
import com.bx.im.model.ExtEmojiBean;
import com.bx.im.model.NewEmojiConfig;
import com.bx.im.repository.IMApi;
import com.bx.im.repository.model.NewEmojiResult;
import com.bx.im.utils.IMSpUtil;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.google.gson.reflect.TypeToken;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.preload.PreloadService;
import com.velvatra.storage.cache.CommonSPService;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.MD5Util;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmoticonManager {

    /**
     * A single worker thread, so version checks for new-emoji packages run one after another and
     * never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final String emoticon_db = "bixin_emojis";
    public final CommonSPService spService = new CommonSPService(emoticon_db);
    /**
     * HashSet: registering the same listener twice keeps one entry, and the notification order is
     * unspecified.
     */
    public HashSet<EmoticonChangeListener> changeListeners = new HashSet<>();
    public HashSet<EmojiLoadListener> loadListeners = new HashSet<>();

    // Listener sets are only changed and read on the main thread
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(45188);
            // Message codes: 1/2 add or remove a change listener, 3 broadcasts a list, 4/5 add or
            // remove a load listener, 6 reports emojis loaded.
            switch (msg.what) {
                case 1:
                    changeListeners.add((EmoticonChangeListener) msg.obj);
                    break;
                case 2:
                    changeListeners.remove((EmoticonChangeListener) msg.obj);
                    break;
                case 3:
                    for (EmoticonChangeListener l : changeListeners) {
                        if (l != null) {
                            // A null or non-ArrayList payload reaches every listener as null, the
                            // same value that the failure paths post.
                            if (msg.obj instanceof ArrayList) {
                                l.onEmoticonsChanged((ArrayList)msg.obj);
                            } else {
                                l.onEmoticonsChanged(null);
                            }
                        }
                    }
                    break;
                case 4:
                    loadListeners.add((EmojiLoadListener) msg.obj);
                    break;
                case 5:
                    loadListeners.remove((EmojiLoadListener) msg.obj);
                    break;
                case 6:
                    for (EmojiLoadListener l : loadListeners) {
                        if (l != null) {
                            l.onLoaded();
                        }
                    }
                    break;
                default:
                    break;
            }
            AppMethodBeat.o(45188);
        }
    };

    /**
     * Holder class: the JVM creates the instance once, on the first getInstance call, with no
     * explicit locking.
     */
    public static class Inner {
        public static EmoticonManager instance;

        static {
            AppMethodBeat.i(45199);
            instance = new EmoticonManager();
            AppMethodBeat.o(45199);
        }

        public static EmoticonManager getInstance() {
            return instance;
        }
    }

    // Static accessors used by the separate callback classes
    public static String getStorageKey(EmoticonManager manager) {
        AppMethodBeat.i(45218);
        String key = manager.getP2pCacheKey();
        AppMethodBeat.o(45218);
        return key;
    }

    public static CommonSPService getSpService(EmoticonManager manager) {
        return manager.spService;
    }

    public static void postEmoticonsChanged(EmoticonManager manager, ArrayList<ExtEmojiBean> list) {
        AppMethodBeat.i(45219);
        manager.notifyEmoticonsChanged(list);
        AppMethodBeat.o(45219);
    }

    public static EmoticonManager getInstance() {
        AppMethodBeat.i(45201);
        EmoticonManager inst = Inner.getInstance();
        AppMethodBeat.o(45201);
        return inst;
    }

    private EmoticonManager() {
        AppMethodBeat.i(45200);
        AppMethodBeat.o(45200);
    }

    public Context getContext6() {
        AppMethodBeat.i(45202);
        Context context = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(45202);
        return context;
    }

    public void notifyEmojiLoaded() {
        AppMethodBeat.i(45207);
        Message.obtain(handler, 6).sendToTarget();
        AppMethodBeat.o(45207);
    }

    public final void notifyEmoticonsChanged(@Nullable ArrayList<ExtEmojiBean> payload) {
        AppMethodBeat.i(45215);
        final Message message = Message.obtain(handler, 3, payload);
        message.sendToTarget();
        AppMethodBeat.o(45215);
    }

    public final String getP2pCacheKey() {
        AppMethodBeat.i(45214);
        // The cache key is derived per signed-in user from a hash of the uid, so each account has
        // its own cached list in the same store.
        String p2pKey = "bixin_p2p_emojis_" + MD5Util.md5(UserManager.getInstance().getUid());
        AppMethodBeat.o(45214);
        return p2pKey;
    }

    /**
     * Returns true only if the directory exists, is non-empty, the stored JSON parses to a
     * non-empty config list, and every config with both a tag and a file has that file inside the
     * directory. Configs missing a tag or a file are logged and skipped. Example: configs {a,
     * a.png} and {b, ""} with a.png present gives true.
     */
    public boolean isNewEmojiValid(String json, String dirPath) {
        AppMethodBeat.i(45211);
        if (TextUtils.isEmpty(dirPath)) {
            AppMethodBeat.o(45211);
            return false;
        }
        File dirFile = new File(dirPath);
        boolean exists = dirFile.exists();
        boolean isDirectory = dirFile.isDirectory();
        LogUtil.logTag("EmoticonManager", "getNewEmoji file dirPath" + dirFile.getAbsolutePath() + " exists = " + exists + " isDirectory=" + isDirectory);
        if (exists && isDirectory) {
            File[] files = dirFile.listFiles();
            // listFiles returns null on an I/O error; that is treated like an empty directory.
            if (files != null && files.length != 0) {
                Type type = new TypeToken<List<NewEmojiConfig>>() {
                }.getType();
                List<NewEmojiConfig> emojiConfigs = JsonUtil.fromJson(json, type);
                if (ListUtils.isEmpty(emojiConfigs)) {
                    LogUtil.logTag("EmoticonManager", "getNewEmoji emojiConfigs isEmpty");
                    AppMethodBeat.o(45211);
                    return false;
                } else {
                    boolean fileNoExists = false;
                    for (NewEmojiConfig emojiConfig : emojiConfigs) {
                        String emojiTag = emojiConfig.getTag();
                        String filePath = emojiConfig.getFile();
                        if (!TextUtils.isEmpty(emojiTag) && !TextUtils.isEmpty(filePath)) {
                            File file = new File(dirFile, filePath);
                            if (!file.exists()) {
                                LogUtil.log("updateNewEmoji file no exists emojiTag=" + emojiTag + ",filePath=" + filePath + " dirFile=" + dirFile.getAbsolutePath());
                                fileNoExists = true;
                            }
                        } else {
                            LogUtil.log("updateNewEmoji emojiTag=" + emojiTag + " filePath=" + filePath);
                        }
                    }

                    // One missing file makes the whole directory invalid; it is deleted so the
                    // next download starts from an empty location.
                    if (fileNoExists) {
                        FileUtils.deleteFile(dirPath, false);
                        AppMethodBeat.o(45211);
                        return false;
                    } else {
                        AppMethodBeat.o(45211);
                        return true;
                    }
                }
            } else {
                LogUtil.logTag("EmoticonManager", "getNewEmoji files list isEmpty");
                AppMethodBeat.o(45211);
                return false;
            }
        } else {
            AppMethodBeat.o(45211);
            return false;
        }
    }

    public static class EmojiConfigListType extends TypeToken<List<NewEmojiConfig>> {
    }

    /**
     * Callers must set dirPath, cacheFile and manager before a result arrives, since handleResult
     * reads all three.
     */
    public static class NewEmojiSubscriber extends ResultSubscriber<NewEmojiResult> {

        public String dirPath;
        public File cacheFile;
        public EmoticonManager manager;

        private void downloadNewEmojis(NewEmojiResult result, String path, String zipPath, File cacheFile) {
            AppMethodBeat.i(45192);
            // A stored version of 0 (the default when nothing was saved) makes any positive server
            // version look newer.
            int localVersion = IMSpUtil.getInt("bixin_new_emojis_version", 0);
            Integer highVersion = result.getZipVersion();
            LogUtil.logTag("EmoticonManager", "getNewEmoji localVersion= " + localVersion + " ，newVersion= " + highVersion);

            String emojiJson = IMSpUtil.getString("im_new_emoji_config", "");
            boolean isNewEmojisValid = manager.isNewEmojiValid(emojiJson, path);

            // A null server version counts as latest. Example: local 3 and server 4 gives false,
            // so the package is downloaded even if the files are valid. Local 4 and server 4 with
            // valid files returns early.
            boolean latest = highVersion == null || localVersion >= highVersion;
            if (isNewEmojisValid && latest) {
                AppMethodBeat.o(45192);
                return;
            }
            NewEmojiTask task = new NewEmojiTask(path, zipPath);
            task.setListener(new NewEmojiDownloadListener() {
                @Override
                public void onSuccess(@Nullable String json) {
                    AppMethodBeat.i(45189);
                    LogUtil.logTag("EmoticonManager", "getNewEmoji onSuccess json= " + json);
                    if (TextUtils.isEmpty(json)) {
                        AppMethodBeat.o(45189);
                        return;
                    } else {
                        Type type = new TypeToken<List<NewEmojiConfig>>() {
                        }.getType();
                        List<NewEmojiConfig> newEmojiConfigs = JsonUtil.fromJson(json, type);
                        // Loads the new emojis from the parsed config before the config and
                        // version are saved, so a failed or empty download leaves the old stored
                        // version in place and a later run tries again.
                        EmojiManager.loadNewEmojisAsync(cacheFile, newEmojiConfigs);
                        IMSpUtil.putNullableString("im_new_emoji_config", json);
                        IMSpUtil.putNullableInt("bixin_new_emojis_version", highVersion);
                    }
                    AppMethodBeat.o(45189);
                }

                @Override
                public void onError(@Nullable Exception e) {

                }
            });
            PreloadService.getInstance().executeOnPool(task);
            AppMethodBeat.o(45192);
        }

        @Override
        public void onSuccesses(@org.jetbrains.annotations.Nullable NewEmojiResult emojiResult) {
            AppMethodBeat.i(45191);
            handleResult(emojiResult);
            AppMethodBeat.o(45191);
        }

        public void handleResult(NewEmojiResult emojiResult) {
            AppMethodBeat.i(45190);
            super.onSuccesses(emojiResult);
            // Nothing happens without a version or a zip path. Otherwise the fields are copied
            // into locals and the disk check runs off the calling thread.
            if (emojiResult != null && emojiResult.getZipVersion() != null) {
                String zipPath = emojiResult.getZipPath();
                if (TextUtils.isEmpty(zipPath)) {
                    AppMethodBeat.o(45190);
                    return;
                }
                String dirPath = this.dirPath;
                File cacheFile = this.cacheFile;
                manager.executor.execute(() -> downloadNewEmojis(emojiResult, dirPath, zipPath, cacheFile));
                AppMethodBeat.o(45190);
            } else {
                AppMethodBeat.o(45190);
            }
        }
    }

    /**
     * Chooses where the extra emoji list comes from, as an RxJava flatMap-style function.
     * Network-first always calls the API; otherwise the per-user cache is used, falling back to
     * the API.
     */
    public static class EmojiSourceSelector implements Function<Boolean, Publisher<ArrayList<ExtEmojiBean>>> {
        public EmoticonManager manager;

        public Publisher<ArrayList<ExtEmojiBean>> selectSource(Boolean netFirst) throws Exception {
            AppMethodBeat.i(45193);
            if (netFirst) {
                Flowable<ArrayList<ExtEmojiBean>> networkFlow = IMApi.getExtEmojis().map(ResponseResult::getData);
                AppMethodBeat.o(45193);
                return networkFlow;
            } else {
                String cachedJson = EmoticonManager.getSpService(manager).getWithDefault(EmoticonManager.getStorageKey(manager), "");
                // An empty cache string, or cached JSON that parses to null or an empty list,
                // falls back to the network.
                if (TextUtils.isEmpty(cachedJson)) {
                    Flowable<ArrayList<ExtEmojiBean>> networkFlow = IMApi.getExtEmojis().map(ResponseResult::getData);
                    AppMethodBeat.o(45193);
                    return networkFlow;
                } else {
                    ArrayList<ExtEmojiBean> list = JsonUtil.fromJson(cachedJson, new TypeToken<ArrayList<ExtEmojiBean>>() {
                    });
                    if (list != null && list.size() != 0) {
                        Flowable<ArrayList<ExtEmojiBean>> cachedFlow = Flowable.just(list);
                        AppMethodBeat.o(45193);
                        return cachedFlow;
                    } else {
                        Flowable<ArrayList<ExtEmojiBean>> networkFlow = IMApi.getExtEmojis().map(ResponseResult::getData);
                        AppMethodBeat.o(45193);
                        return networkFlow;
                    }
                }
            }
        }

        @Override
        public Publisher<ArrayList<ExtEmojiBean>> apply(Boolean netFirst) throws Exception {
            AppMethodBeat.i(45194);
            Publisher<ArrayList<ExtEmojiBean>> publisher = selectSource(netFirst);
            AppMethodBeat.o(45194);
            return publisher;
        }
    }

    public static class ExtEmojisSubscriber extends ResultSubscriber<ArrayList<ExtEmojiBean>> {
        public EmoticonManager manager;

        /**
         * Listeners are notified with any result, including null or empty, but only a non-empty
         * list is written to the cache. Writing it also sets the p2pEmojiVersionNum preference to
         * false.
         */
        public void onEmojisLoaded(ArrayList<ExtEmojiBean> list) {
            AppMethodBeat.i(45195);
            super.onSuccesses(list);
            EmoticonManager.postEmoticonsChanged(manager, list);
            if (list != null && list.size() > 0) {
                EmoticonManager.getSpService(manager).put(EmoticonManager.getStorageKey(manager), JsonUtil.toJson(list));
                PreferenceUtils.getInstance(manager.getContext6()).putBoolean2("p2pEmojiVersionNum", false);
            }

            AppMethodBeat.o(45195);
        }

        @Override
        public void onFailure(@Nullable String code, @Nullable String msg) {
            AppMethodBeat.i(45196);
            super.onFailure(code, msg);
            // Failures post null so that listeners waiting for a list still get a callback and can
            // tell it apart from a real list.
            EmoticonManager.postEmoticonsChanged(manager, null);
            AppMethodBeat.o(45196);
        }

        @Override
        public void onError(@NotNull Throwable throwable) {
            AppMethodBeat.i(45197);
            super.onError(throwable);
            EmoticonManager.postEmoticonsChanged(manager, null);
            AppMethodBeat.o(45197);
        }

        @Override
        public void onSuccesses(ArrayList<ExtEmojiBean> list) {
            AppMethodBeat.i(45198);
            onEmojisLoaded(list);
            AppMethodBeat.o(45198);
        }
    }
}
