package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlSimpleService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Stand-in for the Tencent COS SDK's transfer manager: each upload starts a task at once. */
public class TransferManager {
    final CosXmlSimpleService service;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, byte[] data) {
        return new COSXMLUploadTask(service, bucket, cosPath, () -> data);
    }

    /**
     * uploadId is ignored and the file is read whole into memory; the SDK resumes that multipart
     * upload.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask(service, bucket, cosPath, () -> Files.readAllBytes(new File(srcPath).toPath()));
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, Uri uri, String uploadId) {
        return new COSXMLUploadTask(service, bucket, cosPath, () -> {
            try (InputStream in = service.context.getContentResolver().openInputStream(uri)) {
                return in.readAllBytes();
            }
        });
    }
}
