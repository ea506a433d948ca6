/*
 * Packs a subclass's log files into one zip under the app's external files directory, uploads it,
 * then reports the uploaded file key along with metadata read from a JSON payload. The constructor
 * reads remark, traceId and businessId once and fixes zipPath from getLogName(). upload() checks
 * for log paths on the calling thread, then runs delete, zip and upload on one shared background
 * thread. After the upload succeeds, the report is sent, and the zip is deleted whether that
 * report succeeds or fails.
 */
package com.velvatra.logan;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.repository.model.UploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;

public abstract class UploadUtil {
    /**
     * Payload for the read methods; readLogDate reads it again when the report is sent, not in the
     * constructor.
     */
    public JSONObject jsonObject;
    /**
     * Static, so every instance shares it: zip-and-upload jobs from all subclasses run one at a
     * time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public String zipPath;

    public String remark;

    public String traceId;
    public String businessId;

    /**
     * Entries may be files or directories; zipFiles skips paths that do not exist.
     */
    public abstract List<String> getLogFiles();

    /**
     * Called from the superclass constructor before subclass fields are assigned, so it must not
     * depend on subclass instance state.
     */
    public abstract String getLogName();

    public UploadUtil(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        remark = readRemark();
        traceId = readTraceId();
        businessId = readBusinessId();
        // Built as the external files directory plus separator plus the log name, e.g. a name of
        // "_zegoLog.zip" gives that file directly under the directory.
        zipPath = EnvironmentService.getInstance().getContext().getExternalFilesDir(null) + File.separator + getLogName();

    }

    /**
     * Only an exception, such as a null jsonObject, produces the empty-string fallback.
     */
    public String readBusinessId() {
        try {
            return jsonObject.getString("businessId");
        } catch (Exception e) {
            Log.e("Logan", "businessId null");
            return "";
        }
    }

    /**
     * monitorTime holds a JSON array as a string and the first element is used, e.g. ["a","b"]
     * gives "a"; any parse failure, a null value or an empty array falls back to "".
     */
    public String readLogDate() {
        try {
            return JSON.parseArray(jsonObject.getString("monitorTime")).getString(0);
        } catch (Exception e) {
            Log.e("Logan", "loadLogDate jsonObject null");
            return "";
        }
    }

    public String readRemark() {
        try {
            return jsonObject.getString("remark");
        } catch (Exception e) {
            Log.e("Logan", "remark null");
            return "";
        }
    }

    public String readTraceId() {
        try {
            return jsonObject.getString("traceId");
        } catch (Exception e) {
            Log.e("Logan", "traceId null");
            return "";
        }
    }

