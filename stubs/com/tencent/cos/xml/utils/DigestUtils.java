package com.tencent.cos.xml.utils;

import com.tencent.cos.xml.exception.CosXmlClientException;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

/** Stand-in for the Tencent COS SDK's digests: a file's md5, in lower-case hex. */
public class DigestUtils {

    public static String getMD5(String filePath) throws CosXmlClientException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(filePath).toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new CosXmlClientException(-1, String.valueOf(e));
        }
    }
}
