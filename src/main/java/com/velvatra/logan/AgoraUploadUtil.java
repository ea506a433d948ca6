/*
 * Collects the absolute paths of the entries in the app's files/agora directory as the log set to
 * upload, named with the _agoraLog.zip suffix.
 */
package com.velvatra.logan;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class AgoraUploadUtil extends UploadUtil {

  public AgoraUploadUtil(JSONObject jsonObject) {
    super(jsonObject);
  }

  @Override
  public List<String> getLogFiles() {
    AppMethodBeat.i(743);
    List<String> list = new LinkedList<>();

    try {
      File agoraDir = new File(EnvironmentService.getInstance().getContext().getFilesDir(), "agora");
      // A missing path or one that is not a directory yields an empty list.
      if (agoraDir.isDirectory()) {
        File[] agoraFiles = agoraDir.listFiles();
        if (agoraFiles != null) {
          for (File f : agoraFiles) {
            list.add(f.getAbsolutePath());
          }
        }
      }
    } catch (Exception e) {
      //ignore
    }
    AppMethodBeat.o(743);
    return list;
  }

  @Override
  public String getLogName() {
    return "_agoraLog.zip";
  }
}
