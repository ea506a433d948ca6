/*
 * Returns a single path, the app's cache directory plus nim/log, as the log set to upload under
 * the _nimLog.zip suffix.
 */
package com.velvatra.logan;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class NimUploadUtil extends UploadUtil {

  public NimUploadUtil(JSONObject jsonObject) {
    super(jsonObject);
  }

  @Override
  public List<String> getLogFiles() {
    AppMethodBeat.i(936);
    List<String> list = new LinkedList<>();
    // The path is added without checking that it exists, so the list always holds exactly one
    // entry.
    String logPath = EnvironmentService.getInstance().getContext().getCacheDir() + File.separator + "nim" + File.separator + "log";
    list.add(logPath);
    AppMethodBeat.o(936);
    return list;
  }

  @Override
  public String getLogName() {
    return "_nimLog.zip";
  }
}