    /**
     * Does nothing for a missing path, so it is safe to call before the zip has ever been created.
     */
    public final void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            Log.e("Logan", "deleteFile lengnth" + file.length());
            file.delete();
            Log.e("Logan", "deleteFile success=");
        }
    }

    /**
     * The empty-path check runs synchronously; everything after it runs later on the shared
     * executor.
     */
    public void upload() {
        if (!hasLogFiles()) {
            Log.e("Logan", "uploadLog path null");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(985);
                // An empty zip name would give a zip path that is just the directory, so the job
                // stops here.
                if (TextUtils.isEmpty(getLogName())) {
                    Log.e("Logan", "logname  null");
                    AppMethodBeat.o(985);
                    return;
                }
                //先删除之前的zip
                deleteFile(zipPath);
                //再压缩
                zipFiles(getLogFiles(), zipPath);
                final File zip = new File(zipPath);
                final UploadExecutor uploader = new UploadExecutor();
                // The zip File is captured by the callbacks, and its length is read only once the
                // upload has succeeded.
                uploader.uploadFile(zip, ".zip", new UploadResultSubscriber() {
                    @Override
                    public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                        AppMethodBeat.i(977);
                        Log.e("Logan", "onSingleFileUploadSuccess :" + uploadResult.toString());
                        // Sends the key returned by the file upload, the zip size, the trace id,
                        // the log date read now, the remark, the business id and a resolveFile
                        // value of the string "false".
                        uploader.uploadLog(uploadResult.fileKey,
                                zip.length(),
                                traceId,
                                readLogDate(),
                                remark,
                                businessId,
                                "false",
                                new ResultSubscriber<String>() {
                                    @Override
                                    public void onError(@NotNull Throwable e) {
                                        AppMethodBeat.i(973);
                                        super.onError(e);
                                        Log.e("Logan", "上报nim error");
                                        // On a report error the zip is still removed, so it is
                                        // deleted after any report attempt.
                                        deleteFile(zipPath);
                                        AppMethodBeat.o(973);
                                    }


                                    @Override
                                    public void onSuccess(@NotNull ResponseResult<String> result) {
                                        AppMethodBeat.i(972);
                                        super.onSuccess(result);
                                        Log.e("Logan", "上报nim success=" + result.getCode() + " msg :" + result.getMsg() + " mcode: " + result.getMCode() + " data: " + result.getData());
                                        deleteFile(zipPath);
                                        AppMethodBeat.o(972);
                                    }
                                })
                        ;
                        AppMethodBeat.o(977);

                    }

                    // Failed uploads leave the zip in place; the next upload() deletes it before
                    // zipping again.
                    @Override
                    public void onSingleFileUploadFailure(UploadResult uploadResult) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        //上报服务器失败
                    }
                });
                AppMethodBeat.o(985);
            }
        });
    }

    //是否存在非空的日志路径
    public boolean hasLogFiles() {
        // Returns true as soon as one non-empty path string is found, without checking whether it
        // exists, e.g. ["", "/a"] gives true, while null or [] gives false.
        boolean hasFile = false;
        List<String> logs = getLogFiles();
        if (getLogFiles() == null || getLogFiles().isEmpty()) {
            return hasFile;
        }
        Iterator iterator = logs.iterator();
        while (iterator.hasNext()) {
            String path = (String) iterator.next();
            if (!TextUtils.isEmpty(path)) {
                hasFile = true;
                break;
            }
        }

        return hasFile;
    }

    /**
     * Adds one entry named by the file's base name only, copying it in 4096-byte chunks. Missing
     * files and directories add nothing. A second entry with the same name makes putNextEntry
     * throw, which is logged and skips that file. Errors are logged and never thrown, and the
     * input stream is closed in finally.
     */
    public void zipFile(File srcfile, ZipOutputStream zipout) {
        FileInputStream fis = null;
        byte[] buf = new byte[4096];

        int readLen = 0;
        try {
            if (srcfile.exists() && !srcfile.isDirectory()) {
                // 压缩单个文件
                ZipEntry zipEn = new ZipEntry(srcfile.getName());
                fis = new FileInputStream(srcfile);
                zipout.putNextEntry(zipEn);
                while ((readLen = fis.read(buf)) != -1) {
                    zipout.write(buf, 0, readLen);
                }
                zipout.closeEntry();
            }
        } catch (Exception e) {
            Log.e("Logan", "zip error:" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Log.e("Logan", "zip close error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Directories are expanded one level only: their direct children go to zipFile, which ignores
     * subdirectories.
     */
    public void zipFiles(List<String> zipFiles, String zipFilePath) {
        File zipFile;
        File file;

        try {
            zipFile = new File(zipFilePath);
            ZipOutputStream zipout = new ZipOutputStream(new FileOutputStream(zipFile));
            Iterator iterator = zipFiles.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File f : files) {
                        zipFile(f, zipout);
                    }
                } else {
                    if (file.isFile()) {
                        zipFile(file, zipout);
                    }

                }
            }
            // finish writes the archive's central directory; any exception before it is logged and
            // the method returns.
            zipout.finish();
            zipout.close();
        } catch (Exception e) {
            Log.e("Logan", "zipFolder error:" + e.getMessage());
        }


    }
}
