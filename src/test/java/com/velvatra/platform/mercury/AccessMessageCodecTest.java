/*
 * Exercises the access protocol codec through Netty's EmbeddedChannel. message() builds an
 * AccessMessage with flag 0xf5 and version 1. roundTrip() writes it through CustomMessageEncoder
 * and feeds the resulting frame to CustomMessageDecoder, split in two when it is long enough. The
 * tests compare the decoded type, version, headers and payload with what was sent, and check that
 * a payload marked with the COMPRESS header comes back inflated. They also split a batch with
 * BatchUtil and expect the decoder to refuse a frame with an unknown flag.
 */
package com.velvatra.platform.mercury;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvatra.platform.mercury.common.domain.AccessMessage;
import com.velvatra.platform.mercury.common.domain.Header;
import com.velvatra.platform.mercury.common.exception.AccessMessageDecodeException;
import com.velvatra.platform.mercury.common.global.CommandEnum;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;
import com.velvatra.platform.mercury.common.handler.CustomMessageDecoder;
import com.velvatra.platform.mercury.common.handler.CustomMessageEncoder;
import com.velvatra.platform.mercury.common.util.BatchUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.DecoderException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

/**
 * The tunnel's access protocol: frames written by the encoder are read back by the decoder (headers,
 * compressed payloads, the one-byte ping), a batch splits into its messages, and a bad frame is
 * refused.
 */
public class AccessMessageCodecTest {

    private static AccessMessage message(int type, byte[] payload, Header... headers) {
        AccessMessage message = new AccessMessage();
        message.setFlag(0xf5);
        message.setVersion(1);
        message.setType(type);
        message.setHeaders(Arrays.asList(headers));
        message.setPayload(payload);
        return message;
    }

    private static AccessMessage roundTrip(AccessMessage message) {
        EmbeddedChannel out = new EmbeddedChannel(new CustomMessageEncoder());
        out.writeOutbound(message);
        // The encoder's output is read as a single frame.
        ByteBuf frame = out.readOutbound();
        EmbeddedChannel in = new EmbeddedChannel(new CustomMessageDecoder());
        // A frame of five bytes or fewer, such as the one-byte ping, goes in whole.
        if (frame.readableBytes() > 5) {
            // split in two, as a socket may deliver it
            in.writeInbound(frame.readRetainedSlice(5));
        }
        in.writeInbound(frame);
        // Returns the one message decoded from both writes.
        return in.readInbound();
    }

    @Test
    public void framesAreReadBack() throws Exception {
        AccessMessage decoded = roundTrip(message(CommandEnum.CLIENT_BIZ.getCommand(), "hello".getBytes(StandardCharsets.UTF_8),
                new Header(NextHeaderEnum.MSG_ID, "m-1"), new Header(NextHeaderEnum.ACK_LEVEL, "3")));
        assertEquals(CommandEnum.CLIENT_BIZ.getCommand(), decoded.getType());
        assertEquals(1, decoded.getVersion());
        // Headers come back in the order they were written.
        assertEquals(Arrays.asList(new Header(NextHeaderEnum.MSG_ID, "m-1"), new Header(NextHeaderEnum.ACK_LEVEL, "3")),
                decoded.getHeaders());
        assertEquals("hello", new String(decoded.getPayload(), StandardCharsets.UTF_8));

        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        // DeflaterOutputStream writes zlib-format data. Closing it in try-with-resources flushes
        // the last block before toByteArray is called.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(deflated)) {
            deflater.write("a long body".getBytes(StandardCharsets.UTF_8));
        }
        AccessMessage compressed = roundTrip(message(CommandEnum.SERVER_PUSH.getCommand(), deflated.toByteArray(),
                new Header(NextHeaderEnum.COMPRESS, "1")));
        // The decoder hands back the inflated text, not the deflated bytes that were sent.
        assertEquals("a long body", new String(compressed.getPayload(), StandardCharsets.UTF_8));

        AccessMessage ping = new AccessMessage();
        // A fresh message leaves its flag at 0, and 0 survives the round trip.
        assertEquals(0, roundTrip(ping).getFlag());
    }

    @Test
    public void batchSplitsIntoItsMessages() {
        ByteBuf payload = Unpooled.buffer();
        for (String part : new String[]{"one", "three"}) {
            // Each part is a 4-byte big-endian length followed by its bytes. "one" takes 4 + 3
            // bytes and "three" takes 4 + 5, making 16 bytes in all.
            payload.writeInt(part.length());
            payload.writeBytes(part.getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = new byte[payload.readableBytes()];
        payload.readBytes(bytes);
        List<AccessMessage> messages = BatchUtil.splitBatch(message(CommandEnum.SERVER_PUSH.getCommand(), bytes,
                new Header(NextHeaderEnum.BATCH, "2")));
        assertEquals(2, messages.size());
        assertArrayEquals("three".getBytes(StandardCharsets.UTF_8), messages.get(1).getPayload());
        // Each split message keeps the batch's type.
        assertEquals(CommandEnum.SERVER_PUSH.getCommand(), messages.get(1).getType());
    }

    @Test
    public void unknownFlagIsRefused() {
        ByteBuf frame = Unpooled.buffer();
        // The first byte is the flag, and 0x7f is not a flag the decoder accepts.
        frame.writeByte(0x7f).writeByte(1).writeByte(2).writeInt(1).writeByte(0).writeByte('x');
        EmbeddedChannel in = new EmbeddedChannel(new CustomMessageDecoder());
        try {
            in.writeInbound(frame);
            // Reached only if the frame was decoded.
            throw new AssertionError("decoded a frame with an unknown flag");
        } catch (DecoderException e) {
            // Netty's decoder wraps the protocol's exception in a DecoderException, so the test
            // checks the cause.
            assertTrue(e.getCause() instanceof AccessMessageDecodeException);
        }
    }
}
