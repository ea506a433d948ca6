/*
 * Turns inbound bytes into AccessMessage objects: a leading zero byte becomes a bare flag-0
 * message, and anything else is cut into frames by Netty's length-field decoder and then parsed.
 * parseMessage walks the header chain, takes the rest as payload, and inflates it when a COMPRESS
 * header was seen. Parse failures surface as AccessMessageDecodeException.
 */
package com.velvatra.platform.mercury.common.handler;

import com.velvatra.platform.mercury.common.domain.AccessMessage;
import com.velvatra.platform.mercury.common.domain.Header;
import com.velvatra.platform.mercury.common.exception.AccessMessageDecodeException;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;
import com.velvatra.platform.mercury.common.util.ByteUtil;
import com.velvatra.platform.mercury.common.util.CompressUtil;
import com.velvatra.platform.mercury.common.util.VarIntUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.util.ArrayList;
import java.util.List;

public class CustomMessageDecoder extends LengthFieldBasedFrameDecoder {

    public CustomMessageDecoder() {
        // The length sits at offset 3 and spans 4 bytes; adjustment 1 adds the first-type byte
        // that the length leaves out, so a frame is 8 + length bytes, at most 2048.
        super(2048, 3, 4, 1, 0, false);
    }

    public CustomMessageDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip, boolean failFast) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip, failFast);
    }


    @Override
    public Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        // flag==0: single-byte message
        if (in.getByte(in.readerIndex()) == 0) {
            final AccessMessage packet = new AccessMessage();
            packet.setFlag(in.readUnsignedByte());
            return packet;
        }

        // Null means a whole frame has not arrived yet; Netty calls again when more bytes come in.
        Object decoded = super.decode(ctx, in);
        if (decoded == null) {
            return null;
        }

        ByteBuf byteBuf = (ByteBuf) decoded;
        try {
            int len = byteBuf.readableBytes();
            // Eight bytes is the smallest frame: flag, version, type, length and the first-type
            // byte.
            if (len < 8) {
                throw new AccessMessageDecodeException("current ByteBuf length less than meta, len=" + len);
            }

            int flag = ByteUtil.toUnsignedInt(byteBuf.getByte(byteBuf.readerIndex()));
            if (flag != 0xf5) {
                throw new AccessMessageDecodeException("unknown flag, flag=" + flag);
            }

            return parseMessage(byteBuf);

        } finally {
            if (byteBuf != null) {
                // The frame is released here whether parsing succeeds or throws; the message keeps
                // only copied arrays.
                byteBuf.release();
            }
        }

    }

    public static AccessMessage parseMessage(ByteBuf byteBuf) throws AccessMessageDecodeException {
        AccessMessage accessMessage;
        try {
            accessMessage = new AccessMessage();
            accessMessage.setFlag(byteBuf.readUnsignedByte());
            accessMessage.setVersion(byteBuf.readUnsignedByte());
            accessMessage.setType(byteBuf.readUnsignedByte());
            int payloadLength = byteBuf.readInt();
            accessMessage.setLength(payloadLength);

            int curLen = byteBuf.readableBytes();
            // The one extra byte is the first-type byte, which the length field does not count.
            if (curLen != payloadLength + 1) {
                throw new AccessMessageDecodeException("given protocol playLoad len is wrong, " +
                        "givenLen=" + payloadLength + ", " +
                        "current ByteBuf length=" + (byteBuf.readableBytes() - 1));
            }

            List<Header> headerList = new ArrayList<Header>();
            int nextHeader = byteBuf.readUnsignedByte();
            boolean compressed = false;
            while (nextHeader != NextHeaderEnum.EMPTY.getType()) {
                // This entry's own type was read one step earlier; the byte read next names the
                // header after it.
                int curNextHeader = nextHeader;
                nextHeader = byteBuf.readUnsignedByte();
                int headerLength = VarIntUtil.readVarInt(byteBuf);
                if ((byteBuf.readableBytes()) < headerLength) {
                    throw new AccessMessageDecodeException("given header len is wrong, " +
                            "curHeaderType=" + curNextHeader + ", " +
                            "headerLength=" + headerLength + ", " +
                            "current ByteBuf length=" + byteBuf.readableBytes(), ByteUtil.copyAllBytes(byteBuf));
                }
                Header header = new Header((byte) curNextHeader, ByteUtil.readBytes(byteBuf, headerLength));
                if (curNextHeader == NextHeaderEnum.COMPRESS.getType()) {
                    compressed = true;
                }
                headerList.add(header);
                // Taking away each header's encoded size leaves exactly the payload size, given
                // the total check above.
                payloadLength -= header.encodedLength();
            }
            accessMessage.setHeaders(headerList);

            byte[] payload = ByteUtil.readBytes(byteBuf, payloadLength);
            // 解压缩
            if (compressed) {
                payload = CompressUtil.inflate(payload);
            }
            accessMessage.setPayload(payload);

        } catch (Exception e) {
            // Decode exceptions are rethrown as they are; others, such as buffer underflow or
            // inflate errors, are wrapped.
            if (e instanceof AccessMessageDecodeException) {
                throw (AccessMessageDecodeException) e;
            }
            throw new AccessMessageDecodeException("msg decoder failed!", e);
        }

        return accessMessage;
    }


}
