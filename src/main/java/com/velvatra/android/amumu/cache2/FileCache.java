/*
 * Stores byte blobs as one file per key under root/amumu/businessName/cacheName, with the root
 * chosen by storage type. Object and list helpers serialize through CacheUtil and prefix keys with
 * "se_". Reads, writes and clear synchronize on the instance, so two FileCache objects on the same
 * folder do not coordinate with each other.
 */
package com.velvatra.android.amumu.cache2;

import android.content.Context;

import com.velvatra.android.amumu.utils.CacheUtil;
import com.velvatra.android.amumu.utils.Utils;
import com.velvatra.environment.EnvironmentService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One file a key in a folder of the app's storage: root/amumu/businessName/cacheName. Storage types:
 * 0 files dir, 1 cache dir, 2 external files dir, 3 external cache dir (2 and 3 fall back to 0
 * and 1 when external storage can't be used).
 */
public class FileCache {
    private final File directory;

    public FileCache(int storageType, String businessName, String cacheName, boolean flag) {
        Context context = EnvironmentService.getInstance().getContext();
        File root = null;
        // External roots are tried only when the card is mounted. getExternalFilesDir and
        // getExternalCacheDir can still return null, which falls through to the check below.
        if (storageType == 2 && Utils.isSdCardMounted()) {
            root = context.getExternalFilesDir(null);
        } else if (storageType == 3 && Utils.isSdCardMounted()) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            // Type 3 without a card gives the cache dir, and type 2 gives the files dir; any other
            // value, for example 5, also gives the files dir.
            root = (storageType == 1 || storageType == 3) ? context.getCacheDir() : context.getFilesDir();
        }
        directory = new File(new File(new File(root, "amumu"), businessName), cacheName);
    }

    public String getDirectory() {
        return directory.getAbsolutePath();
    }

    synchronized void writeBytes(String key, byte[] bytes) {
        File file = new File(directory, key);
        // Null bytes delete the entry, so putList(key, null) removes the stored list.
        if (bytes == null) {
            file.delete();
            return;
        }
        // Folders are created only on the first write, not in the constructor.
        directory.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // Write errors are printed and not rethrown, so callers cannot tell that a write
            // failed.
            e.printStackTrace();
        }
    }

    synchronized byte[] readBytes(String key) {
        File file = new File(directory, key);
        // A missing key, or a directory under that name, reads as null.
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> T getObject(String key, Class<T> cls) {
        Object object = CacheUtil.deserialize(readBytes("se_" + key));
        // A stored object of another class yields null rather than a ClassCastException.
        return cls.isInstance(object) ? cls.cast(object) : null;
    }

    public <T> void putList(String key, List<T> list) {
        writeBytes("se_" + key, list == null ? null : CacheUtil.serialize(list.toArray()));
    }

    public <T> List<T> getList(String key) {
        Object object = CacheUtil.deserialize(readBytes("se_" + key));
        // Copied into an ArrayList because Arrays.asList is fixed-size, so callers may add to or
        // remove from the result.
        return object instanceof Object[] ? new ArrayList<>((List<T>) Arrays.asList((Object[]) object)) : null;
    }

    public synchronized void clear() {
        // Only the folder's direct children are deleted. listFiles returns null when the folder
        // does not exist yet, and File.delete fails on a non-empty subfolder.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
