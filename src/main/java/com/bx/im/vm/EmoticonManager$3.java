package com.bx.im.vm;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.im.emoji.EmojiManager;
import com.bx.im.model.NewEmojiConfig;
import com.bx.im.repository.model.NewEmojiResult;
import com.bx.im.utils.IMSpUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.reflect.TypeToken;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.preload.PreloadService;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class EmoticonManager$3 extends ResultSubscriber<NewEmojiResult> {

    public String dirPath;
    public File cacheFile;
    public EmoticonManager manager;

    /**
     * Runs on the manager's single worker thread.
     */
    private void downloadNewEmojis(NewEmojiResult result, String path, String zipPath, File cacheFile) {
        AppMethodBeat.i(45192);
        int localVersion = IMSpUtil.getInt("bixin_new_emojis_version", 0);
        Integer highVersion = result.getZipVersion();
        LogUtil.logTag("EmoticonManager", "getNewEmoji localVersion= " + localVersion + " ，newVersion= " + highVersion);

        String emojiJson = IMSpUtil.getString("im_new_emoji_config", "");
        boolean isNewEmojisValid = manager.isNewEmojiValid(emojiJson, path);

        // A null server version counts as up to date, so then only an invalid local pack triggers
        // a download. Example: local 3 and server 3 with all files present skips; server 4
        // downloads.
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
                    String json2 = json;
                    Type type = new TypeToken<List<NewEmojiConfig>>() {
                    }.getType();
                    List<NewEmojiConfig> newEmojiConfigs = JsonUtil.fromJson(json2, type);
                    // Config and version are saved only after a non-empty result, so a failed or
                    // empty download keeps the old version and is retried on the next check.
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
        // Needs a version and a non-empty zip path; otherwise nothing is scheduled.
        if (emojiResult != null && emojiResult.getZipVersion() != null) {
            String zipPath = emojiResult.getZipPath();
            if (TextUtils.isEmpty(zipPath)) {
                AppMethodBeat.o(45190);
                return;
            }
            // Fields are copied before queuing, so the job uses the values present at this moment.
            String dirPath = this.dirPath;
            File cacheFile = this.cacheFile;
            manager.executor.execute(() -> downloadNewEmojis(emojiResult, dirPath, zipPath, cacheFile));
            AppMethodBeat.o(45190);
        } else {
            AppMethodBeat.o(45190);
        }
    }
}
