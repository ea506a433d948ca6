package com.velvatra.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses byte buffers: a released buffer is kept while the kept buffers stay within the size
 * limit, and handed out again to a request it is large enough for.
 */
public class ByteArrayPool {

    private final int sizeLimit;
    private final List<byte[]> buffers = new ArrayList<>();
    private int currentSize;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public synchronized byte[] get(int len) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buffer = buffers.get(i);
            if (buffer.length >= len) {
                buffers.remove(i);
                currentSize -= buffer.length;
                return buffer;
            }
        }
        return new byte[len];
    }

    public synchronized void release(byte[] buffer) {
        if (buffer == null || buffer.length > sizeLimit) {
            return;
        }
        buffers.add(buffer);
        currentSize += buffer.length;
        while (currentSize > sizeLimit) {
            currentSize -= buffers.remove(0).length;
        }
    }
}
