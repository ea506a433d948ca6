package com.velvatra.util.base;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first. Missing files report 0 and sort first.
 */
public final class FileUtil$1 implements Comparator<File> {

    public int compareLastModified(File file, File file2) {
        AppMethodBeat.i(9761);
        // Only the sign of the long difference is returned, which avoids an int cast that would
        // truncate large gaps.
        long lastModified = file.lastModified() - file2.lastModified();
        if (lastModified > 0) {
            AppMethodBeat.o(9761);
            return 1;
        } else if (lastModified == 0) {
            AppMethodBeat.o(9761);
            return 0;
        } else {
            AppMethodBeat.o(9761);
            return -1;
        }
    }

    @Override
    public int compare(File file, File file2) {
        AppMethodBeat.i(9763);
        int result = compareLastModified(file, file2);
        AppMethodBeat.o(9763);
        return result;
    }
}
