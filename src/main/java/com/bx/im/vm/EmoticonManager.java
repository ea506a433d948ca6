package com.bx.im.vm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.core.utils.FileUtils;
import com.bx.im.emoji.EmojiLoadListener;
import com.bx.im.model.ExtEmojiBean;
import com.bx.im.model.NewEmojiConfig;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.reflect.TypeToken;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.storage.cache.CommonSPService;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.MD5Util;
import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton: one worker thread for emoji file checks, a preference store for the
 * per-user list cache, and listener sets touched only on the main thread.
 */
public class EmoticonManager {

    /**
     * A single thread, so queued emoji pack checks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final String emoticon_db = "bixin_emojis";
    public final CommonSPService spService = new CommonSPService(emoticon_db);
    public HashSet<EmoticonChangeListener> changeListeners = new HashSet<>();
    public HashSet<EmojiLoadListener> loadListeners = new HashSet<>();

    // Listener sets are only changed and read on the main thread
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(45188);
            // Codes: 1 and 2 add and remove change listeners, 3 dispatches a change, 4 and 5 add
            // and remove load listeners, 6 dispatches a load. HashSet ignores duplicate
            // registrations and keeps no order.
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
                            // Any payload that is not an ArrayList, null included, reaches
                            // listeners as null.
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
     * Holder class: the instance is created when Inner is first initialized, which the JVM does
     * once under its class-init lock.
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
        // Posted to the main looper, so listeners run there even when this is called from the
        // worker thread.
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
        // The key includes a hash of the current uid, so each account reads its own cached list
        // and switching users yields a different key.
        String p2pKey = "bixin_p2p_emojis_" + MD5Util.md5(UserManager.getInstance().getUid());
        AppMethodBeat.o(45214);
        return p2pKey;
    }

    /**
     * True only when dirPath is a non-empty directory, json gives a non-empty list, and every
     * entry with both tag and file has that file in the directory. Entries lacking a tag or a file
     * are logged and skipped, not counted as missing.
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
            if (files != null && files.length != 0) {
                Type type = new TypeToken<List<NewEmojiConfig>>() {
                }.getType();
                List<NewEmojiConfig> emojiConfigs = JsonUtil.fromJson(json, type);
                if (ListUtils.isEmpty(emojiConfigs)) {
                    LogUtil.logTag("EmoticonManager", "getNewEmoji emojiConfigs isEmpty");
                    AppMethodBeat.o(45211);
                    return false;
                } else {
                    // The loop does not stop at the first missing file, so every gap is logged.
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

                    // One missing file discards the whole directory, so later checks fail until
                    // the pack is fetched again.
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
}
