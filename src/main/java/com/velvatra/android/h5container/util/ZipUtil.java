/*
 * Extracts a zip archive, given either as a path or as any stream, into a destination directory.
 * Each entry's target is built under destDir and created only if its canonical path stays inside
 * the canonical destDir; entries that would land elsewhere are skipped. File contents are copied
 * in 1 KB blocks straight from the ZipInputStream, and the stream is closed when extraction ends
 * or fails.
 */
package com.velvatra.android.h5container.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {

    public static void unzipFile(String zipPath, String destDir) throws Exception {
        AppMethodBeat.i(4329);
        unzipStream(new FileInputStream(zipPath), destDir);
        AppMethodBeat.o(4329);
    }

    public static void unzipStream(InputStream inputStream, String destDir) throws Exception {
        AppMethodBeat.i(4327);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
        // Canonical form resolves ".." and symbolic links, so the prefix check in isInside
        // compares real locations.
        String basePath = new File(destDir + File.separator).getCanonicalPath();
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry != null) {
                String name = nextEntry.getName();
                // Names containing "../" are skipped before any path is built, for directories and
                // files alike.
                if (!name.contains("../")) {
                    if (nextEntry.isDirectory()) {
                        // Directory entry names end in "/", and that last character is dropped
                        // before mkdirs.
                        File dir = new File(destDir + File.separator + name.substring(0, name.length() - 1));
                        if (isInside(basePath, dir)) {
                            dir.mkdirs();
                        }
                    } else {
                        File file = new File(destDir + File.separator + name);
                        if (!isInside(basePath, file)) {
                            // An entry outside the destination is skipped silently, and extraction
                            // goes on with the next entry.
                            continue;
                        }
                        // createNewFile needs the parent directory to exist, so it is created
                        // here even when the archive has no directory entry for it.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        FileOutputStream fileOutputStream = null;
                        try {
                            try {
                                fileOutputStream = new FileOutputStream(file);
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    // On a ZipInputStream, read returns -1 at the end of the
                                    // current entry, not of the archive, so this loop copies
                                    // exactly one file.
                                    int read = zipInputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                    fileOutputStream.flush();
                                }
                            } catch (IOException e) {
                                AppMethodBeat.o(4327);
                                throw e;
                            }
                        } catch (Throwable th) {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            AppMethodBeat.o(4327);
                            throw th;
                        }
                        fileOutputStream.close();
                    }
                }
            } else {
                zipInputStream.close();
                AppMethodBeat.o(4327);
                return;
            }
        }
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * True when file resolves to basePath itself or below it. The separator is added before the
     * prefix test so that a base of /data/out does not accept /data/outside.
     */
    private static boolean isInside(String basePath, File file) throws IOException {
        String target = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.equals(basePath) || target.startsWith(prefix);
    }
}
