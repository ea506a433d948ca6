package com.velvatra.platform.mercury.common.handler;

import com.velvatra.platform.mercury.common.domain.AccessMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes each outbound message through AccessMessage.writeTo; encode casts the object, so anything
 * that is not an AccessMessage throws ClassCastException.
 */
public class CustomMessageEncoder extends MessageToByteEncoder {
    public void encodeMessage(ChannelHandlerContext ctx,AccessMessage msg,ByteBuf out) throws Exception{
        msg.writeTo(out);
    }

    @Override
    public void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception {
        encodeMessage(ctx,(AccessMessage)msg,out);
    }
}
