/*
 * Small helpers for copying bytes out of Netty buffers and reading bytes as unsigned values.
 */
package com.velvatra.platform.mercury.common.util;

import io.netty.buffer.ByteBuf;

public class ByteUtil {

    public static final byte[] EMPTY_BYTES = new byte[0];

    public ByteUtil() {
    }

    /**
     * Copies from index 0 no matter where the reader is, then puts the reader index back.
     */
    public static byte[] copyAllBytes(ByteBuf byteBuf) {
        byteBuf.markReaderIndex();
        byteBuf.readerIndex(0);
        byte[] result = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(result);
        byteBuf.resetReaderIndex();
        return result;
    }

    public static byte[] readBytes(ByteBuf byteBuf, int bytesExpect) {
        if (bytesExpect <= 0) {
            // For zero or negative counts the shared empty array is returned, so callers get the
            // same instance each time.
            return EMPTY_BYTES;
        }
        byte[] data = new byte[bytesExpect];
        byteBuf.readBytes(data);
        return data;
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }
}
