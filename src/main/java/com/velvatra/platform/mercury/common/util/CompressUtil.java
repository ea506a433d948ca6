package com.velvatra.platform.mercury.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.InflaterOutputStream;

public class CompressUtil {
    public CompressUtil() {
    }

    public static byte[] inflate(byte[] src) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(src.length);
        InflaterOutputStream inflaterOutputStream = new InflaterOutputStream(byteArrayOutputStream);
        inflaterOutputStream.write(src);
        inflaterOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
}
