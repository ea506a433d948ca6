/*
 * Records whether a patch run reached its end by keeping one marker file per environment version.
 * beginPatch recreates the file and endPatch deletes it. A file still present later therefore
 * means a run began without reaching endPatch, and isPatchUnknownError reports exactly that case.
 */
package com.velvatra.avenger.loader.report;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.loader.operation.LocalPatchOperation;
import com.velvatra.avenger.loader.tools.FileUtils;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

public class PatchTracker {
    private final File runningFile;

    public PatchTracker(Context context) {
    AppMethodBeat.i(48213);
        String environment = EnvironmentService.getInstance().getVersion();
        // When the environment version is empty, the marker falls back to the avenger_default
        // name.
        File patchDir = LocalPatchOperation.getPatchRunningFile(context, TextUtils.isEmpty(environment) ? "avenger_default" : environment);
        runningFile = patchDir;
    AppMethodBeat.o(48213);
    }

    public boolean isPatchUnknownError() {
    AppMethodBeat.i(48214);
        boolean retValue = false;
        // If no marker path could be resolved, this reports no error.
        if (runningFile != null) {
            retValue = runningFile.exists() && runningFile.isFile();
        }
    AppMethodBeat.o(48214);
        return retValue;
    }

    public void beginPatch() {
    AppMethodBeat.i(48215);
        if (runningFile != null) {
            // Any leftover marker is removed before a fresh one is created for the new run.
            FileUtils.delete(runningFile);
            FileUtils.createOrExistsFile(runningFile);
        }
    AppMethodBeat.o(48215);
    }

    public void endPatch() {
    AppMethodBeat.i(48216);
        // Failures here are printed and swallowed, so ending a patch run never throws.
        try {
            if (runningFile != null) {
                FileUtils.delete(runningFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    AppMethodBeat.o(48216);
    }
}
