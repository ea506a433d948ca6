/*
 * Represents one typed header as a type code and a raw byte array, and reports how many bytes it
 * takes inside a frame. Equality and hashing compare the type and the array contents.
 */
package com.velvatra.platform.mercury.common.domain;

import com.velvatra.platform.mercury.common.global.NextHeaderEnum;
import com.velvatra.platform.mercury.common.util.VarIntUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

public class Header {
    public int type;
    public byte[] data;

    public Header() {
    }

    public Header(byte type, String data) {
        this(type, data == null ? null : data.getBytes(StandardCharsets.UTF_8));
    }

    public Header(NextHeaderEnum header,String data){
        this((byte)header.getType(),data);
    }

    public Header(NextHeaderEnum header,byte[] data){
        this((byte)header.getType(),data);
    }

    /**
     * A byte type is sign-extended, so codes above 127 are stored as negative ints; writeByte
     * still emits the same low eight bits.
     */
    public Header(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    /**
     * The data array is shared with the source, not copied.
     */
    public Header(Header header) {
        this.type = header.type;
        this.data = header.data;
    }

    public int dataLength() {
        return data == null ? 0 : data.length;
    }

    /**
     * Counts the next-type byte, the varint length and the data, e.g. 200 data bytes give 1+2+200
     * = 203.
     */
    public int encodedLength() {
        int len = dataLength();
        return 1 + VarIntUtil.varIntSize(len) + len;
    }

    public byte[] getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Header header = (Header) o;
        return type == header.type && Arrays.equals(data, header.data);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(type);
        result = 31 * result + Arrays.hashCode(data);
        return result;
    }

    @Override
    public String toString() {
        return "Header{" +
                "type=" + type +
                ", data=" + (data == null ? null : new String(data, StandardCharsets.UTF_8)) +
                '}';
    }
}
