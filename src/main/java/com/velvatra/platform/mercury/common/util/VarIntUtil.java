/*
 * Reads, writes and sizes base-128 varints: seven bits per byte, lowest group first, with the high
 * bit set on every byte but the last.
 */
package com.velvatra.platform.mercury.common.util;

import io.netty.buffer.ByteBuf;

public class VarIntUtil {

    public static int readVarInt(ByteBuf input) {
        byte firstByte = input.readByte();
        // A non-negative byte has its high bit clear and so ends the number.
        if (firstByte >= 0) {
            return firstByte;
        } else {
            int result = firstByte & 127;
            byte current = input.readByte();
            if (current >= 0) {
                return result | current << 7;
            } else {
                result |= (current & 127) << 7;
                current = input.readByte();
                if (current >= 0) {
                    return result | current << 14;
                } else {
                    result |= (current & 127) << 14;
                    current = input.readByte();
                    if (current >= 0) {
                        return result | current << 21;
                    } else {
                        result |= (current & 127) << 21;

                        // 如果第五个字节数据首位为1，随机读取字节，抛弃。原因：这个值只占低位4bit，高位3bit为0
                        byte last = input.readByte();
                        result |= last << 28;

                        while(last < 0) {
                            last = input.readByte();
                        }

                        return result;
                    }
                }
            }
        }
    }

    public static void writeVarInt(int data, ByteBuf out) {
        while(true) {
            int lowBits = data & 127;
            // The unsigned shift makes negative ints encode in five bytes rather than loop
            // forever.
            data >>>= 7;
            if (data == 0) {
                out.writeByte((byte)lowBits);
                return;
            }

            // Example: 300 writes 0xAC then 0x02, and readVarInt rebuilds 44 | 2<<7 = 300.
            out.writeByte((byte)(lowBits | 128));
        }
    }

    /**
     * Gives the same byte count writeVarInt produces; zero still takes one byte and 300 takes two.
     */
    public static int varIntSize(int data) {
        int size = 0;
        do {
            size++;
            data >>>= 7;
        } while (data != 0);
        return size;
    }
}
