package com.velvatra.platform.mercury.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;
import java.util.zip.InflaterOutputStream;

public class CompressUtil {
    public CompressUtil() {
    }

    public static byte[] inflate(byte[] src) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(src.length);
        // The stream's close skips ending its own inflater when corrupt input makes it throw,
        // so the inflater is passed in and ended here.
        Inflater inflater = new Inflater();
        InflaterOutputStream inflaterOutputStream = new InflaterOutputStream(byteArrayOutputStream, inflater);
        try {
            inflaterOutputStream.write(src);
            inflaterOutputStream.close();
        } finally {
            inflater.end();
        }
        return byteArrayOutputStream.toByteArray();
    }
}
