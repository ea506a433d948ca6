/*
 * Splits a batched message into one message per packed payload entry, each carrying the original's
 * flag, version, type, length and headers.
 */
package com.velvatra.platform.mercury.common.util;

import com.velvatra.platform.mercury.common.domain.AccessMessage;
import com.velvatra.platform.mercury.common.domain.Header;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BatchUtil {

    public static Integer getBatchCount(List<Header> headers) {
        for (Header header : headers) {
            if (NextHeaderEnum.BATCH.getType() == header.getType()) {
                // The BATCH header data is parsed as decimal text with the platform default
                // charset; the first BATCH header is used, and with none the count is 0.
                return Integer.parseInt(new String(header.getData()));
            }
        }
        return 0;
    }


    public static List<AccessMessage> splitBatch(AccessMessage accessMessage) {

        List<Header> headers = accessMessage.getHeaders();
        if (headers == null || headers.size() == 0) {
            return Collections.singletonList(accessMessage);
        }

        int batchCount = BatchUtil.getBatchCount(headers);
        if (batchCount == 0) {
            return Collections.singletonList(accessMessage);
        }

        // The payload is a run of entries, each a four-byte big-endian length and then that many
        // bytes; e.g. count 2 over 00000002 'hi' 00000001 'x' yields 'hi' and 'x'.
        ByteBuf payloadBuf = Unpooled.wrappedBuffer(accessMessage.getPayload());

        List<AccessMessage> result = new ArrayList<AccessMessage>(batchCount);
        for (int i = 0; i < batchCount; i++) {
            AccessMessage batchMessage = new AccessMessage(accessMessage);
            int length = payloadBuf.readInt();
            batchMessage.setPayload(ByteUtil.readBytes(payloadBuf, length));

            result.add(batchMessage);
        }

        return result;
    }
}
