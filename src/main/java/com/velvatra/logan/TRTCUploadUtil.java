/*
 * Picks one log file to upload under the _TRTCLog.zip suffix: the files directory path plus
 * LiteAV_C_, the first monitorTime value with hyphens removed, and .xlog.
 */
package com.velvatra.logan;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 音视频日志上报
 */
public class TRTCUploadUtil extends UploadUtil {
  // 固定文件名前缀
  public String filePrefix = "LiteAV_C_";
  // 固定文件名后缀
  public String fileSuffix = ".xlog";

  public TRTCUploadUtil(JSONObject jsonObject) {
    super(jsonObject);
  }

  @Override
  public List<String> getLogFiles() {
    AppMethodBeat.i(957);
    List<String> list = new LinkedList<>();
    // Without a JSON config, the list is empty.
    if (jsonObject != null) {
      // For example, a value 1-2-3 becomes 123, giving LiteAV_C_123.xlog.
      String data = jsonObject.getJSONArray("monitorTime").getString(0).replace("-", "");
      String fileName = filePrefix + data + fileSuffix;
      list.add(EnvironmentService.getInstance().getContext().getFilesDir().getPath() + File.separator + fileName);
    }
    AppMethodBeat.o(957);
    return list;
  }

  @Override
  public String getLogName() {
    return "_TRTCLog.zip";
  }
}
