/*
 * Describes one file to the preload framework: the directory to save it in, the file name, and the
 * URL to fetch. All three come from the package-level fields context, file and key, which must be
 * set before these getters run.
 */
package com.ixrovio.beauty.utils;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.preload.PreloadTask;

import java.io.File;

public final class LicenseFilePreloadTask extends PreloadTask {
    Context context;
    File file;
    String key;

    @Override
    public String getCacheDir() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 6310, 0);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(27162);
        // A bare name such as new File("lic.dat") has no parent, so the app's private files
        // directory is used in its place.
        String save_dir = file.getParent() == null ? context.getFilesDir().getAbsolutePath() : file.getParent();
        AppMethodBeat.o(27162);
        return save_dir;
    }

    @Override
    public String getFileName() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 6310, 1);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(27163);
        String file_name = file.getName();
        AppMethodBeat.o(27163);
        return file_name;
    }

    @Override
    public String getUrl() {
        // The key field is returned unchanged as the download URL.
        return key;
    }
}
