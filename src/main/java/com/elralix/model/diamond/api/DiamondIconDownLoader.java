/*
 * Downloads icon files over HTTP into a cache folder under the app's external cache directory,
 * naming each after the last segment of its URL. The constructor prepares the folder from
 * DiamondLevelModule's context, getIconPath builds paths inside it, and downloadIcon saves one URL
 * and returns the file or null; IconDownloadOnSubscribe calls downloadIcon for each
 * DiamondLevelModel in a list.
 */
package com.elralix.model.diamond.api;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.rx.SimpleSubscriber;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DiamondIconDownLoader {
    public File cacheDir;

    public DiamondIconDownLoader() {
        AppMethodBeat.i(36011);
        // Without a context cacheDir stays null; getIconPath then tries again with a new loader.
        if (DiamondLevelModule.getContext() == null) {
            AppMethodBeat.o(36011);
            return;
        }
        cacheDir = new File(DiamondLevelModule.getContext().getExternalCacheDir(), "diamond-icon-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        AppMethodBeat.o(36011);
    }

    /**
     * Downloads the icon into the cache directory; returns the file, or null on failure.
     */
    public File downloadIcon(String urlStr) {
        AppMethodBeat.i(36017);
        // For a URL ending in "/img/level3.png" the name is "level3.png"; with no slash the whole
        // string is used, and a null urlStr throws here, outside the try.
        String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            String path = getIconPath(fileName);
            File file = new File(path);
            // An existing copy is deleted and recreated so each call rewrites it from scratch.
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Connecting may take up to 8 seconds and each read up to 30; a timeout throws, is
            // caught below and gives null.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            if (conn.getResponseCode() == 200) {
                byte[] buffer = new byte[2048];
                inputStream = new BufferedInputStream(conn.getInputStream());
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                int count;
                // write uses count, not buffer.length, since the last read is usually short: a
                // 5000-byte icon arrives as 2048, 2048 and 904 bytes.
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                inputStream.close();
                outputStream.close();
                if (file.exists()) {
                    return file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(36017);
        }
        return null;
    }

    public final String getIconPath(String fileName) {
        AppMethodBeat.i(36024);
        // If the context is still null, the new loader's cacheDir is also null and getAbsolutePath
        // throws NullPointerException, which downloadIcon turns into null.
        if (cacheDir == null) {
            cacheDir = new DiamondIconDownLoader().cacheDir;
        }
        String path = cacheDir.getAbsolutePath() + File.separator + fileName;
        AppMethodBeat.o(36024);
        return path;
    }

    public static class IconDownloadSubscriber extends SimpleSubscriber<List<DiamondLevelModel>> {
        @Override
        public void onError(Throwable t) {
            AppMethodBeat.i(36001);
            super.onError(t);
            AppMethodBeat.o(36001);
        }
    }

    public static class IconDownloadOnSubscribe implements FlowableOnSubscribe<List<DiamondLevelModel>> {

        public DiamondIconDownLoader loader;
        public List models;

        @Override
        public void subscribe(FlowableEmitter<List<DiamondLevelModel>> emitter) throws Exception {
            AppMethodBeat.i(36005);
            // Runs on the subscribing thread, one download after another; loader and models must
            // be set first, and the files downloadIcon returns are discarded.
            for (DiamondLevelModel model : (List<DiamondLevelModel>) models) {
                if (!TextUtils.isEmpty(model.getIconUrl())) {
                    loader.downloadIcon(model.getIconUrl());
                }
            }
            AppMethodBeat.o(36005);
        }
    }
}
