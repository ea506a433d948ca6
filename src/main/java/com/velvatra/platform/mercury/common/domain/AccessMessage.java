/*
 * Holds one protocol message and writes it into a Netty buffer as a framed record. A frame is the
 * 0xf5 flag, version, type, a four-byte length, a byte naming the first header's type, then a
 * chain of headers and the raw payload. writeFrame recomputes length and stores it before writing
 * it, so after a write the field reflects that write. CustomMessageDecoder reads the same layout
 * back.
 */
package com.velvatra.platform.mercury.common.domain;

import com.velvatra.platform.mercury.common.global.NextHeaderEnum;
import com.velvatra.platform.mercury.common.util.VarIntUtil;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class AccessMessage {

    /*
     * required: flag:8 version:8 type:8 length:32(4byte)
     * optional: headers
     * required: data
     * flag固定为0xf5
     */

    public int flag;
    public int version;
    public int type;
    public List<Header> headers;
    public byte[] payload;
    /**
     * Stays -1 until writeFrame or the decoder sets it; it counts header encodings plus payload
     * bytes, not the seven fixed leading bytes or the first-type byte.
     */
    public int length = -1;

    public AccessMessage() {
    }


    public byte[] getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public int getFlag() {
        return flag;
    }


    public int getLength() {
        return length;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The header list is copied, so adding or removing headers on the copy leaves the source's
     * list alone, but the Header objects and the payload array are shared.
     */
    public AccessMessage(AccessMessage accessMessage) {
        this.flag = accessMessage.flag;
        this.version = accessMessage.version;
        this.type = accessMessage.type;
        this.length = accessMessage.length;
        if (accessMessage.headers != null) {
            this.headers = new ArrayList<Header>(accessMessage.headers);
        }
        this.payload = accessMessage.payload;
    }

    public void writeTo(ByteBuf byteBuf) {
        writeFrame(byteBuf,version);
    }

    public void writeFrame(ByteBuf byteBuf,int version) {
        // Flag 0 is written as one zero byte with no body, which the decoder reads back without
        // length framing.
        if (getFlag() == 0) {
            byteBuf.writeByte((byte) 0);
            return;
        } else if (getFlag() != 0xf5) {
            // unknown flag: nothing is written
            return;
        }
        byteBuf.writeByte((byte) getFlag());
        byteBuf.writeByte((byte) version);
        byteBuf.writeByte((byte) getType());
        List<Header> headers1 = getHeaders();
        int headersSize = headers1 == null ? 0 : headers1.size();
        int headersLength = 0;
        for (int i = 0; i < headersSize; i++) {
            headersLength += headers1.get(i).encodedLength();
        }

        int payloadLength = getPayload() == null ? 0 : getPayload().length;
        // Example: one header with 2 data bytes encodes as 1+1+2 = 4, and with a 5-byte payload
        // the length is 9.
        setLength(headersLength + payloadLength);
        byteBuf.writeInt(getLength());

        // Each header entry starts with the type of the header after it, and the last entry
        // carries EMPTY, so the reader learns every type one step ahead.
        byteBuf.writeByte(headersSize == 0 ? NextHeaderEnum.EMPTY.getType() : headers1.get(0).getType());
        for (int i = 0; i < headersSize; i++) {
            byteBuf.writeByte(i == headersSize - 1 ? NextHeaderEnum.EMPTY.getType() : headers1.get(i + 1).getType());
            Header header = headers1.get(i);
            VarIntUtil.writeVarInt(header.dataLength(), byteBuf);
            byteBuf.writeBytes(header.getData());
        }
        if (payload != null) {
            byteBuf.writeBytes(payload);
        }
    }

}
