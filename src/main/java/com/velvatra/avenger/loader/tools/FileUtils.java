/*
 * Static helpers that create, delete, read, write, move and hash files, each reporting failure by
 * returning false or null instead of throwing an IOException. Writing goes through
 * createOrExistsFile and moving through createOrExistsDir, so missing parent directories are made
 * first. delete walks a directory tree depth first.
 */
package com.velvatra.avenger.loader.tools;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;

/**
 * The loader's file operations on patch files and their records.
 */
public class FileUtils {

    private FileUtils() {
    }

    /** An app version as a directory name: "1.2.3" gives "1_2_3". */
    public static String replaceVersion(String version) {
        // A null version gives the empty string instead of throwing.
        return version == null ? "" : version.replace('.', '_');
    }

    public static boolean createOrExistsDir(String path) {
        return path != null && createOrExistsDir(new File(path));
    }

    public static boolean createOrExistsDir(File file) {
        // An existing path counts only if it is a directory, so a regular file at that path gives
        // false and is left alone. Otherwise mkdirs creates the directory with every missing
        // parent.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing directory at this path gives false.
        if (file.exists()) {
            return file.isFile();
        }
        // The parents are made first because createNewFile throws when its directory is missing.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** Deletes a file, or a directory with all it holds. */
    public static boolean delete(File file) {
        // A null or already missing file counts as deleted.
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles gives null for a plain file, so only directories recurse. The children's
        // results are ignored: a child left behind makes the final delete of its directory fail
        // and return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean writeFileFromString(File file, String content, boolean append) {
        // The file must exist first, because Files.write with explicit options and no CREATE fails
        // on a missing file. TRUNCATE_EXISTING replaces the old text, while APPEND adds after it.
        if (!createOrExistsFile(file)) {
            return false;
        }
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8), StandardOpenOption.WRITE,
                    append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readFile2String(File file) {
        try {
            // Reads the whole file into memory and decodes it as UTF-8. A read failure gives null.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean moveFile(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        // The source must be a regular file. The target's parent directories are created, and an
        // existing target is replaced.
        if (!src.isFile() || !createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        try {
            Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The MD5 of a file's bytes in upper-case hex, or null when it can't be read. */
    public static String getFileMD5ToString(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks, so the file never has to fit in memory at once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            // Each of the 16 digest bytes becomes two hex digits: byte 0x0A gives "0A", so the
            // result is 32 characters long.
            for (byte b : md5.digest()) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // Null entries are skipped, and a failure to close one is swallowed so the rest are still
        // closed.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
