/*
 * Builds output file paths for recorded videos; the constructor does nothing with its activity.
 */
package com.bx.core.media;

import android.app.Activity;

import com.bx.core.utils.FileUtils;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

public class VideoManager {

  public VideoManager(Activity context) {

  }


  public static File createVideoFile() {
    AppMethodBeat.i(8953);

    // Names are unique only to the millisecond, so two calls in the same millisecond give the same
    // file, and the file is not created on disk.
    String randomStr = "video_" + System.currentTimeMillis() + ".mp4";
    // The path is plain concatenation, so the directory path must end with a separator.
    String videoPath = FileUtils.getVideoDirPath() + randomStr;
    File outFile = new File(videoPath);
    AppMethodBeat.o(8953);
    return outFile;
  }

}
