/*
 * Supplies the three fixed zego log text files in the external files directory and the zip name
 * "_zegoLog.zip" for the base upload flow.
 */
package com.velvatra.logan;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ZegoUploadUtil extends UploadUtil {


    public ZegoUploadUtil(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<String> getLogFiles() {
        AppMethodBeat.i(1002);
        // Paths are listed whether or not the files exist. An exception partway leaves only the
        // paths added so far, and an empty list makes upload() return early.
        List logfiles = new LinkedList();
        try {
            File dir = EnvironmentService.getInstance().getContext().getExternalFilesDir("");
            logfiles.add(dir.getAbsolutePath() + File.separator + "zegoavlog1.txt");
            logfiles.add(dir.getAbsolutePath() + File.separator + "zegoavlog2.txt");
            logfiles.add(dir.getAbsolutePath() + File.separator + "zegoavlog3.txt");
        } catch (Exception e) {
        }
        AppMethodBeat.o(1002);
        return logfiles;
    }

    @Override
    public String getLogName() {
        // A constant, so it is safe to call from the superclass constructor.
        return "_zegoLog.zip";
    }
}
