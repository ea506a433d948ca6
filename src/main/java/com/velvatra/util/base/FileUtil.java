/*
 * File helpers built around a blank check: toFile turns a blank path into null, and the path-based
 * methods pass that File to fileExists or deleteRecursively, which treat null as missing or
 * failed. The rest delete single files, create directories, trim names and extensions, and order
 * files by modification time.
 */
package com.velvatra.util.base;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.util.Comparator;

public class FileUtil {

    public static File toFile(String path) {
        File file;
        AppMethodBeat.i(9768);
        if (isBlank(path)) {
            file = null;
        } else {
            file = new File(path);
        }
        AppMethodBeat.o(9768);
        return file;
    }

    public static boolean pathExists(String path) {
        AppMethodBeat.i(9770);
        boolean fileExists = fileExists(toFile(path));
        AppMethodBeat.o(9770);
        return fileExists;
    }

    public static boolean fileExists(File file) {
        AppMethodBeat.i(9772);
        boolean exists = file != null && file.exists();
        AppMethodBeat.o(9772);
        return exists;
    }

    public static boolean deletePath(String path) {
        AppMethodBeat.i(9773);
        boolean deleteRecursively = deleteRecursively(toFile(path));
        AppMethodBeat.o(9773);
        return deleteRecursively;
    }

    /**
     * Deletes a directory tree depth-first: null gives false, a missing path gives true, and a
     * regular file gives false without being deleted. It stops at the first child that cannot be
     * deleted and returns false, leaving the remaining children in place.
     */
    public static boolean deleteRecursively(File file) {
        boolean delete;
        AppMethodBeat.i(9774);
        if (file == null) {
            AppMethodBeat.o(9774);
            return false;
        } else if (!file.exists()) {
            AppMethodBeat.o(9774);
            return true;
        } else if (!file.isDirectory()) {
            AppMethodBeat.o(9774);
            return false;
        } else {
            File[] listFiles = file.listFiles();
            // listFiles returns null on an I/O error; the loop is then skipped and the final
            // delete alone decides the result, which fails if the directory is not empty.
            if (!(listFiles == null || listFiles.length == 0)) {
                for (File child : listFiles) {
                    if (child.isFile()) {
                        if (!child.delete()) {
                            AppMethodBeat.o(9774);
                            return false;
                        }
                    } else if (child.isDirectory() && !deleteRecursively(child)) {
                        AppMethodBeat.o(9774);
                        return false;
                    }
                }
            }
            delete = file.delete();
            AppMethodBeat.o(9774);
            return delete;
        }
    }

    public static boolean deleteFileQuietly(File file) {
        AppMethodBeat.i(9775);
        // Null gives false, a missing file counts as deleted, a regular file returns the delete
        // result, and a directory gives false and is left alone.
        boolean deleted = file != null && (!file.exists() || (file.isFile() && file.delete()));
        AppMethodBeat.o(9775);
        return deleted;
    }

    public static boolean createDirectory(String path) {
        AppMethodBeat.i(9767);
        File file = new File(path);
        // An existing path counts as success even when it is a regular file rather than a
        // directory.
        if (file.exists()) {
            AppMethodBeat.o(9767);
            return true;
        } else if (file.mkdirs()) {
            AppMethodBeat.o(9767);
            return true;
        } else {
            AppMethodBeat.o(9767);
            return false;
        }
    }

    public static String getFileName(String filePath) {
        AppMethodBeat.i(9781);
        if (isBlank(filePath)) {
            AppMethodBeat.o(9781);
            return "";
        }
        // Keeps the text after the last separator: "/data/x/photo.jpg" gives "photo.jpg",
        // "/data/x/" gives "", and a path with no separator comes back unchanged.
        int nameStrIndex = filePath.lastIndexOf(File.separator);
        if (nameStrIndex != -1) {
            filePath = filePath.substring(nameStrIndex + 1);
        }
        AppMethodBeat.o(9781);
        return filePath;
    }

    /**
     * Null, empty and all-whitespace strings are blank: " \t" is blank, " a" is not.
     */
    public static boolean isBlank(String s) {
        AppMethodBeat.i(9782);
        if (s == null) {
            AppMethodBeat.o(9782);
            return true;
        } else if (s.length() == 0) {
            AppMethodBeat.o(9782);
            return true;
        } else {
            int len = s.length();
            int i = 0;
            while (i < len) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    AppMethodBeat.o(9782);
                    return false;
                }
                i++;
            }
            AppMethodBeat.o(9782);
            return true;
        }
    }

    public static String removeExtension(String fileName) {
        AppMethodBeat.i(9784);
        if (fileName != null && fileName.length() > 0) {
            // Cuts at the last dot anywhere in the string: "a.tar.gz" gives "a.tar", ".profile"
            // gives "", "dir.d/file" gives "dir", and a name with no dot comes back unchanged.
            int index = fileName.lastIndexOf('.');
            if (index > -1 && index < fileName.length()) {
                String substring = fileName.substring(0, index);
                AppMethodBeat.o(9784);
                return substring;
            }
        }
        AppMethodBeat.o(9784);
        return fileName;
    }

    /**
     * Orders files oldest first by lastModified; a missing file reports 0 and so sorts ahead of
     * existing ones. Reducing the long difference to -1, 0 or 1 keeps its sign, which an int cast
     * could lose for large gaps.
     */
    public static final class LastModifiedComparator implements Comparator<File> {

        public int compareLastModified(File first, File second) {
            AppMethodBeat.i(9761);
            long lastModifiedDiff = first.lastModified() - second.lastModified();
            if (lastModifiedDiff > 0) {
                AppMethodBeat.o(9761);
                return 1;
            } else if (lastModifiedDiff == 0) {
                AppMethodBeat.o(9761);
                return 0;
            } else {
                AppMethodBeat.o(9761);
                return -1;
            }
        }

        @Override
        public int compare(File first, File second) {
            AppMethodBeat.i(9763);
            int result = compareLastModified(first, second);
            AppMethodBeat.o(9763);
            return result;
        }
    }
}
