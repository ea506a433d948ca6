/*
 * Supports uploads through an IUploadHandler. createHandler picks the handler kind from the
 * pre-upload model. A FileInfo is built only when none is given, with the key from the handler's
 * buildUploadKey and the URL formed from the model's host. Key layout follows the numeric upload
 * type. A file's MD5 can be checked against an expected value on a shared thread pool, so the
 * caller never waits for hashing.
 */
package app.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.cos.xml.utils.DigestUtils;
import com.velvatra.fileupload.helper.IUploadHandler;
import com.velvatra.fileupload.helper.QiniuUploadHandler;
import com.velvatra.fileupload.helper.TencentUploadHandler;
import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.utils.UploadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件上传处理器
 * <pre>
 *     创建上传处理器
 * </pre>
 */
public final class UploadHandlerFactory {
    /**
     * One pool is shared by every MD5 check. A cached pool reuses idle threads and starts new ones
     * when all are busy, so checks never queue behind one another.
     */
    private static final ExecutorService MD5_EXECUTOR = Executors.newCachedThreadPool();
    // Checks the file's MD5 on a background thread and reports a mismatch.
    public static void verifyMd5Async(IUploadHandler iUploadHandler, String expectedMd5, String filePath, String uploadKey) {
        // A null or empty expected MD5 skips the check, so nothing is hashed or reported.
        if (!TextUtils.isEmpty(expectedMd5)) {
            MD5_EXECUTOR.execute(() -> {
                try {
                    String md5 = DigestUtils.getMD5(filePath);
                    // Only a mismatch is reported; a match does nothing. Any exception from
                    // hashing is printed and swallowed inside the task, so it never reaches the
                    // caller.
                    if (!TextUtils.equals(expectedMd5, md5)) {
                        UploadUtils.reportError(uploadKey, "文件损坏", "腾讯云文件上传过程中发生损坏，文件md5值校验失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public static FileInfo createFileInfo(IUploadHandler iUploadHandler, FileInfo fileInfo, UploadPreModel uploadPreModel, int i, String fileName) {
        // An existing FileInfo is returned unchanged, so its key and URL are never rebuilt.
        if (fileInfo != null) {
            return fileInfo;
        }
        FileInfo newInfo = new FileInfo();
        newInfo.fileKey = iUploadHandler.buildUploadKey(uploadPreModel, i, fileName);
        // The host and key are joined with no separator added, so host "h/" and key "k" give
        // "h/k".
        newInfo.url = uploadPreModel.host + newInfo.fileKey;
        newInfo.extJson = "";
        return newInfo;
    }

    // Picks the key layout by upload type (1-4); any other type gives an empty key.
    public static String buildFileKey(IUploadHandler iUploadHandler, UploadPreModel uploadPreModel, int i, String fileName) {
        if (i == 1) {
            return UploadUtils.imageKey(uploadPreModel.prefix, fileName);
        }
        if (i == 2) {
            return UploadUtils.videoKey(uploadPreModel.prefix, fileName);
        }
        if (i == 3) {
            return UploadUtils.audioKey(uploadPreModel.prefix, fileName);
        }
        if (i != 4) {
            return "";
        }
        return UploadUtils.fileKey(uploadPreModel.prefix, fileName);
    }

    public static IUploadHandler createHandler(@NonNull UploadPreModel uploadPreModel) {
        // Qiniu is checked first, so a model reporting both kinds gets a Qiniu handler. A model
        // reporting neither also falls back to Qiniu.
        if (uploadPreModel.isQiniu()) {
            return new QiniuUploadHandler();
        }
        if (uploadPreModel.isTencent()) {
            return new TencentUploadHandler();
        }
        return new QiniuUploadHandler();
    }
}
